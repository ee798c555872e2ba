/*
 * Binds the radio item layout, whose root is a LinearLayout, to four leaf views (one TextView and
 * three ImageViews) and two nested LinearLayouts. inflate produces the tree and passes it to bind.
 * bind resolves each child in a fixed order and either returns a binding with every field set or
 * throws, naming the first absent id. The layout ids are snake_case while the fields are
 * camelCase, so the mapping is spelled out in bind rather than implied by the field names.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewRadioItemBinding implements ViewBinding {
    /**
     * Typed LinearLayout, matching the cast in bind; getRoot returns it with that type.
     */
    private final LinearLayout rootView;

    public final ImageView playRadio;

    public final TextView radioAuditionName;

    public final ImageView radioEqualizer;

    public final ImageView radioImageView;

    /**
     * radioInfoLayout and radioInfoUnavailableLayout are both present in every bound instance,
     * since bind requires both to exist.
     */
    public final LinearLayout radioInfoLayout;

    public final LinearLayout radioInfoUnavailableLayout;

    private ViewRadioItemBinding(
            LinearLayout rootView,
            ImageView playRadio,
            TextView radioAuditionName,
            ImageView radioEqualizer,
            ImageView radioImageView,
            LinearLayout radioInfoLayout,
            LinearLayout radioInfoUnavailableLayout) {
        this.rootView = rootView;
        this.playRadio = playRadio;
        this.radioAuditionName = radioAuditionName;
        this.radioEqualizer = radioEqualizer;
        this.radioImageView = radioImageView;
        this.radioInfoLayout = radioInfoLayout;
        this.radioInfoUnavailableLayout = radioInfoUnavailableLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Checks run in the order of the assignments below; a lookup that finds a view of the wrong
     * class fails its cast with ClassCastException before any later id is checked.
     */
    public static ViewRadioItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.play_radio;
            ImageView playRadio = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (playRadio == null) {
                break missingId;
            }

            id = R.id.radio_audition_name;
            TextView radioAuditionName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (radioAuditionName == null) {
                break missingId;
            }

            id = R.id.radio_equalizer;
            ImageView radioEqualizer = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (radioEqualizer == null) {
                break missingId;
            }

            id = R.id.radio_image_view;
            ImageView radioImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (radioImageView == null) {
                break missingId;
            }

            id = R.id.radio_info_layout;
            LinearLayout radioInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (radioInfoLayout == null) {
                break missingId;
            }

            id = R.id.radio_info_unavailable_layout;
            LinearLayout radioInfoUnavailableLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (radioInfoUnavailableLayout == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a LinearLayout is reported only
            // after all six children were found.
            return new ViewRadioItemBinding(
                    (LinearLayout) rootView,
                    playRadio,
                    radioAuditionName,
                    radioEqualizer,
                    radioImageView,
                    radioInfoLayout,
                    radioInfoUnavailableLayout);
        }
        // id is the first id that failed in check order, for example R.id.radio_equalizer when
        // play_radio and radio_audition_name were found.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the resource name, so the failure points at the layout
        // entry rather than a raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewRadioItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps root as the return value; parent supplies layout parameters and
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.view_radio_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
