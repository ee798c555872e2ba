/*
 * Static helpers that fill the three injected fields of PaywallServiceWithPaid: its Paywall, its
 * PaywallAccount and its PaywallConfiguration. Each method writes one field directly, so the
 * fields must be visible within this package, and the methods are independent, with no required
 * order between them. The InjectedFieldSignature annotations name the field each one targets.
 */
package pl.privozo.onetaudio.core.internal.paywall.service;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import pl.lordator.android.lib.paywall.Paywall;
import pl.lordator.android.lib.paywall.PaywallAccount;
import pl.lordator.android.lib.paywall.PaywallConfiguration;

@QualifierMetadata
@DaggerGenerated
public abstract class PaywallServiceWithPaid_MembersInjector implements MembersInjector<PaywallServiceWithPaid> {
    @InjectedFieldSignature("pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid.paywall")
    public static void injectPaywall(PaywallServiceWithPaid instance, Paywall paywall) {
        // Assigns the argument as given, with no null check, replacing any earlier value.
        instance.paywall = paywall;
    }

    @InjectedFieldSignature("pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid.paywallAccount")
    public static void injectPaywallAccount(PaywallServiceWithPaid instance,
        PaywallAccount paywallAccount) {
        instance.paywallAccount = paywallAccount;
    }

    @InjectedFieldSignature("pl.privozo.onetaudio.core.internal.paywall.service.PaywallServiceWithPaid.paywallConfiguration")
    public static void injectPaywallConfiguration(PaywallServiceWithPaid instance,
        PaywallConfiguration paywallConfiguration) {
        instance.paywallConfiguration = paywallConfiguration;
    }
}
