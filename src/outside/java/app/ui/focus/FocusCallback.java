/*
 * Routes focus changes to one of three targets chosen by kind. With 0 the change goes to
 * SearchView.handleFocusChange, and with 1 an InputController's current state is reapplied
 * whatever the focus. Any other value updates an AlphaTargetHolder. The target is cast according
 * to kind, so a mismatched pair throws ClassCastException on the first focus change.
 */
package app.ui.focus;

import android.view.View;

import pl.privozo.onetaudio.core.ui.custom_view.search_view.SearchView;

import inputs.InputController;
import inputs.AlphaTargetHolder;

public final class FocusCallback implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                SearchView.handleFocusChange((SearchView) this.target, view, hasFocus);
                return;
            case 1:
                InputController inputController = (InputController) this.target;
                inputController.applyState(inputController.currentState());
                return;
            default:
                AlphaTargetHolder holder = (AlphaTargetHolder) this.target;
                holder.focused = hasFocus;
                holder.refresh();
                // Losing focus also deactivates the holder and clears its pending update; gaining
                // focus only refreshes it.
                if (!hasFocus) {
                    holder.setActive(false);
                    holder.pendingUpdate = false;
                    return;
                }
                return;
        }
    }

    public FocusCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
