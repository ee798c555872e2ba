/*
 * Reports an active store subscription to the Piano external conversion API and decides which user
 * it is attributed to. executeExternalConversionOnSubscription wraps the work in an Observable,
 * and its map step checks activity, login state and the stored error flag. It then resolves a term
 * id and branches on whether the account is logged in. Both branches consult the last converted
 * user kept in PaywallPreferences: a logged account takes over a stored fake user through
 * ReplaceUserApiInvoker, while an anonymous one gets a generated fake user. Success ends in
 * saveConvertedSubscription, which records what was sent so repeats are skipped. Failures go to
 * sendToFirebase and call saveConversionError.
 */
package pl.lordator.android.lib.paywall.conversion

import io.reactivex.Observable
import android.util.Log
import pl.lordator.android.lib.paywall.account.PaywallAccount
import pl.lordator.android.lib.paywall.composer.PianoRefToken
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.piano.api.PianoApiInvoker
import pl.lordator.android.lib.paywall.piano.api.common.getRequestMap
import pl.lordator.android.lib.paywall.piano.api.request.executeGetList
import pl.lordator.android.lib.paywall.piano.api.request.executePostCreate
import pl.lordator.android.lib.paywall.piano.model.Conversion
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.PaymentConfigProvider
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.isActive
import pl.lordator.android.lib.paywall.user.EmailBuilder
import pl.lordator.android.lib.paywall.user.ReplaceUserResponseStatus
import pl.lordator.android.lib.paywall.user.User
import pl.lordator.android.lib.paywall.user.UserAccountData
import pl.lordator.android.lib.paywall.user.UserAuthData
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApiInvoker
import retrofit2.Response

internal class ConversionClient(
    private val pianoApiInvoker: PianoApiInvoker,
    private val replaceUserApiInvoker: ReplaceUserApiInvoker,
    private val account: PaywallAccount,
    private val pianoConfiguration: PianoConfiguration,
    private val paywallPreferences: PaywallPreferences,
    private val paymentConfigProvider: PaymentConfigProvider
) {

    companion object {
        const val TAG = "paywall client"
    }

    /**
     * Runs inside the Observable map. It also serves not-logged accounts when handleFakeUsers is
     * on, because ignoreSendingConversion lets them through.
     */
    private fun sendOnlyNewAndActiveConversionForLoggedInUser(result: SubscriptionResult) {
        if (ignoreSendingConversion(result)) {
            Log.i(TAG, "Ignore sending conversion call isActive= ${result.isActive()} isLogged= ${isLogged()}x")
            return
        }
        val termId: String? = getActiveTermId(result)
        val originalJson = result.originalJson
        // A missing term id or purchase JSON cannot form a create request, so the case is reported
        // and nothing is sent. The error flag is not stored here, so a later call tries again.
        if (termId.isNullOrEmpty() || originalJson.isNullOrEmpty()) {
            Log.e(TAG, "Can't send conversion termId is $termId")
            val e = ExternalConversionError("Can't send conversion termId is $termId", originalJson ?: "Null json")
            sendToFirebase(e)
        } else {
            // Storing the resolved id on this object lets a later getActiveTermId on it skip the
            // term lookup.
            result.termId = termId
            when {
                isLogged() -> sendConversionForLoggedUsers(result, termId, originalJson)
                else -> sendConversionForNotLoggedUsers(result, termId, originalJson)
            }
        }
    }

    private fun ignoreSendingConversion(result: SubscriptionResult): Boolean {
        // Skips when the subscription is inactive, when nobody is logged in and fake users are
        // off, or when a conversion error was stored earlier. For example, a logged-out account
        // with handleFakeUsers true and no stored error still proceeds.
        return !result.isActive() || (!isLogged() && !pianoConfiguration.handleFakeUsers) || paywallPreferences.hasConversionError()
    }

    private fun getActiveTermId(subscription: SubscriptionResult): String? {
        return if (subscription.termId.isNullOrEmpty()) {
            Log.d(TAG, "Get all external terms")
            val terms: List<Term>
            // The publisher term API is called only when the configured terms are empty or the
            // payment config is not valid; otherwise the configured list is used as is.
            terms = if (paymentConfigProvider.terms.isEmpty() || !paymentConfigProvider.isValid) {
                executeGetList(pianoApiInvoker.getPublisherTermApi())
            } else {
                paymentConfigProvider.terms
            }
            Log.d(TAG, "Terms fetched: $terms")
            val term = findFirstActiveTerm(terms, subscription.sku)
            Log.d(TAG, "Active term: $term")
            term?.termId
        } else {
            Log.d(TAG, "Has termId ${subscription}.termId")
            subscription.termId
        }
    }

    /**
     * Linear scan that returns the first term whose productId equals sku, so with duplicates the
     * earliest wins. A null list gives null.
     */
    private fun findFirstActiveTerm(terms: List<Term>?, sku: String?): Term? {
        if (terms == null) return null
        terms.forEach {
            if (it.productId == sku) return it
        }
        return null
    }

    private fun isLogged(): Boolean {
        // A logged flag alone is not enough: an account reporting logged in with userId 0 or a
        // null email counts as not logged.
        return account.isLogged && account.userId != 0L && account.email != null
    }

    /**
     * The first conversion goes to the fake user. After that, each new subscription goes to
     * whichever user was last saved as converted, fake or real.
     */
    private fun sendConversionForNotLoggedUsers(result: SubscriptionResult, termId: String?, originalJson: String?) {
        val savedConvertedUser = getSavedConvertedUser()
        Log.d(TAG, "sendConversionForNotLoggedUsers savedConvertedUser=$savedConvertedUser")
        if (savedConvertedUser == null) {
            sendConversion(result, termId, originalJson, getFakeUser())
        } else {
            sendOnlyNewSubscription(result, termId, originalJson, savedConvertedUser)
        }
    }

    // Returns the stored fake user, creating and storing a new one when none is saved yet
    private fun getFakeUser(): User {
        var fakeUserRe_uid = paywallPreferences.readFakeUserUid()
        var fakeUserEmail = paywallPreferences.readFakeUserEmail()
        val fakeUser: User
        // Uid and email are regenerated together if either is missing, keeping the pair
        // consistent. Both are persisted so later calls rebuild the same identity.
        if (fakeUserRe_uid.isNullOrEmpty() || fakeUserEmail.isNullOrEmpty()) {
            fakeUserRe_uid = EmailBuilder().buildRandom(24)
            fakeUserEmail = EmailBuilder().buildFakeEmailFromUid(fakeUserRe_uid)
            paywallPreferences.saveFakeUserUid(fakeUserRe_uid)
            paywallPreferences.saveFakeUserEmail(fakeUserEmail)
            val fakeUserRef = createRefToken(fakeUserRe_uid, fakeUserEmail)
            // The fake user has an empty access token and isFake true, and its ref token is
            // rebuilt on every call rather than read from storage.
            fakeUser = User(fakeUserRe_uid, fakeUserEmail, "", fakeUserRef, account.clientId, true)
        } else {
            val fakeUserRef = createRefToken(fakeUserRe_uid, fakeUserEmail)
            fakeUser = User(fakeUserRe_uid, fakeUserEmail, "", fakeUserRef, account.clientId, true)
        }
        return fakeUser
    }

    private fun createRefToken(uid: String, email: String): String {
        // Every ref token in this class is built here from the configured private key plus uid and
        // email.
        return PianoRefToken(pianoConfiguration.privateKey).mapToken(uid, email)
    }

    private fun getSavedConvertedUser(): User? {
        val savedConvertedUserId = paywallPreferences.readConvertedUserUid()
        val savedConvertedUserEmail = paywallPreferences.readConvertedUserEmail()
        // Both the saved uid and email are required; if either is empty, callers take the
        // first-conversion branch.
        if (savedConvertedUserEmail.isNullOrEmpty() || savedConvertedUserId.isNullOrEmpty()) return null
        val refToken = createRefToken(savedConvertedUserId, savedConvertedUserEmail)
        // Whether the saved user is fake comes from the email format, not from a stored flag, and
        // sendConversionForLoggedUsers branches on it.
        val isFakeEmail = EmailBuilder.isFakeEmail(savedConvertedUserEmail)
        return User(savedConvertedUserId, savedConvertedUserEmail, "", refToken, account.clientId, isFakeEmail)
    }

    private fun sendConversionForLoggedUsers(result: SubscriptionResult, termId: String?, originalJson: String?) {
        val convertedUser = getSavedConvertedUser()
        val loggedUser = getLoggedUser()
        Log.d(TAG, "sendConversionForLoggedUsers savedConvertedUser=$convertedUser loggedUser=$loggedUser")
        // No converted user yet sends for the logged user. A real converted user gets only new
        // subscriptions, attributed to that saved user even if a different account is logged now.
        // A fake converted user is handed over to the logged user.
        if (convertedUser == null) {
            sendConversion(result, termId, originalJson, loggedUser)
        } else if (convertedUser.isFake.not()) {
            sendOnlyNewSubscription(result, termId, originalJson, convertedUser)
        } else {
            changeFakeUserToReal(result, loggedUser, termId, originalJson)
        }
    }

    // Moves the subscription of the fake user to the logged user, or sends a new conversion when that is not possible
    private fun changeFakeUserToReal(result: SubscriptionResult, currentUser: User, termId: String?, originalJson: String?) {
        // If no fake identity is stored, getFakeUser creates a new one, no saved subscription
        // matches it and the code falls back to a fresh conversion.
        val fakeUser = getFakeUser()
        val newSubscription = paywallPreferences.readSubscriptionResult(fakeUser.identifier, result.sku)
        val currentUserAuthData = UserAuthData(currentUser.accessToken, currentUser.clientId, currentUser.userRef)
        val fakeUserAuthData = newSubscription?.assignedUser
        Log.d(TAG, "changeFakeUserToReal fakeUser=$fakeUser currentUser=$currentUser")
        if (fakeUserAuthData == null) {
            Log.e(TAG, "Replace user Conversion error fakeUserAuthData is null. Not assigned user")
            sendConversion(result, termId, originalJson, currentUser)
        } else {
            // Synchronous call using the auth data saved with the fake user's subscription. On
            // REPLACED only local state is updated, on DELETED a new conversion is created for the
            // logged user, and other statuses leave everything unchanged.
            val response = replaceUserApiInvoker.replaceFakeUser(fakeUserAuthData.authData, currentUserAuthData)
            response.success?.let {
                when (it.replaceUserResponseStatus) {
                    ReplaceUserResponseStatus.REPLACED -> saveConvertedSubscription(result, currentUser)
                    ReplaceUserResponseStatus.DELETED -> sendConversion(result, termId, originalJson, currentUser)
                    else -> Unit
                }
            } ?: run {
                // Without a success body the error is reported and saveConversionError is called.
                // ignoreSendingConversion checks hasConversionError before any later attempt.
                Log.e(TAG, "Replace user Conversion error ${response.error}")
                val fefm = "Can't replace user $termId ${fakeUser.identifier} ${fakeUser.email}"
                val error = ExternalConversionError(fefm, originalJson)
                sendToFirebase(error)
                paywallPreferences.saveConversionError()
            }
        }
    }

    private fun getLoggedUser(): User {
        val loggedUserId = account.userId.toString()
        val loggedUserEmail = account.email
        // A null email becomes an empty string both in the ref token and in the user, and a null
        // access token becomes empty too.
        val loggedUserRef = createRefToken(loggedUserId, loggedUserEmail ?: "")
        val authToken = account.accessToken
        return User(account.userId.toString(), account.email ?: "", authToken ?: "", loggedUserRef, account.clientId, false)
    }

    private fun sendOnlyNewSubscription(result: SubscriptionResult, termId: String?, originalJson: String?, savedConvertedUser: User) {
        // Looks up the subscription saved for this user and sku; isTheSame decides whether it was
        // already converted, so it is not sent twice.
        val savedSubscription = paywallPreferences.readSubscriptionResult(savedConvertedUser.identifier, result.sku)
        if (result.isTheSame(savedSubscription)) {
            Log.i(TAG, "Ignore sending conversion call. Conversion already sent for this user")
        } else {
            sendConversion(result, termId, originalJson, savedConvertedUser)
        }
    }

    private fun sendConversion(result: SubscriptionResult, termId: String?, originalJson: String?, user: User) {
        Log.d(
            TAG, "Create external conversion:\n " +
                    "- Subscription: $result\n " +
                    "- Term ID: $termId\n " +
                    "- Original JSON: $originalJson user=$user"
        )
        // Blocking create call carrying the term id, the raw purchase JSON, the user's ref token
        // and the purchase signature.
        val response = executePostCreate(
            pianoApiInvoker.getConversionExternalApi(),
            termId, originalJson, user.userRef, result.signature
        )
        Log.d(TAG, "External conversion response:\n - Subscription: $response")
        val body = response.body()
        when {
            // Any successful HTTP status marks the subscription as converted, and a non-successful
            // one reports and stores the error.
            response.isSuccessful -> saveConvertedSubscription(result, user)
            !response.isSuccessful -> handleConversionError(response, "Response is not successful")
            body != null && body.code == 0 && body.conversion != null -> handleConversionError(
                response,
                "Response is not successful by other case"
            )
            else -> handleConversionError(response, body?.toString() ?: "")
        }
    }

    private fun handleConversionError(response: Response<Conversion>, message: String) {
        // The request data is taken from the response for the report. The stored flag then stops
        // later conversions through ignoreSendingConversion.
        sendToFirebase(ExternalConversionError(message, requestMap = response.getRequestMap()))
        paywallPreferences.saveConversionError()
    }

    private fun saveConvertedSubscription(newSubscription: SubscriptionResult, user: User) {
        Log.d(TAG, "saveConvertedSubscription newSubscription=$newSubscription user=$user")
        // The auth data saved here is what changeFakeUserToReal later reads back as the fake
        // user's credentials for the replace call.
        newSubscription.assignedUser = UserAccountData(
            true, user.identifier, user.email,
            UserAuthData(user.accessToken, user.clientId, user.userRef)
        )
        // Saving the subscription under the user id and recording that user as converted is what
        // sendOnlyNewSubscription and the branch choices read on the next run.
        paywallPreferences.saveSubscriptionResult(user.identifier, newSubscription)
        paywallPreferences.saveConvertedUserUid(user.identifier)
        paywallPreferences.saveConvertedUserEmail(user.email)
    }

    /**
     * The Log.d runs when this method is called, and its result is dropped by let. The conversion
     * work, including the blocking network calls, runs on whatever scheduler the caller subscribes
     * on. It emits the same subscription object, possibly with termId and assignedUser set.
     */
    fun executeExternalConversionOnSubscription(subscription: SubscriptionResult): Observable<SubscriptionResult> =
        Log.d(TAG, "External conversion: isActive - ${subscription.isActive()}, isLogged - ${isLogged()}")
            .let { Observable.just(subscription) }
            .map {
                sendOnlyNewAndActiveConversionForLoggedInUser(it)
                return@map it
            }
}
