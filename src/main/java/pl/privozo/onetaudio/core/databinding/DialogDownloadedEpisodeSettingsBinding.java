package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mn.b_2;

import pl.privozo.onetaudio.core.R;

import u8.a_2;

/**
 * Binding for a layout whose root is a LinearLayout. There is only bind, so the view must already
 * be inflated.
 */
public final class DialogDownloadedEpisodeSettingsBinding implements a_2 {
    public final TextView removeFromDownloadedButton;
    private final LinearLayout rootView;

    private DialogDownloadedEpisodeSettingsBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.removeFromDownloadedButton = textView;
    }

    public static DialogDownloadedEpisodeSettingsBinding bind(View view) {
        int i = R.id.removeFromDownloadedButton;
        TextView textView = (TextView) b_2.n(R.id.removeFromDownloadedButton, view);
        if (textView != null) {
            return new DialogDownloadedEpisodeSettingsBinding((LinearLayout) view, textView);
        }
        // Reached only when removeFromDownloadedButton is absent, and the message carries its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
