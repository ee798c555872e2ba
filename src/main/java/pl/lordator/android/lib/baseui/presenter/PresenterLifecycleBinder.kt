/*
 * Forwards pause, resume and destroy events of one activity to its attached presenters by
 * registering application-wide lifecycle callbacks when constructed. The application reports every
 * activity's events, so each handler first checks that the event is for the parent instance. On
 * destroy, the presenters are destroyed and the callbacks unregister themselves, so later events
 * are not delivered.
 */
package pl.lordator.android.lib.baseui.presenter

import android.app.Activity
import android.app.Application
import android.os.Bundle

class PresenterLifecycleBinder(parent: Activity) {
    /**
     * Presenters get events in the order they were attached, and a presenter attached twice gets
     * each event twice.
     */
    private val presenters: MutableList<Presenter<*, *>> = mutableListOf()

    init {
        val callbacks = LifecycleCallbacks(parent)

        parent.application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun attach(presenter: Presenter<*, *>) {
        presenters.add(presenter)
    }

    inner class LifecycleCallbacks(private val parent: Activity) : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (activity === parent) {
                presenters.forEach { it.pause() }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity === parent) {
                presenters.forEach { it.resume() }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity === parent) {
                presenters.forEach { it.destroy() }
                // Unregistering here stops the application from holding this binder after the
                // parent is gone.
                parent.application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }
}
