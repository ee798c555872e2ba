/*
 * Registers a Play subscription purchase as an external conversion and stores the outcome locally.
 * sendConversion posts the term ID, purchase JSON, user reference and signature. A successful
 * response with a non-empty term conversion ID writes that ID into the subscription, saves it for
 * the user through saveConvertedSubscription and can send a purchase analytics event. Other
 * responses go to handleConversionError, which reports them via sendToFirebase with the request
 * map and flags the error in preferences.
 */
package pl.lordator.android.lib.paywall.conversion.api

import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.paywall.analytics.PaidEvent
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics
import pl.lordator.android.lib.paywall.conversion.data.ExternalConversionError
import pl.lordator.android.lib.paywall.conversion.data.sendToFirebase
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesProvider
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.piano.api.PianoApi
import pl.lordator.android.lib.paywall.piano.api.common.getRequestMap
import pl.lordator.android.lib.paywall.piano.api.definition.executePostCreate
import pl.lordator.android.lib.paywall.piano.model.Conversion
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.user.data.User
import pl.lordator.android.lib.paywall.user.data.UserAccountData
import pl.lordator.android.lib.paywall.user.data.UserAuthData
import retrofit2.Response
import javax.inject.Inject

internal class ConversionApiClient @Inject constructor(
    private val pianoApi: PianoApi,
    private val preferences: PaywallPreferences,
    private val termsAndPricesProvider: TermsAndPricesProvider,
    private val paidEventAnalytics: PaidEventAnalytics,
) {
    fun sendConversion(
        newSubscription: SubscriptionResult,
        activeTermId: String,
        originalJson: String,
        user: User,
        shouldSendPurchaseEvent: Boolean = true,
    ): Boolean {
        RingLogger.info("Create external conversion - subscription: $newSubscription, term ID: $activeTermId, original JSON: $originalJson, user: $user", logCategory)

        // Returns false without reporting anything when conversionExternalApi or the request
        // result is null.
        pianoApi.conversionExternalApi?.run {
            executePostCreate(termId = activeTermId, originalJson = originalJson, userRef = user.userRef, signature = newSubscription.signature)?.also { response ->
                RingLogger.info("External conversion response - isSuccessful: ${response.isSuccessful}, response code: ${response.body()?.code}, conversion: ${response.body()?.conversion}, error: ${response.errorBody()}", logCategory)

                response.body()?.let { apiResponse ->
                    if (response.isSuccessful && apiResponse.conversion?.termConversionId?.isNotEmpty() == true) {
                        newSubscription.conversionId = apiResponse.conversion.termConversionId
                        saveConvertedSubscription(newSubscription = newSubscription, user = user)
                        // With shouldSendPurchaseEvent false the conversion is still saved, but no
                        // paid event is sent.
                        if (shouldSendPurchaseEvent) {
                            paidEventAnalytics.sendPaidEvent(event = PaidEvent.PurchaseEvent(newSubscription, apiResponse))
                        }

                        return true
                    }
                }

                when {
                    // The branches only pick the message: a non-2xx response first, then a body
                    // with code 0 and a conversion lacking a usable ID, else the body's text or an
                    // empty string when the body is null.
                    response.isSuccessful.not() -> handleConversionError(response = response, errorMessage = "Response is not successful")
                    response.body()?.code == 0 && response.body()?.conversion != null -> handleConversionError(response = response, errorMessage = "Response is not successful by other case")
                    else -> handleConversionError(response = response, errorMessage = response.body()?.toString() ?: "")
                }

                return false
            }
        }

        return false
    }

    fun saveConvertedSubscription(newSubscription: SubscriptionResult, user: User) {
        RingLogger.info("Save converted subscription - new subscription: $newSubscription, user: $user", logCategory)

        // Copies the user's identity and auth tokens into the subscription before saving, so the
        // stored subscription carries the account it was converted for.
        newSubscription.assignedUser = UserAccountData(
            isFake = user.isFake,
            identifier = user.identifier,
            email = user.email,
            authData = UserAuthData(
                accessToken = user.accessToken,
                clientId = user.clientId,
                userRef = user.userRef,
            ),
        )

        // Stored under the user's identifier; the converted uid and email are also kept as
        // separate preferences.
        preferences.saveSubscriptionResult(userId = user.identifier, subscriptionResult = newSubscription)
        preferences.saveConvertedUserUid(uid = user.identifier)
        preferences.saveConvertedUserEmail(email = user.email)
    }

    private fun handleConversionError(response: Response<Conversion>, errorMessage: String) {
        ExternalConversionError(
            errorMessage = errorMessage,
            keysMap = response.getRequestMap(),
        ).sendToFirebase()
        preferences.saveConversionError()
    }
}
