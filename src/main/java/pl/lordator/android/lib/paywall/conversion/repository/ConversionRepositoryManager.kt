/*
 * Reports Google Play subscriptions to a conversion API as external conversions, choosing which
 * user each one is filed under. The only public entry point, tryCreateExternalConversion, takes
 * the verified Play subscriptions and, for each ACTIVE one with a sku and term id, starts a
 * background job. That job picks the real logged-in account, a saved converted user, or a locally
 * made fake user. When a fake user's purchase must move to a real account, the job asks
 * ReplaceUserApi to replace the fake user. PaywallPreferences holds the shared state: the fake and
 * converted user identities, the per-user, per-sku conversion records, and a sticky
 * conversion-error flag that blocks later sends.
 */
package pl.lordator.android.lib.paywall.conversion.repository

import com.evrolio.logger.RingLogger
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.noConfigured
import pl.lordator.android.lib.paywall.analytics.PaidEvent
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics
import pl.lordator.android.lib.paywall.conversion.api.ConversionApiClient
import pl.lordator.android.lib.paywall.conversion.data.ExternalConversionError
import pl.lordator.android.lib.paywall.conversion.data.sendToFirebase
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.reftoken.PianoRefToken
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.play.data.isActive
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApi
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseStatus
import pl.lordator.android.lib.paywall.user.data.User
import pl.lordator.android.lib.paywall.user.data.UserAuthData
import pl.lordator.android.lib.paywall.user.helpers.EmailBuilder

/**
 * Gets its collaborators by injection and holds no mutable fields of its own, so every decision is
 * re-read from account, configuration and preferences on each call.
 */
internal class ConversionRepositoryManager @Inject constructor(
    private val conversionApiClient: ConversionApiClient,
    private val playAccessVerifier: PlayAccessVerifier,
    private val replaceUserApi: ReplaceUserApi,
    private val account: PaywallAccount,
    private val configuration: PaywallConfiguration,
    private val preferences: PaywallPreferences,
    private val paidEventAnalytics: PaidEventAnalytics
) : ConversionRepository {

    /**
     * Returns false at once when nobody is logged in and fake users are off. Otherwise it emits
     * true for each list the verifier emits, even if no subscription in it qualifies.
     */
    override fun tryCreateExternalConversion(loggedIn: Boolean): Observable<Boolean> {
        // With handleFakeUsers on, a logged-out device still goes on to verification so its
        // purchase can be filed under a fake user.
        return if (loggedIn || configuration.handleFakeUsers) {
            // The true emitted by the map only means the work was started. The conversion itself
            // runs later on another scheduler, so callers cannot learn from it whether anything
            // was sent.
            playAccessVerifier.hasAccess()
                .doOnNext { subscriptionResultList: List<SubscriptionResult> ->
                    subscriptionResultList.forEach { subscriptionResult ->
                        executeExternalConversionOnActiveSubscriptions(subscriptionResult)
                    }
                }
                .map { _: List<SubscriptionResult> -> true }
        } else {
            Observable.just(false)
        }
    }

    /**
     * Filters one verified subscription and starts its conversion without waiting for it. Success
     * and failure are only logged, and nothing is returned to the caller.
     */
    private fun executeExternalConversionOnActiveSubscriptions(
        subscriptionResult: SubscriptionResult
    ) {
        // All three checks must pass. A result with status ACTIVE but a null or empty termId falls
        // to the skip log below, and so does one with a null or empty sku.
        if (subscriptionResult.subscriptionStatus == SubscriptionStatus.ACTIVE &&
            !subscriptionResult.sku.isNullOrEmpty() &&
            !subscriptionResult.termId.isNullOrEmpty()
        ) {
            // Observable.just emits when subscribed, so subscribeOn moves the whole send chain
            // onto RxJava's shared single-thread scheduler. Several subscriptions are therefore
            // processed one after another, never in parallel.
            executeExternalConversionOnSubscription(subscriptionResult).subscribeOn(Schedulers.single())
                .subscribe(
                        { result: SubscriptionResult ->
                            RingLogger.info(
                                "Execute external conversion called: ${result.sku}",
                                logCategory
                            )
                        },
                        { e: Throwable ->
                            RingLogger.error(
                                "Execute external conversion called exception ${e.message}",
                                logCategory
                            )
                        }
                )
        } else {
            RingLogger.info(
                "Execute external conversion skip. No sku or termId in SubscriptionResult",
                logCategory
            )
        }
    }

    /**
     * Wraps the subscription in a one-item Observable so the blocking send runs inside the Rx
     * chain on the chosen scheduler, and any exception reaches the error callback.
     */
    private fun executeExternalConversionOnSubscription(subscription: SubscriptionResult): Observable<SubscriptionResult> {
        RingLogger.info(
            "External conversion: isActive - ${subscription.isActive()}, isLogged - ${isLogged()}",
            logCategory
        )
        return Observable.just(subscription)
            .doOnNext { result: SubscriptionResult ->
                sendOnlyNewAndActiveConversionForLoggedInUser(result)
            }
    }

    /**
     * Runs the gate and the input checks, then sends the conversion along the logged-in path or
     * the logged-out path.
     */
    private fun sendOnlyNewAndActiveConversionForLoggedInUser(
        newSubscriptionResult: SubscriptionResult
    ) {
        // Returns early when the subscription is inactive, when the user is logged out and fake
        // users are off, or when an earlier replace failure set the stored error flag.
        if (newSubscriptionResult.ignoreSendingConversion()) {
            RingLogger.info(
                "Ignore sending conversion call, isActive: ${newSubscriptionResult.isActive()}, isLogged: ${isLogged()}x",
                logCategory
            )
            return
        }

        val termId = newSubscriptionResult.termId
        val originalJson = newSubscriptionResult.originalJson
        // Even after the earlier termId filter this check is still needed, because originalJson
        // may be missing. In that case the error goes to Firebase and nothing is sent.
        if (termId.isNullOrEmpty() || originalJson.isNullOrEmpty()) {
            RingLogger.error(
                "Can't send conversion termId is $termId",
                logCategory
            )
            // originalJson is null or empty here, and the elvis swaps in a placeholder only for
            // null.
            ExternalConversionError(
                    "Can't send conversion termId is $termId",
                    originalJson ?: "Null json"
                ).sendToFirebase()
            return
        }

        newSubscriptionResult.termId = termId

        // Being logged in needs all three: account.isLogged, a non-zero userId and a non-null
        // email.
        if (isLogged()) {
            // The termId and originalJson passed on are the non-empty values checked above, so the
            // senders can take them as non-null String.
            sendConversionForLoggedUsers(newSubscriptionResult, termId, originalJson)
        } else {
            sendConversionForNotLoggedUsers(newSubscriptionResult, termId, originalJson)
        }
    }

    /**
     * Picks the target for a logged-out device. With no saved converted user it sends under the
     * fake user, creating one on first use. A saved fake user gets only new subscriptions. A saved
     * real user is also sent only when the subscription differs from the one stored for that user
     * and sku.
     */
    private fun sendConversionForNotLoggedUsers(
        newSubscriptionResult: SubscriptionResult,
        activeTermId: String,
        originalJson: String
    ) {
        val convertedUser: User? = getSavedConvertedUser()

        if (convertedUser == null) {
            RingLogger.info(
                "No converter user saved. Send conversion for not logged fake user.",
                logCategory
            )
            conversionApiClient.sendConversion(
                newSubscription = newSubscriptionResult,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = getFakeUser()
            )
        } else if (convertedUser.isFake) {
            sendOnlyNewSubscription(
                newSubscription = newSubscriptionResult,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = convertedUser
            )
        } else {
            // The check is made against the record stored for the saved user and this sku. A
            // matching record means this purchase was already reported for that identifier.
            val savedSubscriptionResult = preferences.readConversionSubscriptionResult(
                convertedUser.identifier,
                newSubscriptionResult.sku
            )
            if (newSubscriptionResult.isTheSame(savedSubscriptionResult)) {
                RingLogger.info(
                    "Ignore sending conversion call. Conversion already sent for this user",
                    logCategory
                )
            } else {
                conversionApiClient.sendConversion(
                    newSubscription = newSubscriptionResult,
                    activeTermId = activeTermId,
                    originalJson = originalJson,
                    user = convertedUser
                )
            }
        }
    }

    /**
     * Picks the target for a logged-in account. A device that first converted as a fake user is
     * moved to the real account through changeFakeUserToReal rather than sent again.
     */
    private fun sendConversionForLoggedUsers(
        newSubscriptionResult: SubscriptionResult,
        activeTermId: String,
        originalJson: String
    ) {
        val savedConvertedUser = getSavedConvertedUser()
        // Built before branching even though only two of the three branches use it. isLogged has
        // already passed, so userId is non-zero and email is non-null here.
        val loggedUser = getLoggedUser()

        RingLogger.info(
            "Send conversion for logged users, saved converted user: $savedConvertedUser, logged user: $loggedUser",
            logCategory
        )

        if (savedConvertedUser == null) {
            conversionApiClient.sendConversion(
                newSubscription = newSubscriptionResult,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = loggedUser
            )
        } else if (savedConvertedUser.isFake) {
            changeFakeUserToReal(newSubscriptionResult, loggedUser, activeTermId, originalJson)
        } else {
            // A saved real converted user keeps priority over the account now logged in, so a
            // purchase stays with the identity it was first reported under.
            sendOnlyNewSubscription(
                newSubscription = newSubscriptionResult,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = savedConvertedUser
            )
        }
    }

    /**
     * Sends only when the stored record for this user and sku is not the same subscription. This
     * keeps repeated verification runs from reporting one purchase twice.
     */
    private fun sendOnlyNewSubscription(
        newSubscription: SubscriptionResult,
        activeTermId: String,
        originalJson: String,
        user: User
    ) {
        val savedSubscriptionResult = preferences.readConversionSubscriptionResult(
            user.identifier,
            newSubscription.sku
        )
        if (newSubscription.isTheSame(savedSubscriptionResult)) {
            RingLogger.info(
                "Ignore sending conversion call. Conversion already sent for this user",
                logCategory
            )
        } else {
            conversionApiClient.sendConversion(
                newSubscription = newSubscription,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = user
            )
        }
    }

    /**
     * The user is rebuilt from the account on each call. A missing email or access token becomes
     * an empty string, and the ref token is signed over the stringified userId and email.
     */
    private fun getLoggedUser() = User(
        identifier = account.userId.toString(),
        email = account.email.orEmpty(),
        accessToken = account.accessToken.orEmpty(),
        userRef = createRefToken(
            uid = account.userId.toString(),
            email = account.email.orEmpty()
        ),
        clientId = account.clientId,
        isFake = false
    )

    /**
     * Returns the device's fake identity, creating and saving a new random uid and matching fake
     * email the first time or when either stored value is missing. Later calls rebuild the same
     * user from preferences.
     */
    private fun getFakeUser(): User {
        val uid = preferences.readFakeUserUid().orEmpty()
        val email = preferences.readFakeUserEmail().orEmpty()
        val refToken: String
        // If only one of uid and email is stored, both are regenerated and overwritten, so the
        // pair always stays consistent.
        val fakeUser = if (uid.isEmpty() || email.isEmpty()) {
            val uid = EmailBuilder().buildRandom(21)
            val email = EmailBuilder().buildFakeEmailFromUid(uid)
            preferences.saveFakeUserUid(uid)
            preferences.saveFakeUserEmail(email)
            refToken = createRefToken(uid, email)
            User(
                identifier = uid,
                email = email,
                accessToken = "",
                userRef = refToken,
                clientId = account.clientId,
                isFake = true
            )
        } else {
            // The ref token is not stored. It is recomputed from the saved uid and email with the
            // current private key.
            refToken = createRefToken(uid, email)
            User(
                identifier = uid,
                email = email,
                accessToken = "",
                userRef = refToken,
                clientId = account.clientId,
                isFake = true
            )
        }
        return fakeUser
    }

    /**
     * Returns null unless both a uid and an email are stored. Fake or real is decided only by
     * whether the stored email passes EmailBuilder.isFakeEmail.
     */
    private fun getSavedConvertedUser(): User? {
        val uid = preferences.readConvertedUserUid().orEmpty()
        val email = preferences.readConvertedUserEmail().orEmpty()
        return if (uid.isEmpty() || email.isEmpty()) {
            null
        } else {
            val refToken = createRefToken(uid, email)
            User(
                identifier = uid,
                email = email,
                accessToken = "",
                userRef = refToken,
                clientId = account.clientId,
                isFake = EmailBuilder.isFakeEmail(email)
            )
        }
    }

    /**
     * Example: an active subscription, a logged-out user, handleFakeUsers false and no stored
     * error gives true through the middle term, so nothing is sent.
     */
    private fun SubscriptionResult.ignoreSendingConversion() =
        !isActive() ||
            (!isLogged() && !configuration.handleFakeUsers) ||
            preferences.hasConversionError()

    /**
     * An account flagged as logged in but with userId 0 or a null email counts as logged out, so
     * it takes the fake-user path.
     */
    private fun isLogged() = account.isLogged && account.userId != 0L && account.email != null

    /**
     * With no private key configured, users get an empty userRef and only an info log is written.
     * The conversion still goes ahead with that empty ref.
     */
    private fun createRefToken(uid: String, email: String): String {
        return when {
            configuration.privateKey.isEmpty() -> {
                RingLogger.info(
                    "Private key is empty when create ref token",
                    logCategory
                )
                ""
            }
            else -> {
                val refTokenGenerator = PianoRefToken(configuration.privateKey)
                return refTokenGenerator.mapToken(uid, email)
            }
        }
    }

    /**
     * Moves a purchase first filed under the fake user to the logged-in account. Depending on the
     * replace response, it reports a replacement event, saves the converted subscription, sends a
     * fresh conversion, or records a lasting error.
     */
    private fun changeFakeUserToReal(
        newSubscriptionResult: SubscriptionResult,
        currentUser: User,
        activeTermId: String,
        originalJson: String
    ) {
        // Without a replace API configuration, nothing happens and nothing is sent, so the
        // fake-user record stays as it is for a later run.
        if (replaceUserApi.pianoConfiguration.noConfigured()) return

        // getFakeUser can itself create and save a new random fake user if the stored one is
        // incomplete. In that case no record will exist for it.
        val fakeUser = getFakeUser()
        val fakeUserAuthData = preferences.readConversionSubscriptionResult(
            fakeUser.identifier,
            newSubscriptionResult.sku
        )?.assignedUser
        val currentUserAuthData = UserAuthData(
            accessToken = currentUser.accessToken,
            clientId = currentUser.clientId,
            userRef = currentUser.userRef,
        )

        RingLogger.info(
            "Change fake user: $fakeUser to real user: $currentUser",
            logCategory
        )

        // Without a stored assigned user for the fake identity, nothing can be replaced, so the
        // conversion is sent directly for the real user.
        if (fakeUserAuthData == null) {
            RingLogger.error(
                "Replace user conversion error: fakeUserAuthData is null. Not assigned user",
                logCategory
            )
            conversionApiClient.sendConversion(
                newSubscription = newSubscriptionResult,
                activeTermId = activeTermId,
                originalJson = originalJson,
                user = currentUser,
                false
            )
        } else {
            val response = replaceUserApi.replaceFakeUser(
                fakeUserData = fakeUserAuthData.authData,
                newAccountData = currentUserAuthData
            )

            when {
                // Any response without a success part, including one with neither success nor
                // error, takes the error branch.
                response.success != null -> {
                    when (response.success.replaceUserResponseStatus) {
                        // The server moved the fake user's access to the real account. The
                        // subscription is only saved locally against the real user and not sent
                        // again.
                        ReplaceUserResponseStatus.REPLACED -> {
                            paidEventAnalytics.sendPaidEvent(
                                PaidEvent.UserIdReplacementEvent(
                                    fakeUser,
                                    currentUser
                                )
                            )
                            conversionApiClient.saveConvertedSubscription(
                                newSubscription = newSubscriptionResult,
                                user = currentUser
                            )
                        }
                        // The fake user was deleted rather than moved. The old record is read
                        // before sending so both conversion ids can be put in the analytics event.
                        ReplaceUserResponseStatus.DELETED -> {
                            val oldConversionId = preferences.readConversionSubscriptionResult(
                                fakeUser.identifier,
                                newSubscriptionResult.sku
                            )
                            val isSend = conversionApiClient.sendConversion(
                                newSubscription = newSubscriptionResult,
                                activeTermId = activeTermId,
                                originalJson = originalJson,
                                user = currentUser,
                                false
                            )
                            // The replacement event is sent only when the new conversion went
                            // through. Its new id is read back from preferences, where it is
                            // expected to have been stored for the real user and sku.
                            if (isSend) {
                                val newConversionId =
                                    preferences.readConversionSubscriptionResult(
                                        currentUser.identifier,
                                        newSubscriptionResult.sku
                                    )
                                paidEventAnalytics.sendPaidEvent(
                                    PaidEvent.UserIdReplacementEvent(
                                        fakeUser,
                                        currentUser,
                                        fakeUserConversionId = oldConversionId?.conversionId,
                                        realUserConversionId = newConversionId?.conversionId
                                    )
                                )
                            }
                        }
                    }
                }
                else -> {
                    // A failed replace is reported to Firebase together with the term id and fake
                    // identity.
                    RingLogger.error(
                        "Replace user conversion error: ${response.error?.error}",
                        logCategory
                    )
                    val errorMessage = "Can't replace user $activeTermId ${fakeUser.identifier} ${fakeUser.email}"
                    ExternalConversionError(errorMessage, originalJson).sendToFirebase()
                    // This sets the flag read by hasConversionError, so ignoreSendingConversion
                    // then returns true and stops every later conversion for as long as the flag
                    // stays stored.
                    preferences.saveConversionError()
                }
            }
        }
    }
}
