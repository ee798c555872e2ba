package koin.android

import android.app.Application
import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

/**
 * Resolve Application instance
 */
fun Scope.resolveApplication(): Application =
        try {
            get(Application::class, null, null)
        } catch (e: Exception) {
            // Any lookup failure becomes this MissingAndroidContextException pointing to
            // androidContext(); the original exception is not passed on.
            throw MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
        }

/**
 * Resolve Android Context instance
 */
fun Scope.resolveContext(): Context =
        try {
            get(Context::class, null, null)
        } catch (e: Exception) {
            // Same rule as resolveApplication: every failure surfaces as one
            // MissingAndroidContextException with no cause attached.
            throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }
