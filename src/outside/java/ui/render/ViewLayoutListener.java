/*
 * Forwards each global layout pass by kind: 0 passes target to a static AndroidComposeView method,
 * and any other value calls MainActivity.onGlobalLayout. The field is typed KeyEvent.Callback
 * because both View and Activity implement it. A kind that does not match the target's class
 * throws ClassCastException.
 */
package ui.render;

import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

import pl.privozo.onetaudio.core.ui.MainActivity;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;

    public final KeyEvent.Callback target;

    public ViewLayoutListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 0: {
                androidx.compose.ui.platform.AndroidComposeView.z((AndroidComposeView) target);
                break;
            }
            default: {
                MainActivity.onGlobalLayout((MainActivity) target);
                break;
            }
        }
    }

}
