/*
 * Stateless click listener that forwards only the clicked view to the static empty-play handler,
 * with no holder or action code.
 */
package app.listeners2;

import android.view.View;

import pl.privozo.onetaudio.core.ui.view_holder.DownloadedEpisodeViewHolder;

public final class DownloadedEpisodeDeleteListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DownloadedEpisodeViewHolder.onEmptyPlayClick(view);
    }
}
