/*
 * Keeps an AbstractComposeView in a final field so it can be passed wherever a ViewCleanup is
 * expected.
 */
package ui.render;

import androidx.compose.ui.platform.AbstractComposeView;

import cleanup.ViewCleanup;

public final class ComposeViewHolder implements ViewCleanup {
    public final AbstractComposeView view;

    public ComposeViewHolder(AbstractComposeView view) {
        this.view = view;
    }
}
