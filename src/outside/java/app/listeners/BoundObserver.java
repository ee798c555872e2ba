/*
 * Forwards each observed value together with two stored objects. Index 0 passes it to
 * HelpersKt.setFlowValue with an ItemHolder, and any other index passes it to
 * SingleLiveEvent.dispatchIfPending with the wrapped Observer.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import pl.privozo.onetaudio.core.utils.HelpersKt;
import pl.privozo.onetaudio.core.utils.SingleLiveEvent;

import state.ItemHolder;

public final class BoundObserver implements Observer {
    public final int index;
    public final Object target;
    public final Object source;

    /**
     * The second constructor argument becomes source and the third becomes target, the reverse of
     * the order the fields are declared in.
     */
    public BoundObserver(int i, Object obj, Object obj2) {
        this.index = i;
        this.source = obj;
        this.target = obj2;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (index) {
            case 0:
                HelpersKt.setFlowValue((ItemHolder) this.source, this.target, obj);
                return;
            default:
                SingleLiveEvent.dispatchIfPending((SingleLiveEvent) this.source, (Observer) this.target, obj);
                return;
        }
    }
}
