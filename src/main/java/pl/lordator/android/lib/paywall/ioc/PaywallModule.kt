/*
 * Wires the paywall's object graph for Dagger. Each @Provides method builds one object from others
 * in the graph, and many bind an abstract type to a concrete class by returning the subtype under
 * the abstract type. On the HTTP side, the user-agent and logging interceptors feed one
 * InterceptorFactory, which PianoApi, DeviceLimitApi and ReplaceUserApi all receive together with
 * PaywallConfiguration. Subscription status flows from the Play and Piano status use cases, the
 * device-limit client and the preferences into StateInfo, which the subscription buyer, the
 * offline composer and Paywall then share. Methods marked @Singleton hand out one instance per
 * component, while unmarked ones such as BuySubscriptionUseCase and GetTermsUseCase build a new
 * object for each injection point.
 */
package pl.lordator.android.lib.paywall.ioc

import android.content.Context

import app.executor.BackgroundExecutor

import com.evrolio.logger.RingLogger

import dagger.Module
import dagger.Provides

import pl.lordator.android.lib.module.UserAgentInterceptor
import pl.lordator.android.lib.module.UserAgentProvider

import javax.inject.Singleton

import okhttp3.logging.HttpLoggingInterceptor

import pl.lordator.android.lib.paywall.Paywall
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics
import pl.lordator.android.lib.paywall.bundle.BundleApiClient
import pl.lordator.android.lib.paywall.composer.ComposerManager
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase
import pl.lordator.android.lib.paywall.composer.repository.ComposerWithOffline
import pl.lordator.android.lib.paywall.composer.repository.PianoComposerWithOffline
import pl.lordator.android.lib.paywall.conversion.api.ConversionApiClient
import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepository
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepositoryManager
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApi
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApiClient
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher
import pl.lordator.android.lib.paywall.interceptor.AccountSidInterceptor
import pl.lordator.android.lib.paywall.interceptor.AuthHeaderInterceptor
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory
import pl.lordator.android.lib.paywall.interceptor.QueryParametersInterceptor
import pl.lordator.android.lib.paywall.piano.api.PianoApi
import pl.lordator.android.lib.paywall.preferences.CachedPreferences
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.internal.SubscriptionResultPreferences
import pl.lordator.android.lib.paywall.price.BillingClientHelper
import pl.lordator.android.lib.paywall.price.PlayBillingClientHelper
import pl.lordator.android.lib.paywall.price.StateInfo
import pl.lordator.android.lib.paywall.price.repository.IntroductoryParametersUpdater
import pl.lordator.android.lib.paywall.subscription.piano.api.PianoSubscriptionStatusApiClient
import pl.lordator.android.lib.paywall.subscription.piano.api.SubscriptionStatusApiClient
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionBuyer
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo
import pl.lordator.android.lib.paywall.subscription.play.SubscriptionBuyer
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase
import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase
import pl.lordator.android.lib.paywall.subscription.play.repository.PlaySubscriptionStateRepository
import pl.lordator.android.lib.paywall.subscription.play.repository.SubscriptionStateRepository
import pl.lordator.android.lib.paywall.term.api.TermsApiClient
import pl.lordator.android.lib.paywall.term.domain.GetTermsUseCase
import pl.lordator.android.lib.paywall.term.domain.PianoTermLogger
import pl.lordator.android.lib.paywall.term.domain.SendLogUseCase
import pl.lordator.android.lib.paywall.term.domain.TermLogger
import pl.lordator.android.lib.paywall.term.repository.TermsRepository
import pl.lordator.android.lib.paywall.term.repository.TermsRepositoryData
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApi

@Module
@Suppress("TooManyFunctions")
internal class PaywallModule {

    /**
     * Unscoped, so each injection point gets its own use case. Its SubscriptionBuyer is unscoped
     * too, but every PlaySubscriptionBuyer still shares the singleton StateInfo.
     */
    @Provides
    @JvmName("providesBuySubscriptionUseCase\$paywall_release")
    internal fun providesBuySubscriptionUseCase(
            subscriptionRepository: SubscriptionBuyer,
            threadExecutor: BackgroundExecutor
    ): BuySubscriptionUseCase {
        return BuySubscriptionUseCase(subscriptionRepository, threadExecutor)
    }

    /**
     * Unscoped, and the ComposerWithOffline it receives is also rebuilt for each request by
     * providesComposerWithOffline.
     */
    @Provides
    @JvmName("providesCallComposerWithOfflineUseCase\$paywall_release")
    internal fun providesCallComposerWithOfflineUseCase(
            composerRepository: ComposerWithOffline,
            threadExecutor: BackgroundExecutor
    ): CallComposerWithOfflineUseCase {
        return CallComposerWithOfflineUseCase(composerRepository, threadExecutor)
    }

    /**
     * Binds ComposerWithOffline to PianoComposerWithOffline. Although each composer is new, it is
     * handed the singleton StateInfo and PaywallPreferences, so it shares the same StateInfo
     * object as Paywall.
     */
    @Provides
    @JvmName("providesComposerWithOffline\$paywall_release")
    internal fun providesComposerWithOffline(
            composerManager: ComposerManager,
            paywallPreferences: PaywallPreferences,
            stateInfo: StateInfo,
            context: Context, account: PaywallAccount
    ): ComposerWithOffline {
        return PianoComposerWithOffline(composerManager, paywallPreferences, stateInfo, context, account)
    }

    /**
     * One SubscriptionResultPreferences per component; providesPaywallPreferences passes this same
     * instance into CachedPreferences.
     */
    @Provides
    @Singleton
    @JvmName("providesConversionPreferences\$paywall_release")
    internal fun providesConversionPreferences(context: Context): SubscriptionResultPreferences {
        return SubscriptionResultPreferences(context)
    }

    /**
     * Binds ConversionRepository to ConversionRepositoryManager. The manager is unscoped, but the
     * ReplaceUserApi, PaywallPreferences and PaidEventAnalytics it receives are all singletons, so
     * separate managers share them.
     */
    @Provides
    @JvmName("providesConversionRepository\$paywall_release")
    internal fun providesConversionRepository(
            conversionApiClient: ConversionApiClient,
            playAccessVerifier: PlayAccessVerifier,
            replaceUserApi: ReplaceUserApi,
            account: PaywallAccount,
            configuration: PaywallConfiguration,
            preferences: PaywallPreferences,
            paidEventAnalytics: PaidEventAnalytics
    ): ConversionRepository {
        return ConversionRepositoryManager(
                conversionApiClient, playAccessVerifier, replaceUserApi,
                account, configuration, preferences, paidEventAnalytics
        )
    }

    /**
     * One DeviceLimitApi per component. It receives the same InterceptorFactory instance as
     * PianoApi and ReplaceUserApi.
     */
    @Provides
    @Singleton
    @JvmName("providesDeviceLimitApi\$paywall_release")
    internal fun providesDeviceLimitApi(
            pianoConfiguration: PaywallConfiguration,
            interceptorFactory: InterceptorFactory
    ): DeviceLimitApi {
        return DeviceLimitApi(pianoConfiguration, interceptorFactory)
    }

    /**
     * Singleton client over the singleton DeviceLimitApi; StateInfo is given this same instance.
     */
    @Provides
    @Singleton
    @JvmName("providesDeviceLimitApiClient\$paywall_release")
    internal fun providesDeviceLimitApiClient(
            context: Context,
            apiInvoker: DeviceLimitApi,
            configuration: PaywallConfiguration,
            account: PaywallAccount,
            preferences: PaywallPreferences
    ): DeviceLimitApiClient {
        return DeviceLimitApiClient(
                context,
                apiInvoker,
                configuration,
                account,
                preferences
        )
    }

    /**
     * Singleton, so Paywall and every PlaySubscriptionBuyer receive the same FacebookAnalytics.
     */
    @Provides
    @Singleton
    @JvmName("providesFacebookAnalytics\$paywall_release")
    internal fun providesFacebookAnalytics(
            context: Context
    ): FacebookAnalytics {
        return FacebookAnalytics(context)
    }

    /**
     * Singleton even though it wraps BackgroundExecutor, unlike the buy and terms use cases;
     * StateInfo is its consumer in this module.
     */
    @Provides
    @Singleton
    @JvmName("providesGetPianoSubscriptionStatusUseCase\$paywall_release")
    internal fun providesGetPianoSubscriptionStatusUseCase(
            subscriptionPianoRepository: SubscriptionStatusApiClient,
            threadExecutor: BackgroundExecutor
    ): GetPianoSubscriptionStatusUseCase {
        return GetPianoSubscriptionStatusUseCase(subscriptionPianoRepository, threadExecutor)
    }

    /**
     * Takes no executor, unlike the other use cases here; Play status comes only through
     * SubscriptionStateRepository.
     */
    @Provides
    @Singleton
    @JvmName("providesGetPlaySubscriptionStatusUseCase\$paywall_release")
    internal fun providesGetPlaySubscriptionStatusUseCase(
            subscriptionStateRepository: SubscriptionStateRepository
    ): GetPlaySubscriptionStatusUseCase {
        return GetPlaySubscriptionStatusUseCase(subscriptionStateRepository)
    }

    /**
     * Unscoped, and so is the TermsRepository it takes, so each injection also creates a new
     * TermsRepositoryData.
     */
    @Provides
    @JvmName("providesGetTermsUseCase\$paywall_release")
    internal fun providesGetTermsUseCase(
            termsRepository: TermsRepository,
            threadExecutor: BackgroundExecutor
    ): GetTermsUseCase {
        return GetTermsUseCase(termsRepository, threadExecutor)
    }

    /**
     * OkHttp's BASIC level logs only request and response lines, such as method, URL, status code,
     * duration and body size, with no headers or bodies.
     */
    @Provides
    @Singleton
    @JvmName("providesHttpLoggingInterceptor\$paywall_release")
    internal fun providesHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // Every log message is prefixed with "API " and written to RingLogger under logCategory,
        // so a response line "<-- 200 ..." is recorded as "API <-- 200 ...".
        return HttpLoggingInterceptor { message ->
            RingLogger.info("API $message", logCategory)
        }.setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * Bundles the five interceptors into one singleton factory, so every API class built in this
     * module works from a single shared set.
     */
    @Provides
    @Singleton
    @JvmName("providesInterceptorFactory\$paywall_release")
    internal fun providesInterceptorFactory(
            userAgent: UserAgentInterceptor,
            httpLogging: HttpLoggingInterceptor,
            authHeader: AuthHeaderInterceptor,
            queryParameters: QueryParametersInterceptor,
            accountSid: AccountSidInterceptor
    ): InterceptorFactory {
        return InterceptorFactory(
                userAgent,
                httpLogging,
                authHeader,
                queryParameters,
                accountSid
        )
    }

    /**
     * Top of the graph, joining StateInfo, the purchase and composer use cases, ComposerManager,
     * FacebookAnalytics and configuration. Because Paywall is a singleton, it keeps the one
     * BuySubscriptionUseCase and CallComposerWithOfflineUseCase built for it, even though those
     * providers are unscoped.
     */
    @Provides
    @Singleton
    @JvmName("providesPaywall\$paywall_release")
    internal fun providesPaywall(
            stateInfo: StateInfo,
            buySubscriptionUseCase: BuySubscriptionUseCase,
            composerUseCase: CallComposerWithOfflineUseCase,
            pianoComposerExecutor: ComposerManager,
            facebookAnalytics: FacebookAnalytics,
            pianoConfiguration: PaywallConfiguration
    ): Paywall {
        return Paywall(
                stateInfo,
                buySubscriptionUseCase,
                composerUseCase,
                pianoComposerExecutor,
                facebookAnalytics,
                pianoConfiguration
        )
    }

    /**
     * Singleton; ConversionRepositoryManager is given this same PaidEventAnalytics.
     */
    @Provides
    @Singleton
    @JvmName("providesPaywallAnalytics\$paywall_release")
    internal fun providesPaywallAnalytics(
            pianoConfiguration: PaywallConfiguration,
            paywallPreferences: PaywallPreferences
    ): PaidEventAnalytics {
        return PaidEventAnalytics(pianoConfiguration, paywallPreferences)
    }

    /**
     * Binds PaywallPreferences to CachedPreferences. The singleton scope means the composer, the
     * conversion and device-limit clients, PaidEventAnalytics and StateInfo all hold one
     * CachedPreferences instance.
     */
    @Provides
    @Singleton
    @JvmName("providesPaywallPreferences\$paywall_release")
    internal fun providesPaywallPreferences(
            context: Context,
            pianoConfiguration: PaywallConfiguration,
            subscriptionResultPreferences: SubscriptionResultPreferences
    ): PaywallPreferences {
        return CachedPreferences(context, pianoConfiguration, subscriptionResultPreferences)
    }

    /**
     * In this module PianoApi is consumed only by PianoSubscriptionStatusApiClient.
     */
    @Provides
    @Singleton
    @JvmName("providesPianoApi\$paywall_release")
    internal fun providesPianoApi(
            pianoConfiguration: PaywallConfiguration,
            interceptorFactory: InterceptorFactory
    ): PianoApi {
        return PianoApi(pianoConfiguration, interceptorFactory)
    }

    /**
     * Two types share the simple name BillingClientHelper. The parameter is the one from the
     * price.billingclient package, written fully qualified so it does not clash with the imported
     * price.BillingClientHelper that this method returns. PlayBillingClientHelper wraps the former
     * to provide the latter, and because this provider is unscoped, each
     * IntroductoryParametersUpdater gets its own wrapper.
     */
    @Provides
    @JvmName("providesPriceUpdater\$paywall_release")
    internal fun providesPriceUpdater(
            billingClientHelper: pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper
    ): BillingClientHelper {
        return PlayBillingClientHelper(billingClientHelper)
    }

    /**
     * Singleton; in this module ConversionRepositoryManager is its consumer.
     */
    @Provides
    @Singleton
    @JvmName("providesReplaceUserApi\$paywall_release")
    internal fun providesReplaceUserApi(
            pianoConfiguration: PaywallConfiguration,
            interceptorFactory: InterceptorFactory
    ): ReplaceUserApi {
        return ReplaceUserApi(pianoConfiguration, interceptorFactory)
    }

    /**
     * Singleton; its TermLogger is the PianoTermLogger bound in providesTermLogger.
     */
    @Provides
    @Singleton
    @JvmName("providesSendLogUseCase\$paywall_release")
    internal fun providesSendLogUseCase(
            logRepository: TermLogger,
            threadExecutor: BackgroundExecutor
    ): SendLogUseCase {
        return SendLogUseCase(logRepository, threadExecutor)
    }

    /**
     * StateInfo gathers both subscription-status sources, the account, configuration, preferences,
     * terms fetcher, Firebase user properties, device-limit client and ComposerManager. Paywall,
     * SubscriptionBuyer and ComposerWithOffline all depend on it, so StateInfo must not take any
     * of them, or Dagger rejects the dependency cycle at build time.
     */
    @Provides
    @Singleton
    @JvmName("providesStateInfo\$paywall_release")
    internal fun providesStateInfo(
            getPlaySubscriptionStatusUseCase: GetPlaySubscriptionStatusUseCase,
            getPianoSubscriptionStatusUseCase: GetPianoSubscriptionStatusUseCase,
            account: PaywallAccount,
            paywallPreferences: PaywallPreferences,
            pianoConfiguration: PaywallConfiguration,
            termsAndPricesFetcher: TermsAndPricesFetcher,
            firebaseUserPropertyManager: FirebaseUserPropertyManager,
            deviceLimitApiClient: DeviceLimitApiClient,
            composerManager: ComposerManager
    ): StateInfo {
        // Arguments follow StateInfo's constructor order, which puts paywallPreferences second,
        // not the order of the provider's parameters. The neighbouring types differ, so swapping
        // them would not compile.
        return StateInfo(
                getPlaySubscriptionStatusUseCase,
                paywallPreferences,
                getPianoSubscriptionStatusUseCase,
                account,
                pianoConfiguration,
                termsAndPricesFetcher,
                firebaseUserPropertyManager,
                deviceLimitApiClient,
                composerManager
        )
    }

    /**
     * Binds SubscriptionBuyer to PlaySubscriptionBuyer; unscoped, so a new one is built whenever a
     * BuySubscriptionUseCase is.
     */
    @Provides
    @JvmName("providesSubscriptionBuyer\$paywall_release")
    internal fun providesSubscriptionBuyer(
            billingClientBuyer: BillingClientBuyer,
            stateInfo: StateInfo,
            facebookAnalytics: FacebookAnalytics
    ): SubscriptionBuyer {
        return PlaySubscriptionBuyer(billingClientBuyer, stateInfo, facebookAnalytics)
    }

    /**
     * Binds SubscriptionStateRepository to PlaySubscriptionStateRepository over
     * PlaySubscriptionInfo; it is a singleton, as is the Play status use case built on it.
     */
    @Provides
    @Singleton
    @JvmName("providesSubscriptionStateRepository\$paywall_release")
    internal fun providesSubscriptionStateRepository(
            playSubscriptionInfo: PlaySubscriptionInfo
    ): SubscriptionStateRepository {
        return PlaySubscriptionStateRepository(playSubscriptionInfo)
    }

    /**
     * Binds SubscriptionStatusApiClient to PianoSubscriptionStatusApiClient, combining the shared
     * PianoApi with the account and configuration.
     */
    @Provides
    @Singleton
    @JvmName("providesSubscriptionStatusApiClient\$paywall_release")
    internal fun providesSubscriptionStatusApiClient(
            apiInvoker: PianoApi,
            account: PaywallAccount,
            configuration: PaywallConfiguration
    ): SubscriptionStatusApiClient {
        return PianoSubscriptionStatusApiClient(apiInvoker, account, configuration)
    }

    /**
     * Binds TermLogger to PianoTermLogger, built over ConversionLoggerApiClient.
     */
    @Provides
    @Singleton
    @JvmName("providesTermLogger\$paywall_release")
    internal fun providesTermLogger(
            conversionLoggerApiClient: ConversionLoggerApiClient
    ): TermLogger {
        return PianoTermLogger(conversionLoggerApiClient)
    }

    /**
     * Binds TermsRepository to TermsRepositoryData, combining the terms and bundle API clients.
     */
    @Provides
    @JvmName("providesTermsRepository\$paywall_release")
    internal fun providesTermsRepository(
            termsApiClient: TermsApiClient,
            bundleApiClient: BundleApiClient
    ): TermsRepository {
        return TermsRepositoryData(termsApiClient, bundleApiClient)
    }

    /**
     * Unscoped; it receives the PlayBillingClientHelper from providesPriceUpdater together with
     * BackgroundExecutor.
     */
    @Provides
    @JvmName("providesUpdatePriceUseCase\$paywall_release")
    internal fun providesUpdatePriceUseCase(
            billingClientHelper: BillingClientHelper,
            threadExecutor: BackgroundExecutor
    ): IntroductoryParametersUpdater {
        return IntroductoryParametersUpdater(billingClientHelper, threadExecutor)
    }

    /**
     * The user-agent string is computed from UserAgentProvider.userAgentFor(context) when this
     * singleton is first built. The interceptor gets that value, and the singleton scope means it
     * is not recomputed for the component's lifetime.
     */
    @Provides
    @Singleton
    @JvmName("providesUserAgentInterceptor\$paywall_release")
    internal fun providesUserAgentInterceptor(
            context: Context
    ): UserAgentInterceptor {
        return UserAgentInterceptor(
            UserAgentProvider.userAgentFor(context)
        )
    }
}
