/*
 * Works out which subscriptions are active by combining a Play status with Piano statuses, and
 * persists them to PaywallPreferences. It publishes the result through LiveData and a device-limit
 * check. A refresh goes through executeUpdateStatus: terms and prices, then Play, then Piano when
 * the account has a profile. Each stage calls setStatus, which filters, persists and posts. The
 * read-only getters such as subscriptionStatus and activeFunctionality read the persisted list
 * rather than memory, so they only reflect a refresh after setStatus has stored it.
 */
package pl.lordator.android.lib.paywall.price

import androidx.lifecycle.MutableLiveData
import com.evrolio.logger.RingLogger
import io.reactivex.observers.DisposableObserver
import java.util.NoSuchElementException
import javax.inject.Inject
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.isPayable
import pl.lordator.android.lib.paywall.toFunctionality
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager
import pl.lordator.android.lib.paywall.composer.ComposerManager
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApiClient
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase
import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase

/**
 * Provider for current subscription state.
 */
internal class StateInfo @Inject constructor(
    private val getPlaySubscriptionStatusUseCase: GetPlaySubscriptionStatusUseCase,
    private val paywallPreferences: PaywallPreferences,
    private val getPianoSubscriptionStatusUseCase: GetPianoSubscriptionStatusUseCase,
    private val account: PaywallAccount,
    private val pianoConfiguration: PaywallConfiguration,
    private val termsAndPricesFetcher: TermsAndPricesFetcher,
    private val firebaseUserPropertyManager: FirebaseUserPropertyManager,
    private val deviceLimitApiClient: DeviceLimitApiClient,
    private val composerManager: ComposerManager
) {

    /**
     * Map of functionality key to the status granting it; posted by setStatus and by
     * SubscriptionStatusUpdater.onError.
     */
    internal val activeFunctionalityLiveData: MutableLiveData<Map<String, SubscriptionStatus>> =
        MutableLiveData<Map<String, SubscriptionStatus>>()
    /**
     * Seeded from the persisted list at construction, so observers get a value before any refresh
     * completes.
     */
    internal val subscriptionStatusLiveData: MutableLiveData<SubscriptionStatus> =
        MutableLiveData<SubscriptionStatus>().apply { value = subscriptionStatus }
    /**
     * Falls back to ACCESS when no limit result has been stored yet.
     */
    var deviceLimitData: DeviceLimitData =
        paywallPreferences.readDeviceLimit() ?: DeviceLimitData(DeviceLimitData.Status.ACCESS)

    /**
     * The getter ignores the backing field, so every read builds a new map from the current
     * account state.
     */
    var templateHeaders: Map<String, String> = mutableMapOf()
        get() = createTemplateHeaders()

    /**
     * Union of all resource IDs across functionalities without repeats, e.g. {a=[r1,r2], b=[r2]}
     * gives [r1, r2].
     */
    private var allPianoResourcesArray: Array<String> =
        pianoConfiguration.functionalityResourcesIdMap
            .values.flatten().distinct().toTypedArray()

    private fun buildPianoUseCaseObservable(playSubscriptionStatus: SubscriptionStatus? = null): Observable<List<SubscriptionStatus>> {
        return getPianoSubscriptionStatusUseCase.buildUseCaseObservable(
            allPianoResourcesArray
        )
            .flatMap { pianoSubscriptionStatusList ->
                RingLogger.info(
                    "Piano subscription state $pianoSubscriptionStatusList",
                    logCategory
                )
                // The Play status is put first so it precedes the Piano results passed to
                // setStatus and emitted downstream.
                playSubscriptionStatus?.let { pianoSubscriptionStatusList.add(0, it) }
                setStatus(*pianoSubscriptionStatusList.toTypedArray())
                Observable.just(pianoSubscriptionStatusList)
            }
    }

    /**
     * Blocks the calling thread until the Piano user is created. An empty stream makes
     * blockingFirst throw NoSuchElementException, which is only logged; any other exception
     * propagates.
     */
    private fun createOnceUserForPianoSubscription() {
        if (shouldCreateUserInPiano()) {
            try {
                val user = composerManager.createPianoUser()
                    .blockingFirst()
                paywallPreferences.saveCreatedUserId(user.uid)
            } catch (e: NoSuchElementException) {
                RingLogger.warning("Save user in composer exception $e", logCategory)
            }
        }
    }

    /**
     * Holds the account access token (empty string if null) only while logged in; otherwise the
     * map is empty.
     */
    private fun createTemplateHeaders(): Map<String, String> {
        return with(mutableMapOf<String, String>()) {
            if (account.isLogged) {
                put("x-account-sid", account.accessToken.orEmpty())
            }
            this
        }
    }

    /**
     * The stored conversion error is cleared only when nothing is active.
     */
    private fun deleteConversionErrors(activeSubscriptionStatusList: List<SubscriptionStatus>) {
        if (activeSubscriptionStatusList.isEmpty())
            paywallPreferences.deleteConversionError()
    }

    /**
     * Keeps active statuses that are in-app or external; any other type is dropped. If some in-app
     * status shares an email with an external one, only in-app statuses are returned. For example,
     * in-app x@ plus external x@ gives the in-app only, while in-app x@ plus external y@ gives
     * both.
     */
    private fun getActiveSubscriptionList(vararg subscriptionStatus: SubscriptionStatus) =
        subscriptionStatus
            .filter { it.isActive }
            .let { activeSubscriptionList ->
                val inAppList = activeSubscriptionList.filter { it.isInAppType }.toList()
                val externalList = activeSubscriptionList.filter { it.isExternalType }.toList()

                if (inAppList.any { inApp -> externalList.any { external -> inApp.email == external.email } }) {
                    inAppList
                } else {
                    (inAppList + externalList).toList()
                }
            }

    /**
     * Non-payable configurations always report an empty list, whatever is stored.
     */
    private val subscriptionStatusList
        get() = if (pianoConfiguration.isPayable()) {
            paywallPreferences.getSubscriptionStatusList().orEmpty()
        } else {
            mutableListOf()
        }

    /**
     * Persisting must come before posting, because this.subscriptionStatus in the last line reads
     * back the list just stored.
     */
    private fun setStatus(vararg subscriptionStatus: SubscriptionStatus) {
        getActiveSubscriptionList(*subscriptionStatus).let { activeSubscriptionStatusList ->

            deleteConversionErrors(activeSubscriptionStatusList)

            paywallPreferences.setSubscriptionStatusList(activeSubscriptionStatusList)

            firebaseUserPropertyManager.update(activeSubscriptionStatusList)

            val activeFunctionality = pianoConfiguration.toFunctionality(
                activeSubscriptionStatusList,
                paywallPreferences.readFunctionalityProductsIdMap()
            )
            RingLogger.info("Set activeFunctionality ${activeFunctionality.keys}", logCategory)
            activeFunctionalityLiveData.postValue(activeFunctionality)
            subscriptionStatusLiveData.postValue(this.subscriptionStatus)
        }
    }

    /**
     * A creation is recorded per userId, so a different logged-in user triggers its own creation.
     */
    private fun shouldCreateUserInPiano(): Boolean {
        return isLoggedAndHaveProfile()
                && !paywallPreferences.haveSavedCreatedUserId(account.userId.toString())
    }

    /**
     * Active in-app subscribers and accounts without a profile get ACCESS without a network call.
     * Everyone else gets a Piano user created once, then the API result. The outcome is stored and
     * kept in deviceLimitData.
     */
    fun checkDeviceInLimit(): DeviceLimitData {
        deviceLimitData = if (isLoggedAndHaveProfile()) {
            when {
                subscriptionStatus.isActive && subscriptionStatus.isInAppType -> DeviceLimitData(
                    DeviceLimitData.Status.ACCESS
                )
                else -> {
                    createOnceUserForPianoSubscription()
                    deviceLimitApiClient.checkDeviceInLimit()
                }
            }
        } else {
            DeviceLimitData(DeviceLimitData.Status.ACCESS)
        }
        paywallPreferences.setDeviceLimitStatus(deviceLimitData)
        return deviceLimitData
    }

    /**
     * A terms failure is swallowed by returning the log call's result, so the Play lookup still
     * runs.
     */
    internal fun executeUpdateStatus(force: Boolean = false): Observable<List<SubscriptionStatus>> {
        return termsAndPricesFetcher.fetchTermsAndPrice(force)
            .onErrorReturn { RingLogger.error("Fetch terms and prices error", logCategory) }
            .flatMap {
                RingLogger.info("Fetch terms and prices completed", logCategory)
                getPlaySubscriptionStatusUseCase
                    .buildUseCaseObservable()
            }
            .map { playSubscriptionStatus ->
                RingLogger.info(
                    "Call for play subscription state received $playSubscriptionStatus",
                    logCategory
                )
                // With a profile, the fresh Play status is merged with previously stored statuses
                // before filtering, so earlier Piano entries survive until Piano answers.
                if (isLoggedAndHaveProfile()) {
                    setStatus(
                        *mutableListOf(playSubscriptionStatus).apply {
                            addAll(paywallPreferences.getSubscriptionStatusList().orEmpty())
                        }
                            .toTypedArray()
                    )
                } else {
                    setStatus(playSubscriptionStatus)
                }
                // Runs after setStatus so its subscriptionStatus check sees the newly stored list.
                checkDeviceInLimit()
                playSubscriptionStatus
            }
            .onErrorReturn {
                RingLogger.error("Update subscriptionState play error $it", logCategory)
                // A Play failure continues with the currently stored best status, so the Piano
                // stage still runs.
                subscriptionStatus
            }
            .flatMap { playSubscriptionStatus ->
                RingLogger.info("Play subscription state $playSubscriptionStatus", logCategory)
                // Only accounts with a profile query Piano. Without one, the status is set again
                // from the Play value alone.
                if (isLoggedAndHaveProfile()) {
                    buildPianoUseCaseObservable(playSubscriptionStatus)
                } else {
                    setStatus(playSubscriptionStatus)
                    Observable.just(mutableListOf(playSubscriptionStatus))
                }
            }
            .onErrorReturn {
                RingLogger.error("Update subscriptionState piano error $it", logCategory)
                // Any later failure emits the persisted list as it stands.
                subscriptionStatusList
            }
    }

    /**
     * Computed on each read from the persisted list, not from the last posted LiveData value.
     */
    internal val activeFunctionality: Map<String, SubscriptionStatus>
        get() {
            return pianoConfiguration.toFunctionality(
                subscriptionStatusList,
                paywallPreferences.readFunctionalityProductsIdMap()
            ).also { RingLogger.debug("activeFunctionality = $it") }
        }

    /**
     * Sorting puts in-app entries first because true sorts above false descending. So an active
     * in-app status wins over an active external one, and INACTIVE is returned when none is
     * active.
     */
    internal val subscriptionStatus: SubscriptionStatus
        get() = subscriptionStatusList
            .sortedByDescending { it.isInAppType }
            .firstOrNull { it.isActive } ?: SubscriptionStatus.INACTIVE


    /**
     * A userId of 0 counts as having no profile, even when logged in.
     */
    fun isLoggedAndHaveProfile(): Boolean = account.isLogged && account.userId != 0L

    /**
     * For profile accounts only terms and prices are refreshed here; a full status update runs
     * only for the other branch.
     */
    internal fun updateInitialDataOnAppStart() {
        if (!pianoConfiguration.isPayable()) return
        RingLogger.info(
            "Start fetching config for ${account.isLogged}",
            logCategory
        )
        if (isLoggedAndHaveProfile()) {
            termsAndPricesFetcher.fetchTermsAndPrice(true).subscribe(
                { },
                { RingLogger.error("Fetch terms and prices error $it", logCategory) }
            )
        } else {
            updateSubscriptionStateStatus(true)
        }
    }

    internal fun updateSubscriptionStateStatus(force: Boolean = false) {
        RingLogger.info(
            "Start updating state of all subscriptions and functionality",
            logCategory
        )
        executeUpdateStatus(force).subscribe(SubscriptionStatusUpdater())
    }

    /**
     * onError re-posts values derived from what is already persisted, so observers still receive
     * current data.
     */
    inner class SubscriptionStatusUpdater : DisposableObserver<List<SubscriptionStatus>>() {
        override fun onNext(subscriptionStatus: List<SubscriptionStatus>) {
            /**
             * Unused
             */
        }

        override fun onComplete() {
            /**
             * Unused
             */
        }

        override fun onError(e: Throwable) {
            RingLogger.error("Update subscriptionState error $e", logCategory)
            activeFunctionalityLiveData.postValue(activeFunctionality)
            subscriptionStatusLiveData.postValue(subscriptionStatus)
        }
    }

}
