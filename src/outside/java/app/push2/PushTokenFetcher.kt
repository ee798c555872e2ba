/*
 * Fetches a push registration token from whichever provider resolve picks; the FCM path turns the
 * Firebase token task into a suspending call, while the HCM path reads the app id and calls
 * getToken on the IO dispatcher.
 */
package app.push2

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.huawei.agconnect.AGConnectOptionsBuilder
import com.huawei.hms.aaid.HmsInstanceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * Resumes once from the completion listener: success yields the token, with null turned into an
 * empty string, and failure yields the task's exception or an IllegalArgumentException.
 */
private suspend fun fetchFcmToken() = suspendCoroutine<String> { continuation ->
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        continuation.resumeWith(
            if (task.isSuccessful) (task.result ?: "").let { token ->
                logDebug("FCM token length: ${token.length}")
                Result.success(token)
            } else Result.failure(
                task.exception ?: IllegalArgumentException("Fetching FCM registration token failed")
            )
        )
    }
}

private suspend fun fetchHcmToken(context: Context) = withContext(Dispatchers.IO) {
    val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id")
    HmsInstanceId.getInstance(context).getToken(appId, "HCM")
}


internal suspend fun fetchToken(context: Context) = when (resolve()) {
    PushProvider.FCM -> fetchFcmToken()
    PushProvider.HCM -> fetchHcmToken(context)
}
