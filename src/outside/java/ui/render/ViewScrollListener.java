/*
 * Routes each scroll change by kind: 0 passes target to a static AndroidComposeView method, and
 * any other value passes it to a static method of a login widget class. Because target is an
 * untyped Object, a mismatched kind fails with ClassCastException only when a scroll happens.
 */
package ui.render;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ViewScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    public final int kind;

    public final Object target;

    public ViewScrollListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrollChanged() {
        switch (kind) {
            case 0: {
                androidx.compose.ui.platform.AndroidComposeView.x((AndroidComposeView) target);
                break;
            }
            default: {
                com.facebook.login.widget.a_2.c((com.facebook.login.widget.a_2)target);
                break;
            }
        }
    }
}
