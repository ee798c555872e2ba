/*
 * Builds a Kodein container that binds the given Context, one shared PushService, a d0_2 made by
 * f0_2.b and one UploadManager, then exposes that UploadManager as a property.
 */
package app.push.di

import app.media.util.f0_2
import android.content.Context
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import service.PushService
import work.UploadManager
import z8.d0_2

class PushDi(context: Context) : DIAware
{
    // Bindings are built lazily on first access of the container
    override val di by DI.lazy {
        bind<Context>() with provider
        {
            context
        }

        // Singleton, so every dependent in this container gets the same PushService instance.
        bind<PushService>() with singleton
        {
            PushService(instance())
        }

        bind<d0_2>() with singleton
        {
            f0_2.b(instance())
        }

        bind<UploadManager>() with singleton
        {
            UploadManager(instance(), instance())
        }
    }

    // Resolved on first read, which also builds the container.
    val uploadManager: UploadManager by instance()
}
