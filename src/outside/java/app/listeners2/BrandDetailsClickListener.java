/*
 * Routes a click on a brand details row to one of two static handlers on BrandDetailsViewHolder.
 * The action code fixed at construction picks the handler, and the holder is passed on with the
 * clicked view.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.BrandDetailsViewHolder;

public final class BrandDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final BrandDetailsViewHolder setPauseCallback;

    public BrandDetailsClickListener(BrandDetailsViewHolder brandDetailsViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = brandDetailsViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only code 0 selects unfollow; any other code, such as 1 or -5, selects follow.
        switch (this.action) {
            case 0:
                BrandDetailsViewHolder.onUnfollowClick(this.setPauseCallback, view);
                return;
            default:
                BrandDetailsViewHolder.onFollowClick(this.setPauseCallback, view);
                return;
        }
    }
}
