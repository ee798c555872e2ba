package pl.lordator.android.lib.paywall.interceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import pl.lordator.android.lib.paywall.PaywallAccount;

/**
 * Builds AccountSidInterceptor through its @Inject constructor. Only the providers are stored, so nothing is
 * resolved until get() runs, and every get() returns a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSidInterceptor_Factory implements Factory<AccountSidInterceptor> {
  private final Provider<PaywallAccount> accountProvider;

  public AccountSidInterceptor_Factory(Provider<PaywallAccount> accountProvider) {
    this.accountProvider = accountProvider;
  }

  @Override
  public AccountSidInterceptor get() {
    return newInstance(accountProvider.get());
  }

  public static AccountSidInterceptor_Factory create(Provider<PaywallAccount> accountProvider) {
    return new AccountSidInterceptor_Factory(accountProvider);
  }

  public static AccountSidInterceptor_Factory create(javax.inject.Provider<PaywallAccount> accountProvider) {
    return new AccountSidInterceptor_Factory(Providers.asDaggerProvider(accountProvider));
  }

  public static AccountSidInterceptor newInstance(PaywallAccount account) {
    return new AccountSidInterceptor(account);
  }
}
