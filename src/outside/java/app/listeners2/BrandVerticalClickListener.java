/*
 * Forwards a click to a static BrandVerticalViewHolder handler along with the holder and an
 * untyped extra object captured at construction. The int code picks which handler runs.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.BrandVerticalViewHolder;

public final class BrandVerticalClickListener implements View.OnClickListener {
    public final int action;
    public final BrandVerticalViewHolder setPauseCallback;
    /**
     * Held as Object and passed unchanged to whichever handler runs; its type is not checked here.
     */
    public final Object setupSeekBar;

    public BrandVerticalClickListener(BrandVerticalViewHolder brandVerticalViewHolder, Object obj, int i) {
        this.action = i;
        this.setPauseCallback = brandVerticalViewHolder;
        this.setupSeekBar = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Code 0 runs the brand handler; every other value falls to the settings handler.
        switch (this.action) {
            case 0:
                BrandVerticalViewHolder.onBrandClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
            default:
                BrandVerticalViewHolder.onBrandSettingsClick(this.setPauseCallback, this.setupSeekBar, view);
                return;
        }
    }
}
