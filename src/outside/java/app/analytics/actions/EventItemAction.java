/*
 * Defers building item-tap analytics parameters for an EventItemId until a Parameters object is
 * supplied to invoke(). Kind 0 selects the profile-menu builder, and every other kind selects the
 * tab-bar builder.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.data.EventItemId;

import functions.OneArgFunction;

public final class EventItemAction implements OneArgFunction {
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final EventItemId itemId;

    public EventItemAction(EventItemId itemId, int i) {
        this.kind = i;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        EventItemId eventItemId = this.itemId;
        // Both branches pass the same item id and cast obj to Parameters, so only the builder
        // differs.
        switch (i) {
            case 0:
                return ActionsAnalytics.DefaultImpls.profileMenuItemParameters(eventItemId, (Parameters) obj);
            default:
                return ActionsAnalytics.DefaultImpls.tabBarItemParameters(eventItemId, (Parameters) obj);
        }
    }
}
