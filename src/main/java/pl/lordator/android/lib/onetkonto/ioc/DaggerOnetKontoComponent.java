/*
 * Builds the object graph for an OnetKonto client and fills its fields. A caller gets a Builder,
 * must give it an OnetKontoModule, and then calls build. The component's inject method then
 * resolves five members, each through the static helpers of the module factories. The component
 * caches nothing: every inject call, and every dependency path within one call, asks the module
 * again. So one injection requests the token storage three times, and the account configuration
 * and the OkHttp client twice each. Whether those calls yield shared objects is up to the module.
 */
package pl.lordator.android.lib.onetkonto.ioc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import net.openid.appauth.AuthorizationService;

import pl.lordator.android.lib.onetkonto.OnetKonto;
import pl.lordator.android.lib.onetkonto.OnetKonto_MembersInjector;
import pl.lordator.android.lib.onetkonto.account.AccountDashboard;
import pl.lordator.android.lib.onetkonto.network.api.ProfileApi;
import pl.lordator.android.lib.onetkonto.network.api.TemporaryCodeApi;
import pl.lordator.android.lib.onetkonto.oauth.OAuth;

import retrofit2.Retrofit;

@DaggerGenerated
public final class DaggerOnetKontoComponent {
  private DaggerOnetKontoComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private OnetKontoModule onetKontoModule;

    private Builder() {
    }

    public Builder onetKontoModule(OnetKontoModule onetKontoModule) {
      // A null module is rejected here at once with a NullPointerException, so a missing module
      // shows up at this call and not later in build.
      this.onetKontoModule = Preconditions.checkNotNull(onetKontoModule);
      return this;
    }

    public OnetKontoComponent build() {
      // The module is mandatory. If onetKontoModule was never called, build throws an
      // IllegalStateException naming OnetKontoModule instead of returning a component that would
      // fail on its first inject.
      Preconditions.checkBuilderRequirement(onetKontoModule, OnetKontoModule.class);
      return new OnetKontoComponentImpl(onetKontoModule);
    }
  }

  public static final class OnetKontoComponentImpl implements OnetKontoComponent {
    /**
     * This is the single module instance behind every provider call below, and every dependency is
     * derived from it.
     */
    private final OnetKontoModule onetKontoModule;

    private final OnetKontoComponentImpl onetKontoComponentImpl = this;

    private OnetKontoComponentImpl(OnetKontoModule onetKontoModuleParam) {
      this.onetKontoModule = onetKontoModuleParam;
    }

    @Override
    public void inject(OnetKonto client) {
      injectOnetKonto(client);
    }

    /**
     * Members are resolved and set in a fixed order: OAuth, account dashboard, profile API, Gson,
     * then token storage. If a provider throws part-way, the members before it are already set on
     * instance.
     */
    private OnetKonto injectOnetKonto(OnetKonto instance) {
      OnetKonto_MembersInjector.injectOAuth(instance, oAuth());
      OnetKonto_MembersInjector.injectAccountDashboard(instance, accountDashboard());
      OnetKonto_MembersInjector.injectProfileApi(instance, profileApi());
      OnetKonto_MembersInjector.injectGson(instance, OnetKontoModule_ProvideGsonFactory.provideGson(onetKontoModule));
      OnetKonto_MembersInjector.injectTokenStorage(instance, OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory.providesTokenStorage$onetkonto_release(onetKontoModule));
      return instance;
    }

    /**
     * OAuth needs the account configuration, the token storage, an AuthorizationService and the
     * user-agent header map. Each argument is built fresh through its factory before the OAuth
     * provider runs.
     */
    private OAuth oAuth() {
      return OnetKontoModule_ProvidesAuthOKonto$onetkonto_releaseFactory.providesAuthOKonto$onetkonto_release(onetKontoModule, OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory.providesAuthConfigOKonto$onetkonto_release(onetKontoModule), OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory.providesTokenStorage$onetkonto_release(onetKontoModule), authorizationService(), OnetKontoModule_ProvidesUserAgentHeaders$onetkonto_releaseFactory.providesUserAgentHeaders$onetkonto_release(onetKontoModule));
    }

    private AuthorizationService authorizationService() {
      return OnetKontoModule_ProvidesAuthorizationService$onetkonto_releaseFactory.providesAuthorizationService$onetkonto_release(onetKontoModule, OnetKontoModule_ProvidesAppAuthConfiguration$onetkonto_releaseFactory.providesAppAuthConfiguration$onetkonto_release(onetKontoModule));
    }

    private AccountDashboard accountDashboard() {
      return OnetKontoModule_ProvidesAccountDashboardFactory.providesAccountDashboard(onetKontoModule, OnetKontoModule_ProvidesAuthConfigOKonto$onetkonto_releaseFactory.providesAuthConfigOKonto$onetkonto_release(onetKontoModule), OnetKontoModule_ProvidesTokenStorage$onetkonto_releaseFactory.providesTokenStorage$onetkonto_release(onetKontoModule), temporaryCodeApi());
    }

    private ProfileApi profileApi() {
      return OnetKontoModule_ProvideProfileApiFactory.provideProfileApi(onetKontoModule, namedRetrofit2());
    }

    /**
     * This is the Retrofit behind ProfileApi, built by the session provider. namedRetrofit is the
     * other Retrofit, built by the temporary-code provider, and each one gets an OkHttp client
     * from its own provider call.
     */
    private Retrofit namedRetrofit2() {
      return OnetKontoModule_ProvideSessionRetrofitFactory.provideSessionRetrofit(onetKontoModule, OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory.providesOkHttpClient$onetkonto_release(onetKontoModule));
    }

    private TemporaryCodeApi temporaryCodeApi() {
      return OnetKontoModule_ProvideTemporaryCodeApiFactory.provideTemporaryCodeApi(onetKontoModule, namedRetrofit());
    }

    private Retrofit namedRetrofit() {
      return OnetKontoModule_ProvideTemporaryCodeRetrofitFactory.provideTemporaryCodeRetrofit(onetKontoModule, OnetKontoModule_ProvidesOkHttpClient$onetkonto_releaseFactory.providesOkHttpClient$onetkonto_release(onetKontoModule));
    }
  }
}
