/*
 * Receives Firebase pushes and token updates and passes them to a PushPushGo notification
 * delegate. A message that arrives before Config marks the application configuration as
 * initialized is kept in an in-memory list. In onCreate the service registers itself as a
 * configuration listener. When that callback fires, the service replays the list and then clears
 * it. onDestroy releases the delegate and unregisters the listener.
 */
package pl.privozo.onetaudio.core

import com.google.firebase.messaging.FirebaseMessagingService
import com.evrolio.logger.RingLogger
import com.google.firebase.messaging.RemoteMessage
import pl.privozo.onetaudio.core.ui.splash.InitializableApplication
import pl.privozo.onetaudio.core.ui.splash.InitializationConfigurationListener
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import com.pushpushgo.sdk.push.PushNotificationDelegate

class PushReceiver : FirebaseMessagingService(), InitializationConfigurationListener {

    /**
     * Lazy, so the delegate is built on first use. The first onDestroy or message creates it if
     * nothing did earlier.
     */
    private val delegate: PushNotificationDelegate by lazy { PushNotificationDelegate() }

    // Messages received before the application configuration was initialized
    private val messages = mutableListOf<RemoteMessage>()

    /**
     * Registers only when the application implements InitializableApplication; otherwise the
     * replay callback is never registered here.
     */
    override fun onCreate() {
        super.onCreate()
        RingLogger.info("PushReceiver onCreate", OnetAudioRingLogCategory.PUSH)
        (application as? InitializableApplication)?.addConfigurationInitializationListener(this)
    }

    override fun onDestroy() {
        RingLogger.info("Activity onDestroy", OnetAudioRingLogCategory.PUSH)
        delegate.onDestroy()
        (application as? InitializableApplication)?.removeConfigurationInitializationListener(this)
        super.onDestroy()
    }

    /**
     * A message queued here is held only in this service instance's memory, so it is delivered
     * only if configuration finishes while the instance is alive.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        if (Config.isApplicationConfigurationInitialized) {
            RingLogger.info("Message received: $message", OnetAudioRingLogCategory.PUSH)
            delegate.onMessageReceived(message)
        } else {
            RingLogger.info(
                "Unable to present notification, application is not yet initialized",
                OnetAudioRingLogCategory.PUSH
            )
            messages.add(message)
        }
    }

    /**
     * Tokens are forwarded at once, without waiting for configuration, unlike messages.
     */
    override fun onNewToken(token: String) {
        RingLogger.info("New token received", OnetAudioRingLogCategory.PUSH)
        delegate.onNewToken(token)
    }

    override fun applicationConfigurationInitialized() {
        RingLogger.info("Application configuration initialized", OnetAudioRingLogCategory.PUSH)
        sendStoredMessages()
    }

    /**
     * Replays the queued messages in arrival order, then clears the list so a later callback
     * cannot deliver them twice.
     */
    private fun sendStoredMessages() {
        RingLogger.info("Stored messages: count: ${messages.size}", OnetAudioRingLogCategory.PUSH)
        messages.forEach(delegate::onMessageReceived)
        messages.clear()
    }
}
