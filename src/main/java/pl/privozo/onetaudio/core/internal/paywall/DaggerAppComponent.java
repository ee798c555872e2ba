/*
 * Wires the paywall object graph and hands the finished Paywall, PaywallAccount and
 * PaywallConfiguration to a PaywallServiceWithPaid. A Builder collects an AppModule, which is
 * required, and a PaywallModule, which falls back to a new instance, and then constructs
 * AppComponentImpl. Its constructor runs three initialize steps that chain providers together:
 * each binding's factory receives the providers of its dependencies, so no dependency object is
 * built until something calls get, which inject does. Providers wrapped in DoubleCheck keep the
 * first instance they build and share it across the graph, while bare factories build a new object
 * on every get.
 */
package pl.privozo.onetaudio.core.internal.paywall;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.executor.BackgroundExecutor;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.lordator.android.lib.module.UserAgentInterceptor;
import pl.lordator.android.lib.paywall.Paywall;
import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;
import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics;
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager;
import pl.lordator.android.lib.paywall.analytics.FirebaseUserPropertyManager_Factory;
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics;
import pl.lordator.android.lib.paywall.bundle.BundleApiClient;
import pl.lordator.android.lib.paywall.bundle.BundleApiClient_Factory;
import pl.lordator.android.lib.paywall.composer.ComposerManager;
import pl.lordator.android.lib.paywall.composer.ComposerManager_Factory;
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase;
import pl.lordator.android.lib.paywall.composer.repository.ComposerWithOffline;
import pl.lordator.android.lib.paywall.conversion.api.ConversionApiClient;
import pl.lordator.android.lib.paywall.conversion.api.ConversionApiClient_Factory;
import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient;
import pl.lordator.android.lib.paywall.conversion.api.ConversionLoggerApiClient_Factory;
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepository;
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApi;
import pl.lordator.android.lib.paywall.devicelimit.api.DeviceLimitApiClient;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher_Factory;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesProvider;
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesProvider_Factory;
import pl.lordator.android.lib.paywall.interceptor.AccountSidInterceptor;
import pl.lordator.android.lib.paywall.interceptor.AccountSidInterceptor_Factory;
import pl.lordator.android.lib.paywall.interceptor.AuthHeaderInterceptor;
import pl.lordator.android.lib.paywall.interceptor.AuthHeaderInterceptor_Factory;
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory;
import pl.lordator.android.lib.paywall.interceptor.QueryParametersInterceptor;
import pl.lordator.android.lib.paywall.interceptor.QueryParametersInterceptor_Factory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesConversionRepository$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesDeviceLimitApiClient$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesFacebookAnalytics$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesHttpLoggingInterceptor$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesPaywall$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesPianoApi$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesStateInfo$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesTermLogger$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesTermsRepository$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.ioc.PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory;
import pl.lordator.android.lib.paywall.piano.api.PianoApi;
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences;
import pl.lordator.android.lib.paywall.preferences.internal.SubscriptionResultPreferences;
import pl.lordator.android.lib.paywall.price.StateInfo;
import pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper;
import pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper_Factory;
import pl.lordator.android.lib.paywall.price.helper.PriceUrlAdder;
import pl.lordator.android.lib.paywall.price.helper.PriceUrlAdder_Factory;
import pl.lordator.android.lib.paywall.price.repository.IntroductoryParametersUpdater;
import pl.lordator.android.lib.paywall.subscription.piano.api.SubscriptionStatusApiClient;
import pl.lordator.android.lib.paywall.subscription.piano.repository.GetPianoSubscriptionStatusUseCase;
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier;
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier_Factory;
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo;
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo_Factory;
import pl.lordator.android.lib.paywall.subscription.play.SubscriptionBuyer;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientBuyer_Factory;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection_Factory;
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientPurchaseAcknowledge_Factory;
import pl.lordator.android.lib.paywall.subscription.play.logger.BuySubscriptionLogger;
import pl.lordator.android.lib.paywall.subscription.play.logger.BuySubscriptionLogger_Factory;
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase;
import pl.lordator.android.lib.paywall.subscription.play.repository.GetPlaySubscriptionStatusUseCase;
import pl.lordator.android.lib.paywall.subscription.play.repository.SubscriptionStateRepository;
import pl.lordator.android.lib.paywall.term.api.TermsApiClient;
import pl.lordator.android.lib.paywall.term.api.TermsApiClient_Factory;
import pl.lordator.android.lib.paywall.term.domain.GetTermsUseCase;
import pl.lordator.android.lib.paywall.term.domain.SendLogUseCase;
import pl.lordator.android.lib.paywall.term.domain.TermLogger;
import pl.lordator.android.lib.paywall.term.repository.TermsRepository;
import pl.lordator.android.lib.paywall.user.api.ReplaceUserApi;
import pl.lordator.android.lib.toolkit.domain.executor.implicitly.JobExecutor;
import pl.lordator.android.lib.toolkit.domain.executor.implicitly.JobExecutor_Factory;
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid;
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid_MembersInjector;

/**
 * Abstract with only a static builder() method, so the Builder is the only way to get an
 * AppComponent from here.
 */
@DaggerGenerated
public abstract class DaggerAppComponent {
  /**
   * Callers chain appModule(...), optionally paywallModule(...), then build(); each call returns a
   * new Builder, so module settings never carry over between components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both setters pass their argument through checkNotNull, which throws NullPointerException on
   * null, so a module can be left unset only by not calling its setter.
   */
  public static final class Builder {
    /**
     * Stays null until appModule(...) is called; build() refuses to continue while it is still
     * null.
     */
    private AppModule appModule;

    /**
     * May stay null; build() fills it with a default-constructed PaywallModule.
     */
    private PaywallModule paywallModule;

    /**
     * Private, so builder() is the only way to create one.
     */
    private Builder() {
    }

    /**
     * Returns this for chaining; calling it twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder paywallModule(PaywallModule paywallModule) {
      this.paywallModule = Preconditions.checkNotNull(paywallModule);
      return this;
    }

    /**
     * Example: builder().appModule(m).build() passes m through the requirement check, finds
     * paywallModule null, creates new PaywallModule() and constructs the component with both;
     * without appModule(...), checkBuilderRequirement throws IllegalStateException before any
     * provider is created.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The default is stored back in the field, so calling build() a second time on the same
      // Builder reuses that same PaywallModule.
      if (paywallModule == null) {
        this.paywallModule = new PaywallModule();
      }
      // Each build() returns a separate component with its own DoubleCheck caches, so two
      // components never share scoped instances through these providers, even when given the same
      // modules.
      return new AppComponentImpl(appModule, paywallModule);
    }
  }

  /**
   * Holds one provider field per binding; the constructor assigns every field once, and afterwards
   * they are read only by the injection methods.
   */
  public static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Scoped Context from AppModule, read by the billing connection, both preference stores, the
     * user-agent interceptor, FirebaseUserPropertyManager, the device-limit client,
     * ComposerManager, Facebook analytics and the offline composer binding.
     */
    private Provider<Context> providesApplicationContextProvider;

    /**
     * Scoped, so BillingClientHelper, PlayAccessVerifier, PlaySubscriptionInfo and
     * BillingClientBuyer all work through one BillingClientConnection.
     */
    private Provider<BillingClientConnection> billingClientConnectionProvider;

    /**
     * Scoped configuration from AppModule; many bindings read it, and inject passes the same
     * instance to the service.
     */
    private Provider<PaywallConfiguration> providesPaywallConfigurationProvider;

    /**
     * Its only consumer is the PaywallPreferences binding.
     */
    private Provider<SubscriptionResultPreferences> providesConversionPreferences$paywall_releaseProvider;

    /**
     * Scoped, so every binding that reads paywall preferences sees the same PaywallPreferences
     * object.
     */
    private Provider<PaywallPreferences> providesPaywallPreferences$paywall_releaseProvider;

    /**
     * Scoped account from AppModule, shared by the interceptors, API clients, StateInfo and the
     * service.
     */
    private Provider<PaywallAccount> providesPaywallAccountProvider;

    private Provider<UserAgentInterceptor> providesUserAgentInterceptor$paywall_releaseProvider;

    private Provider<HttpLoggingInterceptor> providesHttpLoggingInterceptor$paywall_releaseProvider;

    /**
     * This provider and the next two are unscoped, so each get builds a new interceptor; the
     * scoped InterceptorFactory binding is their only reader.
     */
    private Provider<AuthHeaderInterceptor> authHeaderInterceptorProvider;

    private Provider<QueryParametersInterceptor> queryParametersInterceptorProvider;

    private Provider<AccountSidInterceptor> accountSidInterceptorProvider;

    /**
     * Scoped; PianoApi, ReplaceUserApi and DeviceLimitApi are all built with this one
     * InterceptorFactory.
     */
    private Provider<InterceptorFactory> providesInterceptorFactory$paywall_releaseProvider;

    /**
     * Scoped; the conversion, terms, bundle, subscription-status and conversion-logger clients all
     * read this one PianoApi.
     */
    private Provider<PianoApi> providesPianoApi$paywall_releaseProvider;

    /**
     * Scoped and read by both ConversionApiClient and TermsAndPricesFetcher, so they share one
     * TermsAndPricesProvider.
     */
    private Provider<TermsAndPricesProvider> termsAndPricesProvider;

    private Provider<PaidEventAnalytics> providesPaywallAnalytics$paywall_releaseProvider;

    /**
     * This provider and the next two are unscoped, so each get creates a new client.
     */
    private Provider<ConversionApiClient> conversionApiClientProvider;

    private Provider<TermsApiClient> termsApiClientProvider;

    private Provider<BundleApiClient> bundleApiClientProvider;

    /**
     * Unscoped, so every GetTermsUseCase built gets its own TermsRepository.
     */
    private Provider<TermsRepository> providesTermsRepository$paywall_releaseProvider;

    private Provider<JobExecutor> jobExecutorProvider;

    private Provider<BackgroundExecutor> provideThreadExecutor$core_releaseProvider;

    private Provider<GetTermsUseCase> providesGetTermsUseCase$paywall_releaseProvider;

    /**
     * Typed with the BillingClientHelper from the price package, a different type from the
     * imported price.billingclient.BillingClientHelper held in the next field; its binding is
     * built from that other helper.
     */
    private Provider<pl.lordator.android.lib.paywall.price.BillingClientHelper> providesPriceUpdater$paywall_releaseProvider;

    private Provider<BillingClientHelper> billingClientHelperProvider;

    /**
     * Named for an update-price binding but holds an IntroductoryParametersUpdater.
     */
    private Provider<IntroductoryParametersUpdater> providesUpdatePriceUseCase$paywall_releaseProvider;

    /**
     * Unscoped, so PlayAccessVerifier, ComposerManager and StateInfo each receive their own
     * TermsAndPricesFetcher when they are built.
     */
    private Provider<TermsAndPricesFetcher> termsAndPricesFetcherProvider;

    /**
     * Unscoped; read by ConversionRepository and ComposerManager, so each gets a separate verifier
     * and with it a separate fetcher.
     */
    private Provider<PlayAccessVerifier> playAccessVerifierProvider;

    private Provider<ReplaceUserApi> providesReplaceUserApi$paywall_releaseProvider;

    private Provider<ConversionRepository> providesConversionRepository$paywall_releaseProvider;

    /**
     * Unscoped; its only reader is the scoped SubscriptionStateRepository binding.
     */
    private Provider<PlaySubscriptionInfo> playSubscriptionInfoProvider;

    /**
     * This field and the three after it are scoped, giving one status path for Play and one for
     * the subscription-status API per component.
     */
    private Provider<SubscriptionStateRepository> providesSubscriptionStateRepository$paywall_releaseProvider;

    private Provider<GetPlaySubscriptionStatusUseCase> providesGetPlaySubscriptionStatusUseCase$paywall_releaseProvider;

    private Provider<SubscriptionStatusApiClient> providesSubscriptionStatusApiClient$paywall_releaseProvider;

    private Provider<GetPianoSubscriptionStatusUseCase> providesGetPianoSubscriptionStatusUseCase$paywall_releaseProvider;

    /**
     * Unscoped; StateInfo is its only reader.
     */
    private Provider<FirebaseUserPropertyManager> firebaseUserPropertyManagerProvider;

    private Provider<DeviceLimitApi> providesDeviceLimitApi$paywall_releaseProvider;

    private Provider<DeviceLimitApiClient> providesDeviceLimitApiClient$paywall_releaseProvider;

    /**
     * Unscoped; ComposerManager is its only reader.
     */
    private Provider<PriceUrlAdder> priceUrlAdderProvider;

    /**
     * Scoped; StateInfo, the offline composer binding and Paywall share one ComposerManager.
     */
    private Provider<ComposerManager> composerManagerProvider;

    /**
     * Scoped; SubscriptionBuyer, the offline composer binding and Paywall all read this one
     * StateInfo.
     */
    private Provider<StateInfo> providesStateInfo$paywall_releaseProvider;

    private Provider<TermLogger> providesTermLogger$paywall_releaseProvider;

    private Provider<ConversionLoggerApiClient> conversionLoggerApiClientProvider;

    /**
     * Scoped; its only reader is BuySubscriptionLogger.
     */
    private Provider<SendLogUseCase> providesSendLogUseCase$paywall_releaseProvider;

    private Provider<BuySubscriptionLogger> buySubscriptionLoggerProvider;

    /**
     * Unscoped; only the SubscriptionBuyer binding reads it.
     */
    private Provider<BillingClientBuyer> billingClientBuyerProvider;

    private Provider<FacebookAnalytics> providesFacebookAnalytics$paywall_releaseProvider;

    /**
     * This field and the three after it are unscoped; each is read only by the next binding in the
     * chain, ending at Paywall.
     */
    private Provider<SubscriptionBuyer> providesSubscriptionBuyer$paywall_releaseProvider;

    private Provider<BuySubscriptionUseCase> providesBuySubscriptionUseCase$paywall_releaseProvider;

    private Provider<ComposerWithOffline> providesComposerWithOffline$paywall_releaseProvider;

    private Provider<CallComposerWithOfflineUseCase> providesCallComposerWithOfflineUseCase$paywall_releaseProvider;

    /**
     * Scoped, so every inject hands out the same Paywall.
     */
    private Provider<Paywall> providesPaywall$paywall_releaseProvider;

    /**
     * The three steps must run in this order: later ones pass fields assigned by earlier ones to
     * their factories, and a factory created before its input field is set would capture null.
     */
    private AppComponentImpl(AppModule appModuleParam, PaywallModule paywallModuleParam) {

      initialize(appModuleParam, paywallModuleParam);
      // For example, the fetcher created here takes the GetTermsUseCase and
      // IntroductoryParametersUpdater providers assigned in initialize.
      initialize2(appModuleParam, paywallModuleParam);
      // Paywall needs StateInfo, ComposerManager and the buy and offline-composer use cases, all
      // assigned in initialize2.
      initialize3(appModuleParam, paywallModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam,
        final PaywallModule paywallModuleParam) {
      // DoubleCheck makes the first get build and store the Context, and later gets return that
      // same object; lines without this wrapper build a new object on every get.
      this.providesApplicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContextFactory.create(appModuleParam));
      // Placed after the context provider because the connection factory captures that field's
      // current value.
      this.billingClientConnectionProvider = DoubleCheck.provider(BillingClientConnection_Factory.create(providesApplicationContextProvider));
      this.providesPaywallConfigurationProvider = DoubleCheck.provider(AppModule_ProvidesPaywallConfigurationFactory.create(appModuleParam));
      this.providesConversionPreferences$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesConversionPreferences$paywall_releaseFactory.create(paywallModuleParam, providesApplicationContextProvider));
      // The conversion preferences, context and configuration providers are assigned above because
      // this factory takes all three.
      this.providesPaywallPreferences$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesPaywallPreferences$paywall_releaseFactory.create(paywallModuleParam, providesApplicationContextProvider, providesPaywallConfigurationProvider, providesConversionPreferences$paywall_releaseProvider));
      this.providesPaywallAccountProvider = DoubleCheck.provider(AppModule_ProvidesPaywallAccountFactory.create(appModuleParam));
      this.providesUserAgentInterceptor$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesUserAgentInterceptor$paywall_releaseFactory.create(paywallModuleParam, providesApplicationContextProvider));
      this.providesHttpLoggingInterceptor$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesHttpLoggingInterceptor$paywall_releaseFactory.create(paywallModuleParam));
      // Without DoubleCheck, every get creates a new AuthHeaderInterceptor from the shared
      // configuration.
      this.authHeaderInterceptorProvider = AuthHeaderInterceptor_Factory.create(providesPaywallConfigurationProvider);
      this.queryParametersInterceptorProvider = QueryParametersInterceptor_Factory.create(providesPaywallConfigurationProvider);
      this.accountSidInterceptorProvider = AccountSidInterceptor_Factory.create(providesPaywallAccountProvider);
      // The five interceptor providers are combined here, so all three HTTP APIs built from this
      // factory share the same interceptor set.
      this.providesInterceptorFactory$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesInterceptorFactory$paywall_releaseFactory.create(paywallModuleParam, providesUserAgentInterceptor$paywall_releaseProvider, providesHttpLoggingInterceptor$paywall_releaseProvider, authHeaderInterceptorProvider, queryParametersInterceptorProvider, accountSidInterceptorProvider));
      // Built from the configuration and the shared InterceptorFactory, then cached.
      this.providesPianoApi$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesPianoApi$paywall_releaseFactory.create(paywallModuleParam, providesPaywallConfigurationProvider, providesInterceptorFactory$paywall_releaseProvider));
      this.termsAndPricesProvider = DoubleCheck.provider(TermsAndPricesProvider_Factory.create(providesPaywallPreferences$paywall_releaseProvider, providesPaywallConfigurationProvider));
      this.providesPaywallAnalytics$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesPaywallAnalytics$paywall_releaseFactory.create(paywallModuleParam, providesPaywallConfigurationProvider, providesPaywallPreferences$paywall_releaseProvider));
      // Unscoped, so each get creates a ConversionApiClient around the shared PianoApi,
      // preferences, TermsAndPricesProvider and analytics.
      this.conversionApiClientProvider = ConversionApiClient_Factory.create(providesPianoApi$paywall_releaseProvider, providesPaywallPreferences$paywall_releaseProvider, termsAndPricesProvider, providesPaywallAnalytics$paywall_releaseProvider);
      this.termsApiClientProvider = TermsApiClient_Factory.create(providesPianoApi$paywall_releaseProvider);
      this.bundleApiClientProvider = BundleApiClient_Factory.create(providesPianoApi$paywall_releaseProvider);
      // Combines the terms and bundle clients; since both are unscoped, each repository gets fresh
      // clients.
      this.providesTermsRepository$paywall_releaseProvider = PaywallModule_ProvidesTermsRepository$paywall_releaseFactory.create(paywallModuleParam, termsApiClientProvider, bundleApiClientProvider);
      // Here the static JobExecutor factory is wrapped, so this component holds one JobExecutor.
      // The thread executor built from it is also scoped, so the terms, price, piano-status,
      // send-log, buy and composer use cases all share it.
      this.jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create());
      // Scoped, so every use case that takes this executor gets the same BackgroundExecutor.
      this.provideThreadExecutor$core_releaseProvider = DoubleCheck.provider(AppModule_ProvideThreadExecutor$core_releaseFactory.create(appModuleParam, jobExecutorProvider));
      // The use case receives the repository and the shared executor; it is unscoped, so each
      // fetcher builds its own.
      this.providesGetTermsUseCase$paywall_releaseProvider = PaywallModule_ProvidesGetTermsUseCase$paywall_releaseFactory.create(paywallModuleParam, providesTermsRepository$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider);
      // Assigned before the price-updater field even though it is declared after it, because the
      // updater factory on the next line captures this provider.
      this.billingClientHelperProvider = BillingClientHelper_Factory.create(billingClientConnectionProvider, providesPaywallPreferences$paywall_releaseProvider);
      this.providesPriceUpdater$paywall_releaseProvider = PaywallModule_ProvidesPriceUpdater$paywall_releaseFactory.create(paywallModuleParam, billingClientHelperProvider);
      // Couples the price updater with the shared executor; unscoped like the terms use case.
      this.providesUpdatePriceUseCase$paywall_releaseProvider = PaywallModule_ProvidesUpdatePriceUseCase$paywall_releaseFactory.create(paywallModuleParam, providesPriceUpdater$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AppModule appModuleParam,
        final PaywallModule paywallModuleParam) {
      // Combines the terms use case, the introductory-parameters updater, preferences,
      // TermsAndPricesProvider and configuration.
      this.termsAndPricesFetcherProvider = TermsAndPricesFetcher_Factory.create(providesGetTermsUseCase$paywall_releaseProvider, providesUpdatePriceUseCase$paywall_releaseProvider, providesPaywallPreferences$paywall_releaseProvider, termsAndPricesProvider, providesPaywallConfigurationProvider);
      // The verifier reads the shared billing connection and preferences and gets its own fetcher.
      this.playAccessVerifierProvider = PlayAccessVerifier_Factory.create(billingClientConnectionProvider, providesPaywallPreferences$paywall_releaseProvider, termsAndPricesFetcherProvider);
      this.providesReplaceUserApi$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesReplaceUserApi$paywall_releaseFactory.create(paywallModuleParam, providesPaywallConfigurationProvider, providesInterceptorFactory$paywall_releaseProvider));
      // Eight providers feed the conversion repository, including the verifier and with it the
      // fetcher and terms use case beneath it.
      this.providesConversionRepository$paywall_releaseProvider = PaywallModule_ProvidesConversionRepository$paywall_releaseFactory.create(paywallModuleParam, conversionApiClientProvider, playAccessVerifierProvider, providesReplaceUserApi$paywall_releaseProvider, providesPaywallAccountProvider, providesPaywallConfigurationProvider, providesPaywallPreferences$paywall_releaseProvider, providesPaywallAnalytics$paywall_releaseProvider);
      // The purchase-acknowledge factory is created inline with no field or DoubleCheck, so
      // nothing else in the graph reads it.
      this.playSubscriptionInfoProvider = PlaySubscriptionInfo_Factory.create(billingClientConnectionProvider, providesPaywallPreferences$paywall_releaseProvider, BillingClientPurchaseAcknowledge_Factory.create(), providesPaywallAccountProvider, providesConversionRepository$paywall_releaseProvider);
      // Scoped, so the unscoped PlaySubscriptionInfo beneath it is requested only when this
      // repository is first built.
      this.providesSubscriptionStateRepository$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesSubscriptionStateRepository$paywall_releaseFactory.create(paywallModuleParam, playSubscriptionInfoProvider));
      this.providesGetPlaySubscriptionStatusUseCase$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesGetPlaySubscriptionStatusUseCase$paywall_releaseFactory.create(paywallModuleParam, providesSubscriptionStateRepository$paywall_releaseProvider));
      this.providesSubscriptionStatusApiClient$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesSubscriptionStatusApiClient$paywall_releaseFactory.create(paywallModuleParam, providesPianoApi$paywall_releaseProvider, providesPaywallAccountProvider, providesPaywallConfigurationProvider));
      // Uses the same shared executor as the terms, price, send-log, buy and composer use cases.
      this.providesGetPianoSubscriptionStatusUseCase$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesGetPianoSubscriptionStatusUseCase$paywall_releaseFactory.create(paywallModuleParam, providesSubscriptionStatusApiClient$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider));
      this.firebaseUserPropertyManagerProvider = FirebaseUserPropertyManager_Factory.create(providesApplicationContextProvider, providesPaywallAccountProvider, providesPaywallConfigurationProvider, providesPaywallPreferences$paywall_releaseProvider);
      this.providesDeviceLimitApi$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesDeviceLimitApi$paywall_releaseFactory.create(paywallModuleParam, providesPaywallConfigurationProvider, providesInterceptorFactory$paywall_releaseProvider));
      // The device-limit client takes context, its own API, configuration, account and
      // preferences, and is cached.
      this.providesDeviceLimitApiClient$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesDeviceLimitApiClient$paywall_releaseFactory.create(paywallModuleParam, providesApplicationContextProvider, providesDeviceLimitApi$paywall_releaseProvider, providesPaywallConfigurationProvider, providesPaywallAccountProvider, providesPaywallPreferences$paywall_releaseProvider));
      this.priceUrlAdderProvider = PriceUrlAdder_Factory.create(providesPaywallPreferences$paywall_releaseProvider);
      // Scoped; its eight inputs include the unscoped verifier, PriceUrlAdder and fetcher, so
      // those are built once, when this manager is first requested.
      this.composerManagerProvider = DoubleCheck.provider(ComposerManager_Factory.create(providesApplicationContextProvider, providesPaywallConfigurationProvider, playAccessVerifierProvider, providesPaywallAccountProvider, priceUrlAdderProvider, termsAndPricesFetcherProvider, providesPaywallPreferences$paywall_releaseProvider, providesPaywallAnalytics$paywall_releaseProvider));
      // StateInfo gathers nine providers: both subscription-status use cases, account,
      // preferences, configuration, a fetcher, FirebaseUserPropertyManager, the device-limit
      // client and ComposerManager.
      this.providesStateInfo$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesStateInfo$paywall_releaseFactory.create(paywallModuleParam, providesGetPlaySubscriptionStatusUseCase$paywall_releaseProvider, providesGetPianoSubscriptionStatusUseCase$paywall_releaseProvider, providesPaywallAccountProvider, providesPaywallPreferences$paywall_releaseProvider, providesPaywallConfigurationProvider, termsAndPricesFetcherProvider, firebaseUserPropertyManagerProvider, providesDeviceLimitApiClient$paywall_releaseProvider, composerManagerProvider));
      this.conversionLoggerApiClientProvider = ConversionLoggerApiClient_Factory.create(providesPianoApi$paywall_releaseProvider);
      // The logging chain runs from ConversionLoggerApiClient through TermLogger and
      // SendLogUseCase to BuySubscriptionLogger and finally BillingClientBuyer.
      this.providesTermLogger$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesTermLogger$paywall_releaseFactory.create(paywallModuleParam, conversionLoggerApiClientProvider));
      // Scoped, and runs on the shared executor.
      this.providesSendLogUseCase$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesSendLogUseCase$paywall_releaseFactory.create(paywallModuleParam, providesTermLogger$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider));
      this.buySubscriptionLoggerProvider = BuySubscriptionLogger_Factory.create(providesSendLogUseCase$paywall_releaseProvider);
      // Combines the shared billing connection with the buy logger, configuration, analytics and
      // preferences.
      this.billingClientBuyerProvider = BillingClientBuyer_Factory.create(billingClientConnectionProvider, buySubscriptionLoggerProvider, providesPaywallConfigurationProvider, providesPaywallAnalytics$paywall_releaseProvider, providesPaywallPreferences$paywall_releaseProvider);
      this.providesFacebookAnalytics$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesFacebookAnalytics$paywall_releaseFactory.create(paywallModuleParam, providesApplicationContextProvider));
      // The subscription buyer links the billing client buyer to the shared StateInfo and Facebook
      // analytics.
      this.providesSubscriptionBuyer$paywall_releaseProvider = PaywallModule_ProvidesSubscriptionBuyer$paywall_releaseFactory.create(paywallModuleParam, billingClientBuyerProvider, providesStateInfo$paywall_releaseProvider, providesFacebookAnalytics$paywall_releaseProvider);
      // Wraps the buyer in a use case that runs on the shared executor.
      this.providesBuySubscriptionUseCase$paywall_releaseProvider = PaywallModule_ProvidesBuySubscriptionUseCase$paywall_releaseFactory.create(paywallModuleParam, providesSubscriptionBuyer$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider);
      // The offline composer binding reads the shared ComposerManager, preferences, StateInfo,
      // context and account.
      this.providesComposerWithOffline$paywall_releaseProvider = PaywallModule_ProvidesComposerWithOffline$paywall_releaseFactory.create(paywallModuleParam, composerManagerProvider, providesPaywallPreferences$paywall_releaseProvider, providesStateInfo$paywall_releaseProvider, providesApplicationContextProvider, providesPaywallAccountProvider);
      // Wraps it in a use case on the shared executor.
      this.providesCallComposerWithOfflineUseCase$paywall_releaseProvider = PaywallModule_ProvidesCallComposerWithOfflineUseCase$paywall_releaseFactory.create(paywallModuleParam, providesComposerWithOffline$paywall_releaseProvider, provideThreadExecutor$core_releaseProvider);
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final AppModule appModuleParam,
        final PaywallModule paywallModuleParam) {
      // Paywall takes six providers; as the top of the graph, its first get builds everything
      // reachable from these inputs that is not already cached.
      this.providesPaywall$paywall_releaseProvider = DoubleCheck.provider(PaywallModule_ProvidesPaywall$paywall_releaseFactory.create(paywallModuleParam, providesStateInfo$paywall_releaseProvider, providesBuySubscriptionUseCase$paywall_releaseProvider, providesCallComposerWithOfflineUseCase$paywall_releaseProvider, composerManagerProvider, providesFacebookAnalytics$paywall_releaseProvider, providesPaywallConfigurationProvider));
    }

    /**
     * May be called more than once; each call sets the three members again, and since all three
     * bindings are scoped, every call supplies the same objects.
     */
    @Override
    public void inject(PaywallServiceWithPaid context) {
      injectPaywallServiceWithPaid(context);
    }

    private PaywallServiceWithPaid injectPaywallServiceWithPaid(PaywallServiceWithPaid instance) {
      // The first get here triggers the lazy chain, building StateInfo, ComposerManager, the use
      // cases and their dependencies, so the first inject does most of the object construction.
      PaywallServiceWithPaid_MembersInjector.injectPaywall(instance, providesPaywall$paywall_releaseProvider.get());
      PaywallServiceWithPaid_MembersInjector.injectPaywallAccount(instance, providesPaywallAccountProvider.get());
      PaywallServiceWithPaid_MembersInjector.injectPaywallConfiguration(instance, providesPaywallConfigurationProvider.get());
      return instance;
    }
  }
}
