/*
 * Runs Piano Composer experiences for the paywall and turns their events into ComposerResults.
 * executeComposerFlow first asks Play which subscriptions are active. It then builds an
 * ExperienceRequest from the content, custom variables, subscription state and user data, and its
 * listeners collect templates, a login request and action variables. When the experience finishes,
 * template URLs are rebuilt with fetched terms and prices and the results go out through the
 * Observable; an experience error becomes onError, or empty results when a matching subscription
 * is active. As a singleton it keeps experienceId and the experience-step state between requests,
 * and initialize sets up Composer before the flows call Composer.getInstance().
 */
package pl.lordator.android.lib.paywall.composer

import android.annotation.SuppressLint
import android.content.Context
import com.evrolio.logger.RingLogger
import io.piano.android.composer.Composer
import io.piano.android.composer.ComposerException
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExperienceExecuteListener
import io.piano.android.composer.listeners.MeterListener
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.listeners.UserSegmentListener
import io.piano.android.composer.model.CustomParameters
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.EventExecutionContext
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.User
import io.piano.android.composer.model.events.EventType
import io.piano.android.composer.model.events.ExperienceExecute
import io.piano.android.composer.model.events.ShowTemplate
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.PaywallDelegate
import pl.lordator.android.lib.paywall.analytics.PaidEvent
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics
import pl.lordator.android.lib.paywall.composer.data.ComposerParams
import pl.lordator.android.lib.paywall.composer.data.ComposerRequestParams
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.composer.data.ComposerResults
import pl.lordator.android.lib.paywall.composer.data.DisplayMode
import pl.lordator.android.lib.paywall.composer.helper.StaticSiteBuilder
import pl.lordator.android.lib.paywall.extensions.toContentMetaData
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher
import pl.lordator.android.lib.paywall.getFunctionalityResourcesIds
import pl.lordator.android.lib.paywall.isPayable
import pl.lordator.android.lib.paywall.logCategory as paywallLogCategory
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.getFunctionalityProductsIdMap
import pl.lordator.android.lib.paywall.preferences.getProductsToResourcesMap
import pl.lordator.android.lib.paywall.price.helper.PriceUrlAdder
import pl.lordator.android.lib.paywall.reftoken.PianoRefToken
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.data.isActive
import pl.lordator.android.lib.paywall.user.helpers.EmailBuilder

@Singleton
internal class ComposerManager @Inject constructor(
    private val context: Context,
    private val pianoConfiguration: PaywallConfiguration,
    private val playAccessVerifier: PlayAccessVerifier,
    private val account: PaywallAccount,
    private val priceUrlAdder: PriceUrlAdder,
    private val termsAndPricesFetcher: TermsAndPricesFetcher,
    private val paywallPreferences: PaywallPreferences,
    private val paidEventAnalytics: PaidEventAnalytics,
) {
    /**
     * Custom parameters and variables of the previous request. updateExperienceStep compares the
     * next request with them to decide whether the step grows.
     */
    private var previousCustomParameters: CustomParameters? = null
    private var previousCustomVariables: Map<String, List<String>>? = null
    /**
     * Content section of the last request that reset the step. It starts empty, so the first
     * request with a non-empty section resets to step 1.
     */
    private var previousContentSection: String = ""
    /**
     * Step within the current section, sent as the experienceStep custom variable; it is set back
     * to 1 on a reset.
     */
    private var experienceStep: Int = 1
    /**
     * First usable experience id seen since the last finished experience. It stays empty until
     * saveExperienceId sets it, and onExperienceExecute clears it again.
     */
    private var experienceId: String = ""

    /**
     * Receives onExperienceEvaluated when an experience finishes and content metadata can be built
     * from the request.
     */
    public var paywallDelegate: PaywallDelegate? = null

    public fun initialize() {
        RingLogger.info(
            "Composer manager initiated for ${pianoConfiguration.applicationId}, " +
                    "version: ${pianoConfiguration.applicationVersionName}",
            paywallLogCategory,
        )

        if (pianoConfiguration.isPayable()) {
            // The composer talks to the Piano host the configuration names (PIANO_API_HOST); the
            // region (EU, US or SANDBOX) is the one of that host.
            val environment = Composer.Endpoint(pianoConfiguration.apiHostPath, pianoConfiguration.apiHostPath)

            // Composer is initialised only for payable configurations. When a c1x site id is set,
            // the overload that takes it is used; otherwise only the application id is passed.
            if (pianoConfiguration.c1xSiteId.isNullOrEmpty()) {
                Composer.init(
                    context,
                    pianoConfiguration.applicationId,
                    environment,
                )
            } else {
                Composer.init(
                    context,
                    pianoConfiguration.c1xSiteId!!,
                    pianoConfiguration.applicationId,
                    environment,
                )
            }
        }
    }

    public fun executeComposerFlow(composerParams: ComposerParams): Observable<ComposerResults> {
        val requestParams = composerParams.requestParams
        val functionalityId = composerParams.functionalityId
        val resourceIdsToCheck = pianoConfiguration.getFunctionalityResourcesIds(functionalityId)
        // Used only in the log line below; access decisions come from the Play results.
        val hasAccountAccess = account.hasAccountAccessForAnyResource(resourceIdsToCheck)
        // Every functionality's keys are checked with Play, not only the requested one. The
        // functionality narrows the result later, when isSubscriptionValid and the error fallback
        // are computed.
        val idsDbList = pianoConfiguration.functionalityResourcesIdMap.keys
        RingLogger.info(
            "Executed composer flow with requestParams:$requestParams composerParams:$composerParams hasAccountAccess:$hasAccountAccess",
            paywallLogCategory,
        )
        // flatMap starts a separate Composer request for each subscription list that Play emits.
        return playAccessVerifier.hasAccess(idsDbList).flatMap { subscriptionResultList ->
            executePianoComposer(composerParams, subscriptionResultList)
        }
    }

    private fun executePianoComposer(
        composerParams: ComposerParams,
        subscriptionResultList: List<SubscriptionResult>,
    ): Observable<ComposerResults> {
        logComposerResults(subscriptionResultList, composerParams.requestParams)

        // Nothing here calls onComplete. Results arrive through onNext from onExperienceExecute or
        // handleExperienceException, and failures through onError.
        return Observable.create { emitter ->
            try {
                val request = buildRequest(composerParams, subscriptionResultList)
                // Per-request state shared by the listeners: the count of templates being added,
                // the flag that ExperienceExecute arrived while the count was above zero, the
                // collected results, and the context variables meant for the templates.
                val runningAsyncJobs = AtomicInteger(0)
                val experienceExecuted = AtomicBoolean(false)
                val results = ComposerResults()
                val responseVariables = LinkedHashMap<String, Any>()

                getExperience(
                    request,
                    listOf(
                        ShowTemplateListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            // The count goes up before addTemplate runs, and addTemplate
                            // decrements it. An ExperienceExecute handled in between therefore
                            // waits for the template.
                            runningAsyncJobs.incrementAndGet()
                            event.eventData.url?.let { url ->
                                addTemplate(
                                    event,
                                    results,
                                    request,
                                    url,
                                    runningAsyncJobs,
                                    experienceExecuted,
                                    emitter,
                                    responseVariables,
                                    composerParams.requestParams,
                                )
                            }
                        },
                        ShowLoginListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            RingLogger.info("Piano composer executed - LoginRequired", paywallLogCategory)
                            // The login request is only added to the results; it reaches the
                            // caller with the rest when the experience finishes.
                            results.add(ComposerResult.LoginRequired)
                        },
                        SetResponseVariableListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            // For example, "context_price" is stored as "price" for the templates,
                            // and "action_buy" goes to listActions as "buy"; keys with neither
                            // prefix are dropped.
                            val variables = event.eventData.responseVariables
                            // "context_" variables go to the templates, "action_" variables to the results
                            variables.filterKeys { key -> key.lowercase().startsWith("context_") }
                                .forEach { (key, value) -> responseVariables[key.removePrefix("context_")] = value }
                            variables.filterKeys { key -> key.lowercase().startsWith("action_") }
                                .forEach { (key, value) -> results.listActions[key.removePrefix("action_")] = value }
                            RingLogger.info(
                                "Piano composer executed - SetVariable responseVariables ${responseVariables.size}",
                                paywallLogCategory,
                            )
                        },
                        ExperienceExecuteListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            // Templates still loading finish the experience themselves
                            if (runningAsyncJobs.get() > 0) {
                                // The addTemplate that later brings the count to zero sees this
                                // flag and finishes the experience, so the results are emitted
                                // once.
                                experienceExecuted.set(true)
                            } else {
                                onExperienceExecute(
                                    emitter,
                                    results,
                                    responseVariables,
                                    event.eventExecutionContext,
                                    composerParams.requestParams,
                                )
                            }
                        },
                        MeterListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            // Meter events only feed analytics and do not change the results.
                            paidEventAnalytics.sendPaidEvent(PaidEvent.ShowMetricLimitEvent(event.eventData))
                        },
                        UserSegmentListener { event ->
                            saveExperienceId(event.eventExecutionContext)
                            // An event without composer1x segments still reports, with an empty
                            // segment list.
                            paidEventAnalytics.sendPaidEvent(
                                PaidEvent.LikelihoodScoringEvent(event.eventExecutionContext.userSegments?.composer1x?.segments ?: emptyList()),
                            )
                        },
                    ),
                    subscriptionResultList,
                    composerParams,
                    emitter,
                )
            } catch (exception: Exception) {
                RingLogger.error("Error during piano composer execution: ${exception.message}", paywallLogCategory)
            }
        }
    }

    private fun addTemplate(
        event: Event<ShowTemplate>,
        results: ComposerResults,
        request: ExperienceRequest,
        url: String,
        runningAsyncJobs: AtomicInteger,
        experienceExecuted: AtomicBoolean,
        emitter: ObservableEmitter<ComposerResults>,
        responseVariables: Map<String, Any>,
        requestParams: ComposerRequestParams,
    ) {
        // Any display mode that starts with "modal" is shown as MODAL; every other mode is INLINE.
        val displayMode = if (event.eventData.displayMode.mode.startsWith("modal")) DisplayMode.MODAL else DisplayMode.INLINE
        // The category tells the app which page this is: "success_page", or "landingPage" for the
        // landing page and its variants; the request's content section names the template.
        val template = ComposerResult.ShowTemplate(
            category = requestParams.category.takeIf { it == "success_page" } ?: "landingPage",
            url = url,
            headers = null,
            displayMode = displayMode,
            templateName = request.contentSection.orEmpty(),
            templateId = event.eventData.templateId,
            templateVariantId = event.eventData.templateVariantId,
        )
        // The offer analytics event is sent when the app reports the template shown, not when the
        // template is added here.
        template.setOnTemplateShownCallback {
            paidEventAnalytics.sendPaidEvent(PaidEvent.ShowOfferEvent(template))
        }
        results.add(template)
        // The template is already in the results before the count drops, so a finishing call below
        // includes it.
        val jobNumberLeft = runningAsyncJobs.decrementAndGet()
        saveExperienceId(event.eventExecutionContext)
        // Only the call that reaches zero after ExperienceExecute was flagged finishes the
        // experience. With two templates and an early ExperienceExecute, the first call leaves the
        // count at 1 and does nothing; the second reaches 0 and emits.
        if (experienceExecuted.get() && jobNumberLeft < 1) {
            onExperienceExecute(
                emitter,
                results,
                responseVariables,
                event.eventExecutionContext,
                requestParams,
            )
        }
    }

    private fun buildRequest(
        composerParams: ComposerParams,
        subscriptionResultList: List<SubscriptionResult>,
    ): ExperienceRequest {
        val builder = ExperienceRequest.Builder()
        configureComposer(builder, composerParams.requestParams)
        configureCustomVariables(builder, composerParams.requestParams)
        configureSubscriptionParams(builder, subscriptionResultList, composerParams)
        addHardPaywallParams(composerParams.requestParams, builder)
        setCustomParams(builder)
        // The order matters: setCustomParams has already written the user variable and the custom
        // parameters that updateExperienceStep compares with the previous request, so the step
        // update must stay last.
        updateExperienceStep(builder, composerParams)
        return builder.build()
    }

    private fun configureComposer(
        builder: ExperienceRequest.Builder,
        requestParams: ComposerRequestParams,
    ) {
        builder
            .contentIsNative(true)
            .url(
                requestParams.url ?: "https://${pianoConfiguration.appName.lowercase()}.app/${requestParams.category}",
            )
            .contentCreated(requestParams.dateCreation?.toStringFormat())
            .contentAuthor(requestParams.authors.joinToString(", "))
            .contentSection(requestParams.category)
            .contentId(if (requestParams.id.isEmpty()) requestParams.category else requestParams.id)
            .tags(requestParams.tags)
    }

    private fun configureCustomVariables(
        builder: ExperienceRequest.Builder,
        requestParams: ComposerRequestParams,
    ) {
        singleCustomVariable(builder, "appVersion", pianoConfiguration.applicationVersionName)
        singleCustomVariable(builder, "articleId", requestParams.id)
        // singleCustomVariable skips null values, so a missing geoCode sends no key at all rather
        // than an empty one.
        singleCustomVariable(builder, "geoCode", requestParams.geoCode)
        // This still holds the step of the previous request. updateExperienceStep writes the
        // variable again after it decides the new step.
        singleCustomVariable(builder, "experienceStep", experienceStep.toString())
        singleCustomVariable(builder, "hasPreviouslySubscribedInApp", paywallPreferences.getHasPreviouslySubscribedInApp().toString())
        singleCustomVariable(builder, "isUserLoggedIn", if (account.isLogged) "true" else "false")
        configureUserAccountConnectedVariable(builder)
        requestParams.category?.let { singleCustomVariable(builder, "category", it)  }
        requestParams.customVariables?.forEach { (key, variable) ->
            singleCustomVariable(builder, key, variable)
        }
        // Configuration variables are written after the request's own, so they come last for any
        // key the two share.
        pianoConfiguration.customVariables?.forEach { (key, variable) ->
            singleCustomVariable(builder, key, variable)
        }
    }

    private fun configureSubscriptionParams(
        builder: ExperienceRequest.Builder,
        subscriptionResultList: List<SubscriptionResult>,
        composerParams: ComposerParams,
    ) {
        val functionalityProductIdMap =
            paywallPreferences.getFunctionalityProductsIdMap(
                composerParams.functionalityId,
            )

        // For example, an active subscription whose sku is among this functionality's products
        // gives "true"; only inactive subscriptions, or active ones for other products, give
        // "false".
        singleCustomVariable(
            builder,
            "isSubscriptionValid",
            subscriptionResultList
                .filter { it.isActive() }
                .any { it.sku in functionalityProductIdMap }
                .toString(),
        )

        // Each active subscription adds subscriptionId and, for each resource mapped to its sku,
        // an inAppSubscribedResource_<resourceId> set to "true". A null sku adds neither, because
        // null values are skipped.
        subscriptionResultList.filter { it.isActive() }.forEach { subscriptionResult ->
            singleCustomVariable(builder, "subscriptionId", subscriptionResult.sku)
            subscriptionResult.sku?.let { sku ->
                paywallPreferences.getProductsToResourcesMap(sku).forEach { resourceId ->
                    singleCustomVariable(builder, "inAppSubscribedResource_$resourceId", "true")
                }
            }
        }
    }

    private fun configureUserAccountConnectedVariable(builder: ExperienceRequest.Builder) {
        // This reads the stored subscription statuses from preferences, not the Play results that
        // this request was built with.
        val subscriptionStatusList = paywallPreferences.getSubscriptionStatusList().orEmpty()
        val hasActiveSubscription = subscriptionStatusList.any { it.isActive() }

        // Without an active stored subscription, the converted user's email and uid are deleted,
        // and the variable is left out of the request.
        if (!hasActiveSubscription) {
            paywallPreferences.deleteConvertedUserEmail()
            paywallPreferences.deleteConvertedUserUid()
            RingLogger.info("No active subscription, not adding userAccountConnected custom variable", paywallLogCategory)
            return
        }

        val userPianoId = paywallPreferences.readConvertedUserEmail()
        // The value is "true" only for a non-empty stored email that EmailBuilder does not flag as
        // fake. A missing email still sends "false".
        val hasRealEmail = !userPianoId.isNullOrEmpty() && !EmailBuilder.isFakeEmail(userPianoId)

        singleCustomVariable(builder, "userAccountConnected", if (hasRealEmail) "true" else "false")

        RingLogger.info("Add custom variable userAccountConnected: $hasRealEmail", paywallLogCategory)
    }

    public fun createPianoUser(): Observable<User> {
        return Observable.create { emitter ->
            try {
                // Default params have an empty id and a null category, so the request has no
                // category variable and its content id comes from the null category.
                val request = buildRequestWithUserForCreateUserInPiano(ComposerRequestParams())
                getExperienceWithUser(
                    request = request,
                    listeners = listOf(ExperienceExecuteListener { event -> emitter.onUserCreated(event) }),
                    emitter = emitter
                )
            } catch (exception: Exception) {
                RingLogger.error("Error during piano user creation: ${exception.message}", paywallLogCategory)
            }
        }
    }

    /**
     * Unlike buildRequest, this sends no subscription state, isUserLoggedIn, userAccountConnected
     * or experienceStep. It also leaves the step state untouched, so user creation does not affect
     * the experience-step logic.
     */
    private fun buildRequestWithUserForCreateUserInPiano(requestParams: ComposerRequestParams): ExperienceRequest {
        val builder = ExperienceRequest.Builder()
        configureComposer(builder, requestParams)
        singleCustomVariable(builder, "appVersion", pianoConfiguration.applicationVersionName)
        requestParams.category?.let { singleCustomVariable(builder, "category", it) }
        addHardPaywallParams(requestParams, builder)
        pianoConfiguration.customVariables?.forEach { (key, variable) ->
            singleCustomVariable(builder, key, variable)
        }
        setCustomParams(builder)
        return builder.build()
    }

    private fun getExperienceWithUser(
        request: ExperienceRequest,
        listeners: List<EventTypeListener<out EventType>>,
        emitter: ObservableEmitter<User>
    ) {
        // Errors go straight to onError, without the disposal check that handleExperienceException
        // makes.
        Composer.getInstance().getExperience(request, listeners) { exception ->
            RingLogger.error("Error during getting experience with user: ${exception.message}", paywallLogCategory)
            emitter.onError(exception)
        }
    }

    private fun getExperience(
        request: ExperienceRequest,
        listeners: List<EventTypeListener<out EventType>>,
        subscriptionResultList: List<SubscriptionResult>,
        composerParams: ComposerParams,
        emitter: ObservableEmitter<ComposerResults>
    ) {
        RingLogger.info(
            "Request for  experience: $request",
            paywallLogCategory,
        )
        Composer.getInstance().getExperience(request, listeners) { exception ->
            handleExperienceException(
                exception = exception,
                subscriptionResultList =  subscriptionResultList,
                composerParams = composerParams,
                emitter = emitter
            )
        }
    }

    private fun handleExperienceException(
        exception: ComposerException,
        subscriptionResultList: List<SubscriptionResult>,
        composerParams: ComposerParams,
        emitter: ObservableEmitter<ComposerResults>,
    ) {
        RingLogger.error(
            "Error during getting experience: ${exception.message}",
            paywallLogCategory,
        )
        // A matching active subscription turns a failed experience into one empty result, so the
        // caller still gets a result instead of an error.
        if (isSubscriptionActive(subscriptionResultList)) {
            val functionalityProductIdMap =
                paywallPreferences.getFunctionalityProductsIdMap(
                    composerParams.functionalityId,
                )
            // An active subscription for this functionality hides the error behind empty results
            subscriptionResultList.forEach { subscriptionResult ->
                if (subscriptionResult.isActive() && subscriptionResult.sku in functionalityProductIdMap) {
                    emitNext(emitter, ComposerResults())
                    // This return leaves handleExperienceException itself, not only the forEach
                    // lambda, so onError below is skipped and at most one empty result is emitted.
                    return
                }
            }
        }
        if (!emitter.isDisposed) {
            emitter.onError(exception)
        }
    }

    @SuppressLint("CheckResult")
    private fun onExperienceExecute(
        emitter: ObservableEmitter<ComposerResults>,
        composerResults: ComposerResults,
        responseVariables: Map<String, Any>,
        eventExecutionContext: EventExecutionContext,
        requestParams: ComposerRequestParams,
    ) {
        // Response variables prefixed with a template name become that template's context variables
        composerResults.listResults.filterIsInstance<ComposerResult.ShowTemplate>().forEach {
            val prefix = "${it.templateName}_"
            val keysToAdd = responseVariables.keys.filter { key -> key.startsWith(prefix) }
            keysToAdd.forEach { keyToAdd ->
                val keyToReplace = keyToAdd.removePrefix(prefix)
                it.contextVariables[keyToReplace] = responseVariables.getValue(keyToAdd)
            }
        }

        // Results are delivered on the same scheduler the fetch runs on
        val scheduler = Schedulers.io()
        // The subscription is not stored; its callbacks make the only emission of this flow. On
        // success, each template URL is rebuilt from its context variables and prices. On failure,
        // the results go out with the URLs as they were added.
        termsAndPricesFetcher.fetchTermsAndPrice()
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .subscribe(
            { _ ->
                composerResults.listResults.filterIsInstance<ComposerResult.ShowTemplate>().forEach {
                    it.url =
                        StaticSiteBuilder(it.contextVariables, priceUrlAdder.addPricesWithIntroductoryToTemplateUrl(it)).build()
                }
                RingLogger.info("Piano ExperienceExecute - TermsAndPricesFetched", paywallLogCategory)
                emitNext(emitter, composerResults)
            },
            { error ->
                RingLogger.error(
                    "Piano ExperienceExecute. Error during fetching terms and prices: ${error.message}",
                    paywallLogCategory,
                )
                emitNext(emitter, composerResults)
            },
        )
        // Without content metadata (no publication id) there is nothing to report.
        requestParams.toContentMetaData()?.let { contentMetadata ->
            paywallDelegate?.onExperienceEvaluated(
                contentMetadata,
                experienceId,
                eventExecutionContext.splitTests,
                requestParams.customVariables.orEmpty()
            )
        }
        // The delegate call above runs right after the fetch is subscribed and does not wait for
        // it. Clearing the id lets the next flow record its own first experience id.
        experienceId = ""
    }

    /**
     * Nothing is emitted when the emitter is disposed or when the event carries no user.
     */
    private fun ObservableEmitter<User>.onUserCreated(event: Event<ExperienceExecute>) {
        RingLogger.info("Piano composer executed - UserCreated", paywallLogCategory)
        if (!isDisposed) {
            RingLogger.info("New piano composer result with user", paywallLogCategory)
            event.eventData.user?.let { this.onNext(it) }
        } else {
            RingLogger.info("Piano result not emitted, but disposed", paywallLogCategory)
        }
    }

    /**
     * Results for a disposed emitter are only logged and then discarded.
     */
    private fun emitNext(emitter: ObservableEmitter<ComposerResults>, composerResults: ComposerResults) {
        if (!emitter.isDisposed) {
            RingLogger.info("New piano composer result: $composerResults", paywallLogCategory)
            emitter.onNext(composerResults)
        } else {
            RingLogger.info("Piano result not emitted, because disposed: $composerResults", paywallLogCategory)
        }
    }

    private fun addHardPaywallParams(
        composerParams: ComposerRequestParams,
        builder: ExperienceRequest.Builder,
    ) {
        // The paywall and hard-paywall flags are independent, so both tags can be appended to one
        // request. A tag name that is null or empty is skipped even when its flag is set.
        if (composerParams.isBehindPaywall) {
            if (!pianoConfiguration.paywallTagName.isNullOrEmpty()) {
                builder.tags += pianoConfiguration.paywallTagName
            }
        }
        if (composerParams.isBehindHardPaywall) {
            if (!pianoConfiguration.hardPaywallTagName.isNullOrEmpty()) {
                builder.tags += pianoConfiguration.hardPaywallTagName
            }
        }
    }

    private fun saveExperienceId(context: EventExecutionContext) {
        // Only the first usable id is kept. Empty ids are ignored, and so is "n/a" in any letter
        // case or with surrounding spaces. Later ids do not replace a kept one until
        // onExperienceExecute clears it.
        if (context.experienceId.isNotEmpty() && context.experienceId.lowercase().trim() != NOT_AVAILABLE) {
            if (experienceId.isEmpty()) { experienceId =  context.experienceId }
        }
    }

    private fun setCustomParams(builder: ExperienceRequest.Builder) {
        val customParameters = CustomParameters().apply {
            content("isMobile", "true")
        }
        // The user variable and token are set while the builder is still open, before the
        // parameters below are attached.
        setUserParams(builder)
        builder.customParameters(customParameters)
    }

    private fun setUserParams(builder: ExperienceRequest.Builder) {
        val isLogged: Boolean = account.isLogged
        val userId: String = account.userId.toString()
        val email: String? = account.email
        RingLogger.info(
            "Set user params - isLogged: $isLogged, user id: $userId, email: $email",
            paywallLogCategory,
        )

        // The user id and token are sent only when user data is enabled, the user is logged in
        // with an email, and a private key is configured.
        if (pianoConfiguration.sendUserData && account.isLogged && account.email != null && pianoConfiguration.privateKey.isNotEmpty()) {
            singleCustomVariable(builder = builder, key = "userId", value = account.userId.toString())
            // The email is read into a local so that it can be smart-cast to non-null, which the
            // account property does not allow.
            val currentEmail = account.email
            if (currentEmail != null) {
                Composer.getInstance().userToken(
                    PianoRefToken(pianoConfiguration.privateKey).mapToken(
                        account.userId.toString(),
                        currentEmail,
                    )
                )
            }
        } else {
            // The global Composer token is reset to null whenever the conditions fail, for example
            // after a logout.
            Composer.getInstance().userToken(null)
        }
    }

    private fun singleCustomVariable(
        builder: ExperienceRequest.Builder,
        key: String,
        value: String?,
    ) {
        if (value != null) {
            builder.customVariable(key, listOf(value))
        }
    }

    private fun updateExperienceStep(
        builder: ExperienceRequest.Builder,
        request: ComposerParams,
    ) {
        // The step resets when the section changes or the caller asks for a reset. For example,
        // "sport" then "news" gives step 1, and "sport" then "sport" leads to the comparison
        // below. A null section resets the step but keeps the stored section.
        if (previousContentSection != builder.contentSection || request.resetExperienceStep) {
            experienceStep = 1
            builder.contentSection?.let { previousContentSection = it }
        } else {
            incrementExperienceStep(builder)
        }

        // A copy, taken before experienceStep is written again below.
        previousCustomVariables = builder.customVariables.toMap()
        previousCustomParameters = builder.customParameters
        singleCustomVariable(builder, "experienceStep", experienceStep.toString())
    }

    private fun incrementExperienceStep(builder: ExperienceRequest.Builder) {
        // The step grows when this request's custom variables differ from the stored ones or
        // sameUserAs returns true. The comparison covers every variable, including experienceStep
        // as configureCustomVariables wrote it.
        val isSameEvar = previousCustomVariables != builder.customVariables
        val isSameUser = previousCustomParameters.sameUserAs(builder.customParameters)
        if (isSameEvar || isSameUser) {
            experienceStep++
        }
    }

    private fun CustomParameters?.sameUserAs(newCustomParams: CustomParameters?): Boolean {
        // This returns true when the user parameters differ, and also when only one side is null.
        return this?.user != newCustomParams?.user
    }

    private fun logComposerResults(
        subscriptionResultList: List<SubscriptionResult>,
        requestParams: ComposerRequestParams
    ) {
        // One log line is written for each subscription result, so an empty list logs nothing.
        subscriptionResultList.forEach { subscriptionResult ->
            RingLogger.info(
                "Execute piano composer, GA subscription status: ${subscriptionResult.subscriptionStatus}, Article ID: ${requestParams.id}",
                paywallLogCategory,
            )
        }
    }

    private fun isSubscriptionActive(subscriptionResultList: List<SubscriptionResult>): Boolean =
        subscriptionResultList.any { it.isActive() }

    /**
     * The result is false when the user is not logged in or the id list is empty; otherwise it is
     * true as soon as one resource passes isSubscriptionValid.
     */
    private fun PaywallAccount.hasAccountAccessForAnyResource(appFunctionalityResourcesIds: List<String>): Boolean {
        val isLoggedIn = isLogged
        return isLoggedIn && appFunctionalityResourcesIds.any { resourceId ->
            isSubscriptionValid(resourceId)
        }
    }

    private companion object {
        /**
         * Compared with experience ids after they are lowercased and trimmed.
         */
        const val NOT_AVAILABLE = "n/a"
    }
}

/**
 * Formats the date in the device's default time zone, with a numeric offset such as +0100.
 * Locale.US keeps the digits ASCII. A null date yields null.
 */
fun Date?.toStringFormat(): String? =
    this?.let {
        SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            Locale.US
        ).format(this)
    }
