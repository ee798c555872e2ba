/*
 * Binds a dialog layout that holds a single required TextView under a LinearLayout root; bind is
 * the only way to obtain an instance, and it throws if that child is missing.
 */
package pl.privozo.onetaudio.core.databinding;

import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class DialogDownloadedEpisodeSettingsBinding implements ViewBinding {
    public final TextView removeFromDownloadedButton;
    private final LinearLayout rootView;

    private DialogDownloadedEpisodeSettingsBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.removeFromDownloadedButton = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With only one lookup, i always names removeFromDownloadedButton in the failure message.
     */
    public static DialogDownloadedEpisodeSettingsBinding bind(View view) {
        int i = R.id.removeFromDownloadedButton;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.removeFromDownloadedButton);
        if (textView != null) {
            // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
            return new DialogDownloadedEpisodeSettingsBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
