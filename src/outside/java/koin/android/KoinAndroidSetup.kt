/*
 * Registers the given Context as a singleton definition in the Koin instance registry. When the
 * context is also an Application, it is registered a second time under Application. Lookups of
 * either type then return this same object, and the receiver is returned for chaining.
 */
package koin.android

import android.app.Application
import android.content.Context
import application.ModuleConfig
import definition.BeanDefinition
import definition.Kind
import logging.LogLevel

/**
 * Set Android [Context] in module config
 */
fun ModuleConfig.declareAndroidContext(context: Context): ModuleConfig {
    if (ModuleConfig.logger.isAt(LogLevel.INFO)) {
        ModuleConfig.logger.info("[init] declare Android Context")
    }

    koinApplication().koin().instanceRegistry().save(
        BeanDefinition(null, null, Context::class).apply {
            setDefinition { _, _ -> context }
            setKind(Kind.Single)
        }
    )

    // A plain Context is registered only under Context, so resolving Application fails in that
    // case.
    if (context is Application) {
        koinApplication().koin().instanceRegistry().save(
            BeanDefinition(null, null, Application::class).apply {
                setDefinition { _, _ -> context as Application }
                setKind(Kind.Single)
            }
        )
    }

    return this
}
