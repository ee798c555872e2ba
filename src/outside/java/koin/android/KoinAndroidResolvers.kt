package koin.android

import android.app.Application
import android.content.Context
import errors.ResolutionException
import scope.Scope

/**
 * Resolve Application instance
 */
fun Scope.resolveApplication(): Application =
        try {
            get(Application::class, null, null)
        } catch (e: Exception) {
            // Any lookup failure becomes this ResolutionException pointing to androidContext();
            // the original exception is not passed on.
            throw ResolutionException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
        }

/**
 * Resolve Android Context instance
 */
fun Scope.resolveContext(): Context =
        try {
            get(Context::class, null, null)
        } catch (e: Exception) {
            // Same rule as resolveApplication: every failure surfaces as one ResolutionException
            // with no cause attached.
            throw ResolutionException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
        }
