/*
 * Routes each call, by an index fixed at construction, to one of thirty factories. Indexes 0 to 13
 * call DataModuleKt builders, 14 to 28 call ViewModelModuleKt view-model creators, and any other
 * index calls PlayAccessVerifier.identityBillingClient. The two Object arguments are cast to the
 * types the chosen target expects, and its return value is handed back as it is.
 */
package factories;

import purchase.PurchaseResult;

import base.Unit;

import injection.Scope;

import params.Parameters;

import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier;
import pl.privozo.onetaudio.core.di.DataModuleKt;
import pl.privozo.onetaudio.core.di.ViewModelModuleKt;

import lambdas.CompareFunction;

public final class ModuleFunction implements CompareFunction {
    /**
     * Fixed for the instance, so each ModuleFunction always reaches the same target.
     */
    public final int index;

    public ModuleFunction(int i) {
        this.index = i;
    }

    @Override // lambdas.CompareFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                return DataModuleKt.h0((Scope) obj, (Parameters) obj2);
            case 1:
                return DataModuleKt.M((Scope) obj, (Parameters) obj2);
            case 2:
                return DataModuleKt.Q((Scope) obj, (Parameters) obj2);
            case 3:
                return DataModuleKt.Y((Scope) obj, (Parameters) obj2);
            case 4:
                return DataModuleKt.W((Scope) obj, (Parameters) obj2);
            case 5:
                return DataModuleKt.u((Scope) obj, (Parameters) obj2);
            case 6:
                return DataModuleKt.O((Scope) obj, (Parameters) obj2);
            case 7:
                return DataModuleKt.F((Scope) obj, (Parameters) obj2);
            case 8:
                return DataModuleKt.x((Scope) obj, (Parameters) obj2);
            case 9:
                return DataModuleKt.e((Scope) obj, (Parameters) obj2);
            case 10:
                return DataModuleKt.H((Scope) obj, (Parameters) obj2);
            case 11:
                return DataModuleKt.R((Scope) obj, (Parameters) obj2);
            case 12:
                return DataModuleKt.p0((Scope) obj, (Parameters) obj2);
            case 13:
                return DataModuleKt.r((Scope) obj, (Parameters) obj2);
            // From index 14 up to 28 the targets build view models; for example, index 20 returns
            // the result of createSplashViewModel.
            case 14:
                return ViewModelModuleKt.createDiscoverViewModel((Scope) obj, (Parameters) obj2);
            case 15:
                return ViewModelModuleKt.createEpisodesViewModel((Scope) obj, (Parameters) obj2);
            case 16:
                return ViewModelModuleKt.createFinishEpisodesViewModel((Scope) obj, (Parameters) obj2);
            case 17:
                return ViewModelModuleKt.createProfileViewModel((Scope) obj, (Parameters) obj2);
            case 18:
                return ViewModelModuleKt.createPodcastViewModel((Scope) obj, (Parameters) obj2);
            case 19:
                return ViewModelModuleKt.createEpisodeViewModel((Scope) obj, (Parameters) obj2);
            case 20:
                return ViewModelModuleKt.createSplashViewModel((Scope) obj, (Parameters) obj2);
            case 21:
                return ViewModelModuleKt.createSortOrderViewModel((Scope) obj, (Parameters) obj2);
            case 22:
                return ViewModelModuleKt.createLibraryViewModel((Scope) obj, (Parameters) obj2);
            case 23:
                return ViewModelModuleKt.createBrandViewModel((Scope) obj, (Parameters) obj2);
            case 24:
                return ViewModelModuleKt.createAccessViewModel((Scope) obj, (Parameters) obj2);
            case 25:
                return ViewModelModuleKt.createMainViewModel((Scope) obj, (Parameters) obj2);
            case 26:
                return ViewModelModuleKt.createSearchViewModel((Scope) obj, (Parameters) obj2);
            case 27:
                return ViewModelModuleKt.createPodcastsViewModel((Scope) obj, (Parameters) obj2);
            case 28:
                return ViewModelModuleKt.createAuthorsViewModel((Scope) obj, (Parameters) obj2);
            // Unlike every other branch, this one expects a PurchaseResult and a Unit, so a Scope
            // argument throws ClassCastException here. Any index such as 29 or -1 lands here.
            default:
                return PlayAccessVerifier.identityBillingClient((PurchaseResult) obj, (Unit) obj2);
        }
    }
}
