/*
 * Binds the views of the activity_push_onboarding layout to typed fields: two text buttons, an
 * image, title texts and the linear layouts that group them. Both inflate methods inflate the
 * layout and hand the result to bind, which looks up nine children in a fixed order. The binding
 * is constructed only when all nine are present, so every public field is non-null; otherwise bind
 * throws a NullPointerException naming the first missing id. The root passed to bind must be a
 * ConstraintLayout.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityPushOnboardingBinding implements ViewBinding {
    public final TextView allowButton;
    public final TextView laterButton;
    public final ImageView pushArt;
    /**
     * pushButtons and pushButtonsContainer are separate lookups, so the layout must define both
     * ids for bind to succeed.
     */
    public final LinearLayout pushButtons;
    public final LinearLayout pushButtonsContainer;
    public final TextView pushButtonsPreTitle;
    public final TextView pushSubtitle;
    public final TextView pushTitle;
    public final LinearLayout pushTitlesContainer;
    private final ConstraintLayout rootView;

    /**
     * Inflates with no parent and no attaching; the caller must place getRoot() into a window or
     * view itself.
     */
    public static ActivityPushOnboardingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With z true the root is added to viewGroup after inflation, which requires viewGroup to be
     * non-null; with z false viewGroup at most supplies layout params.
     */
    public static ActivityPushOnboardingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the returned view is the layout root that bind expects, not
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_push_onboarding, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Private, so instances come only from bind and no field can be null. Argument order must
     * match the call in bind.
     */
    private ActivityPushOnboardingBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView3, TextView textView4, TextView textView5, LinearLayout linearLayout3) {
        this.rootView = constraintLayout;
        this.allowButton = textView;
        this.laterButton = textView2;
        this.pushArt = imageView;
        this.pushButtons = linearLayout;
        this.pushButtonsContainer = linearLayout2;
        this.pushButtonsPreTitle = textView3;
        this.pushSubtitle = textView4;
        this.pushTitle = textView5;
        this.pushTitlesContainer = linearLayout3;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup searches the descendants of view by id; the checks nest in field order and stop
     * at the first null.
     */
    public static ActivityPushOnboardingBinding bind(View view) {
        // i tracks the id being looked up, so the final exception names the first one that failed;
        // for example, R.id.pushArt when allowButton and laterButton exist but pushArt does not.
        int i = R.id.allowButton;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.allowButton);
        if (textView != null) {
            i = R.id.laterButton;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.laterButton);
            if (textView2 != null) {
                i = R.id.pushArt;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.pushArt);
                if (imageView != null) {
                    i = R.id.pushButtons;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pushButtons);
                    if (linearLayout != null) {
                        i = R.id.pushButtonsContainer;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pushButtonsContainer);
                        if (linearLayout2 != null) {
                            i = R.id.pushButtonsPreTitle;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.pushButtonsPreTitle);
                            if (textView3 != null) {
                                i = R.id.pushSubtitle;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.pushSubtitle);
                                if (textView4 != null) {
                                    i = R.id.pushTitle;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.pushTitle);
                                    if (textView5 != null) {
                                        i = R.id.pushTitlesContainer;
                                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pushTitlesContainer);
                                        if (linearLayout3 != null) {
                                            // The root is cast only after all nine lookups
                                            // succeed; a root that is not a ConstraintLayout then
                                            // throws ClassCastException.
                                            return new ActivityPushOnboardingBinding((ConstraintLayout) view, textView, textView2, imageView, linearLayout, linearLayout2, textView3, textView4, textView5, linearLayout3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders i as package:type/entry, so the message names the missing id
        // rather than its integer value.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
