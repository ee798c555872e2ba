/*
 * Binds the radio section layout, a LinearLayout holding a title text, a divider view and a
 * RecyclerView. inflate creates the tree and delegates to bind, which finds the three children by
 * id and throws, naming the first one missing; nothing else is stored or configured.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewRadioSectionBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Held as a plain View, so no particular widget class is required for this id.
     */
    public final View radioSectionTitleDivider;

    public final RecyclerView recyclerView;

    public final TextView titleTextView;

    private ViewRadioSectionBinding(
            LinearLayout rootView,
            View radioSectionTitleDivider,
            RecyclerView recyclerView,
            TextView titleTextView) {
        this.rootView = rootView;
        this.radioSectionTitleDivider = radioSectionTitleDivider;
        this.recyclerView = recyclerView;
        this.titleTextView = titleTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The divider is checked first and titleTextView last; with only the divider present, the
     * break leaves id at R.id.recycler_view and that name is reported.
     */
    public static ViewRadioSectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.radio_section_title_divider;
            View radioSectionTitleDivider = ViewBindings.findChildViewById(rootView, id);
            if (radioSectionTitleDivider == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Cast to LinearLayout only here, after all children were found; another root type
            // fails with ClassCastException.
            return new ViewRadioSectionBinding(
                    (LinearLayout) rootView,
                    radioSectionTitleDivider,
                    recyclerView,
                    titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewRadioSectionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Returns root itself because attachToRoot is false; attaching happens next when
        // requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_radio_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
