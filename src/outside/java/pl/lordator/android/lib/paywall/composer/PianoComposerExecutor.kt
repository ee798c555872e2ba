/*
 * Turns a ComposerRequest into a stream of composer results. execute first gets in-app
 * subscription results from subscriptionVerifier. If the logged-in account already has a valid
 * subscription for the request's functionality, it emits OpenContent and listens only for NonSite
 * audio events. Otherwise it builds an ExperienceRequest from the request, account, subscriptions
 * and preferences, and maps the composer's ShowTemplate, ShowLogin, NonSite and ExperienceExecute
 * callbacks to ShowTemplate, LoginRequired, ShowAudio and OpenContent. Mutable fields carry the
 * experience step, last content section, last parameters and a shown-template flag across requests
 * on one instance, and initialize is expected to set up the composer before execute runs.
 */
package pl.lordator.android.lib.paywall.composer

import ab.Observable
import ab.ObservableEmitter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import io.piano.android.composer.model.events.ExperienceExecute

import pl.lordator.android.lib.paywall.account.PaywallAccount
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.piano.getFunctionalityResourcesIds
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.getFunctionalityProductsIdMap
import pl.lordator.android.lib.paywall.preferences.getProductsToResourcesMap
import pl.lordator.android.lib.paywall.price.PaymentConfig
import pl.lordator.android.lib.paywall.price.PriceUrlAdder
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.isActive
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier

import wa.Composer
import wa.DependenciesProvider

import xa.EventTypeListener
import xa.ExperienceExecuteListener
import xa.NonSiteListener
import xa.ShowLoginListener
import xa.ShowTemplateListener

import ya.CustomParameters
import ya.Event
import ya.ExperienceRequest

import za.EventType
import za.NonSite

public class PianoComposerExecutor(
    private val context: Context,
    private val pianoConfiguration: PianoConfiguration,
    private val subscriptionVerifier: SubscriptionVerifier,
    private val account: PaywallAccount,
    private val priceUrlAdder: PriceUrlAdder,
    private val paymentConfig: PaymentConfig,
    private val paywallPreferences: PaywallPreferences
) : ComposerExecutor {

    /**
     * Custom variables of the previous request, compared in incrementExperienceStep to decide
     * whether the step advances; null until the first request is built.
     */
    private var previousCustomVariables: Map<String, String>? = null
    /**
     * Set once a ShowTemplate result is emitted and cleared by the next ExperienceExecute
     * callback, which skips OpenContent while it is set.
     */
    private var showTemplateEmitted = false
    /**
     * Content section of the request that last reset the step; it starts empty, so the first
     * request with a section always resets to step 1.
     */
    private var previousContentSection = ""
    /**
     * Custom parameters of the previous request, whose user part is compared by sameUserAs; null
     * until the first request is built.
     */
    private var previousCustomParameters: CustomParameters? = null
    /**
     * Counter sent as the experienceStep custom variable: 1 after a reset, otherwise raised per
     * request under the rules in incrementExperienceStep.
     */
    private var experienceStep = 1

    /**
     * Does nothing beyond logging when applicationId is empty. Otherwise it picks the sandbox or
     * production endpoint from isSandbox and initializes the composer. execute and the request
     * builders call Composer.getInstance(), so this is expected to run first.
     */
    fun initialize() {
        Log.d(TAG, "Init PianoComposerExecutor for id ${pianoConfiguration.applicationId}")
        if (pianoConfiguration.applicationId.isNotEmpty()) {
            val endpoint = if (pianoConfiguration.isSandbox) Composer.Endpoint.SANDBOX else Composer.Endpoint.PRODUCTION
            // Drop any previous SDK instance so it is created again with the current configuration
            synchronized(DependenciesProvider) {
                DependenciesProvider.instance = null
            }
            Composer.init(
                context,
                pianoConfiguration.applicationId,
                endpoint
            )
        }
    }

    /**
     * Chooses the path from local account data. hasAccess is called with every resource key in
     * functionalityResourcesIdMap, not only this functionality's, and its subscription list feeds
     * the chosen path. Example: a logged-in account whose isSubscriptionValid is true for any id
     * returned for appFunctionalityIdentifier takes the non-site path, while a logged-out account
     * always takes the full composer path.
     */
    override fun execute(composerRequest: ComposerRequest): Observable<ComposerResult> {
        val functionalityId = composerRequest.appFunctionalityIdentifier
        val resourcesList = pianoConfiguration.getFunctionalityResourcesIds(functionalityId)
        val isAccessToFunctionality = hasAccountAccessForAnyResource(account, resourcesList)
        val pianoResources = pianoConfiguration.functionalityResourcesIdMap.keys
        Log.d(TAG, "Executed request: $composerRequest Access to functionality from account is: $isAccessToFunctionality")
        return if (isAccessToFunctionality) {
            subscriptionVerifier.hasAccess(pianoResources).flatMap {
                executePianoComposerNonSiteAction(composerRequest, it)
            }
        } else {
            subscriptionVerifier.hasAccess(pianoResources).flatMap {
                executePianoComposer(composerRequest, it)
            }
        }
    }

    /**
     * False for a logged-out account and for an empty resource list; otherwise true as soon as one
     * id has a valid subscription on the account.
     */
    private fun hasAccountAccessForAnyResource(
        account: PaywallAccount,
        appFunctionalityResourcesIds: List<String>
    ): Boolean = account.isLogged && appFunctionalityResourcesIds.any { account.isSubscriptionValid(it) }

    /**
     * Full composer path: inside the create block it builds the request and registers four
     * listeners that all forward to the same emitter. Results reach the subscriber only through
     * those listeners or the failure handler in getExperience, and no path in this class calls
     * onComplete.
     */
    @SuppressLint("CheckResult")
    private fun executePianoComposer(
        composerRequest: ComposerRequest,
        subscriptionResultList: List<SubscriptionResult>
    ): Observable<ComposerResult> {
        subscriptionResultList.forEach {
            Log.d(
                TAG,
                "Execute Piano composer | GA subscription status: ${it.subscriptionStatus} | Article ID: ${composerRequest.id}"
            )
        }
        return Observable.create { emitter ->
            try {
                // Built inside the try, so a failure in any builder step, including the token
                // creation in setCustomParams, ends in the catch below.
                val request = buildRequest(composerRequest, subscriptionResultList)
                val callback = listOf(
                    ShowTemplateListener { show ->
                        onShowTemplate(emitter, show, request.contentSection)
                    },
                    ShowLoginListener {
                        onShowLogin(emitter)
                    },
                    NonSiteListener { event ->
                        onNonSite(emitter, event)
                    },
                    ExperienceExecuteListener { executed ->
                        onExperienceExecute(emitter, subscriptionResultList, executed)
                    }
                )
                getExperience(request, callback, subscriptionResultList, composerRequest, emitter)
            } catch (e: Exception) {
                // Exceptions while building or requesting are logged and passed on as an error to
                // a subscriber that is still attached.
                Log.e(TAG, "", e)
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Path for an account that already has access: OpenContent is emitted first, before any
     * composer call, and the request is still sent with only a NonSite listener so ShowAudio
     * results can follow. Failures here, whether thrown or reported by the composer, are only
     * logged and never reach the subscriber as errors.
     */
    private fun executePianoComposerNonSiteAction(
        composerRequest: ComposerRequest,
        subscriptionResultList: List<SubscriptionResult>
    ): Observable<ComposerResult> {
        subscriptionResultList.forEach {
            Log.d(
                TAG,
                "Execute Piano composer status | GA subscription status: ${it.subscriptionStatus} | Article ID: ${composerRequest.id}"
            )
        }
        return Observable.create { emitter ->
            try {
                emit(emitter, OpenContent)
                val callback = listOf(NonSiteListener { event ->
                    onNonSite(emitter, event)
                })
                // Built after OpenContent is emitted, so a builder exception still leaves the
                // caller with OpenContent; building also advances the shared experience-step
                // state, as on the full path.
                val request = buildRequest(composerRequest, subscriptionResultList)
                Composer.getInstance().getExperience(request, callback) {
                    Log.e(TAG, "", it)
                }
            } catch (e: Exception) {
                Log.e(TAG, "", e)
            }
        }
    }

    /**
     * Sends the request; the trailing lambda handles a composer failure. Content still opens when
     * an active in-app subscription's sku is among the product ids for the request's
     * functionality; otherwise the failure is passed to the subscriber.
     */
    private fun getExperience(
        request: ExperienceRequest,
        composerCallback: List<EventTypeListener<out EventType>>,
        subscriptionResultList: List<SubscriptionResult>,
        composerRequest: ComposerRequest,
        emitter: ObservableEmitter<ComposerResult>
    ): Unit = Composer.getInstance().getExperience(
        request,
        composerCallback
    ) {
        Log.e(TAG, "", it)
        val subscriptionActive = subscriptionResultList.isSubscriptionActive()
        // Example: results with active sku "p1" and inactive sku "p2", and product ids containing
        // "p1", give true; if only "p2" were listed the answer is false, because p2 is inactive.
        val subscriptionForResourceIsActive = if (subscriptionActive) {
            val resources = paywallPreferences.getFunctionalityProductsIdMap(
                composerRequest.appFunctionalityIdentifier
            )
            subscriptionResultList.any { result -> result.isActive() && resources.contains(result.sku) }
        } else false

        if (subscriptionForResourceIsActive) {
            emit(emitter, OpenContent)
        } else {
            if (!emitter.isDisposed) {
                emitter.onError(it)
            }
        }
    }

    private fun List<SubscriptionResult>.isSubscriptionActive() = any { it.isActive() }

    /**
     * A null template url emits nothing for this event. Otherwise, once paymentConfig.fetch()
     * produces a value, the url goes through priceUrlAdder and the result is emitted as
     * ShowTemplate with the request's content section; a fetch or pricing error goes to the
     * subscriber.
     */
    private fun onShowTemplate(
        emitter: ObservableEmitter<ComposerResult>,
        showTemplate: Event<io.piano.android.composer.model.events.ShowTemplate>,
        contentSection: String?
    ) {
        Log.d(TAG, "Piano composer executed - ShowTemplate")
        val templateUrl = showTemplate.eventData.url
        if (templateUrl != null)
            paymentConfig.fetch()
                .map {
                    priceUrlAdder.addPricesToTemplateUrl(templateUrl)
                }.subscribe({ url ->
                    emit(emitter, ShowTemplate(contentSection, url))
                    // Set after the emit so the following ExperienceExecute callback holds back
                    // OpenContent.
                    showTemplateEmitted = true
                }, { error ->
                    Log.e(TAG, "", error)
                    if (!emitter.isDisposed) {
                        emitter.onError(error)
                    }
                })
    }

    /**
     * The order of the apply steps matters. updateExperienceStep reads the contentSection, custom
     * variables and custom parameters written by the earlier steps, so it has to stay last before
     * build. Exceptions from any step propagate to the caller.
     */
    @Throws(Exception::class)
    private fun buildRequest(composerRequest: ComposerRequest, subscriptionResults: List<SubscriptionResult>): ExperienceRequest =
        run {
            ExperienceRequest
                .Builder()
                .apply { configureComposer(composerRequest) }
                .apply { configureCustomVariables(composerRequest) }
                .apply { configureSubscriptionParams(subscriptionResults, composerRequest) }
                .apply { setCustomParams() }
                .apply { updateExperienceStep(composerRequest) }
                .build()
        }

    /**
     * A null url becomes an empty string and null tags an empty list. A null date or author list
     * leaves those fields null. Authors are joined with ", ", so A and B give "A, B".
     */
    private fun ExperienceRequest.Builder.configureComposer(composerRequest: ComposerRequest) {
        contentIsNative(true)
        url(composerRequest.url ?: "")
        contentCreated(composerRequest.dateCreation?.toStringFormat())
        contentAuthor(composerRequest.authors?.joinToString(", "))
        contentSection(composerRequest.category)
        tags(composerRequest.tags.orEmpty())
    }

    /**
     * The experienceStep value written here is the one from before updateExperienceStep runs,
     * which writes it again. Per-request custom variables are added after the built-in ones and
     * configuration variables last, so on a repeated key the configuration's entry is written
     * last.
     */
    private fun ExperienceRequest.Builder.configureCustomVariables(composerRequest: ComposerRequest) {
        customVariable("appVersion", pianoConfiguration.applicationVersionName)
        customVariable("articleId", composerRequest.id)
        customVariable("geoCode", composerRequest.geoCode)
        customVariable("experienceStep", experienceStep.toString())
        composerRequest.category?.let { customVariable("category", it) }
        composerRequest.customVariables?.forEach { customVariable(it.key, it.value) }
        pianoConfiguration.customVariables?.forEach { customVariable(it.key, it.value) }
    }

    /**
     * isSubscriptionValid is "true" only when an active subscription's sku is in the
     * functionality's product ids, otherwise "false". Each active subscription then adds its sku
     * under subscriptionId and one flag per mapped resource. For example, active sku "p1" mapped
     * to r1 and r2 yields inAppSubscribedResource_r1 and inAppSubscribedResource_r2 set to "true".
     * Inactive results add nothing.
     */
    private fun ExperienceRequest.Builder.configureSubscriptionParams(
        subscriptionResults: List<SubscriptionResult>,
        composerRequest: ComposerRequest
    ) {
        val resourcesList = paywallPreferences.getFunctionalityProductsIdMap(
            composerRequest.appFunctionalityIdentifier
        )
        val isSubscriptionValid = subscriptionResults.filter { it.isActive() }
            .any { resourcesList.contains(it.sku) }
        customVariable(isSubscriptionValidText, isSubscriptionValid.toString())
        subscriptionResults.filter { it.isActive() }
            .forEach { subscription ->
                customVariable(subscriptionIdText, subscription.sku)
                subscription.sku?.let { sku ->
                    val resourceIds = paywallPreferences.getProductsToResourcesMap(sku)
                    resourceIds.forEach {
                        customVariable("$inAppSubscribedResourcePianoPrefix$it", "true")
                    }
                }
            }
    }

    /**
     * Always sends isMobile "true" in the content parameters. For a logged-in account with an
     * email, a token built from the private key, user id and email is set on the shared composer
     * instance rather than on the builder, and userId is added. Otherwise the composer's user
     * token is cleared.
     */
    @Throws(Exception::class)
    private fun ExperienceRequest.Builder.setCustomParams() {
        val paramsMap = CustomParameters()
            .apply {
                content.getOrPut(isMobileText) { mutableListOf() }.add("true")
            }
        // Being logged in is not enough: a logged-in account with a null email is sent as not
        // logged and gets no token.
        if (account.isLogged && account.email != null) {
            val pianoToken = PianoRefToken(pianoConfiguration.privateKey)
                .mapToken(account.userId.toString(), account.email!!)
            Composer.getInstance().userToken(pianoToken)
            customVariable(userIdText, account.userId.toString())
            paramsMap.content(isLoggedText, true.toString())
        } else {
            Composer.getInstance().userToken(null)
            paramsMap.content(isLoggedText, false.toString())
        }
        customParameters(paramsMap)
    }

    /**
     * Keeps counting while the content section repeats and resetExperienceStep is false; any other
     * case restarts at 1. Example: sections "sport", "sport", "news" give step 1, then 2 if
     * incrementExperienceStep's test passes (otherwise still 1), then 1. A null section never
     * matches the stored one, so it resets the step without replacing previousContentSection.
     */
    private fun ExperienceRequest.Builder.updateExperienceStep(composerRequest: ComposerRequest) {
        if (previousContentSection == contentSection && !composerRequest.resetExperienceStep) {
            incrementExperienceStep()
        } else {
            experienceStep = 1
            contentSection?.let { previousContentSection = it }
        }
        // Stored for the next request's comparison, taken before the final experienceStep write
        // below.
        previousCustomVariables = customVariables
        previousCustomParameters = customParameters
        customVariable("experienceStep", experienceStep.toString())
    }

    /**
     * Only the part of moduleId before the first underscore is matched, so
     * "showActiveAudioPlayer_2" gives ShowAudio(true). An id without an underscore is matched
     * whole, and unknown ids emit nothing.
     */
    private fun onNonSite(emitter: ObservableEmitter<ComposerResult>, event: Event<NonSite>) {
        Log.d(TAG, "Piano composer executed - NonSite Param moduleId: ${event.eventModuleParams.moduleId}")
        val moduleId = event.eventModuleParams.moduleId.substringBefore("_")
        when (moduleId) {
            "showActiveAudioPlayer" -> emit(emitter, ShowAudio(true))
            "showInactiveAudioPlayer" -> emit(emitter, ShowAudio(false))
        }
    }

    /**
     * Emits OpenContent unless a ShowTemplate was emitted since the last ExperienceExecute, then
     * clears the flag so the next experience starts without it.
     */
    private fun onExperienceExecute(
        emitter: ObservableEmitter<ComposerResult>,
        subscriptionResultList: List<SubscriptionResult>,
        event: Event<ExperienceExecute>
    ) {
        Log.d(TAG, "Piano composer executed - ExperienceExecute")
        if (!showTemplateEmitted) emit(emitter, OpenContent)
        showTemplateEmitted = false
    }

    private fun onShowLogin(emitter: ObservableEmitter<ComposerResult>) {
        Log.d(TAG, "Piano composer executed - ShowLogin")
        emit(emitter, LoginRequired)
    }

    /**
     * The step advances only when this request's custom variables differ from the previous
     * request's, or when the user part of the custom parameters differs (see sameUserAs); with
     * both unchanged it stays put. Because articleId is a custom variable, a new article in the
     * same section normally counts as a change.
     */
    private fun ExperienceRequest.Builder.incrementExperienceStep() {
        if (previousCustomVariables.differFrom(customVariables) ||
            previousCustomParameters.sameUserAs(customParameters)
        ) {
            experienceStep++
        }
    }

    /**
     * Plain equality, so null against an empty map counts as different.
     */
    private fun Map<String, String>?.differFrom(map: Map<String, String>?) =
        this != map

    // True when the user parameters of the two sets differ
    private fun CustomParameters?.sameUserAs(newCustomParams: CustomParameters?) =
        this?.user != newCustomParams?.user

    /**
     * Every result goes through here so nothing is sent to a disposed emitter; such results are
     * only logged.
     */
    private fun emit(emitter: ObservableEmitter<ComposerResult>, item: ComposerResult) {
        if (!emitter.isDisposed) {
            Log.d(TAG, "Piano result $item")
            emitter.onNext(item)
        } else {
            Log.d(TAG, "Piano result not emited, because disposed. $item")
        }
    }

    /**
     * Log tag and the keys of the custom variables and parameters sent to the composer.
     */
    companion object {
        private const val TAG = "Paywall composer"
        private const val isLoggedText = "isLogged"
        private const val userIdText = "userId"
        private const val subscriptionIdText = "subscriptionId"
        private const val isSubscriptionValidText = "isSubscriptionValid"
        private const val inAppSubscribedResourcePianoPrefix = "inAppSubscribedResource_"
        private const val isMobileText = "isMobile"
    }
}

/**
 * Formats as yyyy-MM-dd'T'HH:mm:ss followed by a numeric zone offset such as +0100, in the
 * device's default time zone; null stays null. A new SimpleDateFormat is created per call because
 * that class is not thread-safe.
 */
internal fun Date?.toStringFormat(): String? {
    return this?.let {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        sdf.format(it)
    }
}
