/*
 * Binds the views of the activity_welcome layout to typed fields: the login and start buttons, the
 * art and button containers, header images and title texts. Both inflate methods inflate the
 * layout and pass the result to bind, which looks up ten children in a fixed order. The object is
 * built only when every lookup succeeds, so each public field is non-null; the first missing id
 * ends bind with a NullPointerException naming that id. getRoot returns the view given to bind,
 * cast to ConstraintLayout.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityWelcomeBinding implements ViewBinding {
    public final TextView loginButton;
    /**
     * Set only from the view given to bind, after all ten lookups succeed, and reachable only
     * through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView startButton;
    /**
     * Looked up as a plain View, so bind accepts any view type under this id.
     */
    public final View statusBarPlaceholder;
    public final ConstraintLayout welcomeArtContainer;
    public final ConstraintLayout welcomeButtonContainer;
    public final TextView welcomeButtonsHeader;
    public final ImageView welcomeHeader;
    public final ImageView welcomeImage;
    public final TextView welcomeSubtitle;
    public final TextView welcomeTitle;

    /**
     * Inflates with no parent and no attaching; the caller places getRoot() itself.
     */
    public static ActivityWelcomeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With z true the root is appended to viewGroup, which must then be non-null; with z false
     * viewGroup only supplies layout params.
     */
    public static ActivityWelcomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the returned view is the layout root, which bind needs, rather
        // than viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_welcome, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Private, so instances exist only after bind has found every child. The order of parameters
     * must match the argument list in bind.
     */
    private ActivityWelcomeBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, View view, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, TextView textView3, ImageView imageView, ImageView imageView2, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.loginButton = textView;
        this.startButton = textView2;
        this.statusBarPlaceholder = view;
        this.welcomeArtContainer = constraintLayout2;
        this.welcomeButtonContainer = constraintLayout3;
        this.welcomeButtonsHeader = textView3;
        this.welcomeHeader = imageView;
        this.welcomeImage = imageView2;
        this.welcomeSubtitle = textView4;
        this.welcomeTitle = textView5;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup searches the descendants of view for one id and yields null when none matches;
     * the checks nest in a fixed order and stop at the first null.
     */
    public static ActivityWelcomeBinding bind(View view) {
        // i always holds the id being searched, so a layout missing welcomeImage but containing
        // the seven ids before it fails with a message naming welcomeImage.
        int i = R.id.loginButton;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.loginButton);
        if (textView != null) {
            i = R.id.startButton;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.startButton);
            if (textView2 != null) {
                i = R.id.statusBarPlaceholder;
                View statusBarPlaceholder = ViewBindings.findChildViewById(view, R.id.statusBarPlaceholder);
                if (statusBarPlaceholder != null) {
                    i = R.id.welcomeArtContainer;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.welcomeArtContainer);
                    if (constraintLayout != null) {
                        i = R.id.welcomeButtonContainer;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.welcomeButtonContainer);
                        if (constraintLayout2 != null) {
                            // The id is welcome_buttons_header while the field is
                            // welcomeButtonsHeader; the layout must define the id as written here.
                            i = R.id.welcome_buttons_header;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.welcome_buttons_header);
                            if (textView3 != null) {
                                i = R.id.welcomeHeader;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.welcomeHeader);
                                if (imageView != null) {
                                    i = R.id.welcomeImage;
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.welcomeImage);
                                    if (imageView2 != null) {
                                        i = R.id.welcomeSubtitle;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.welcomeSubtitle);
                                        if (textView4 != null) {
                                            i = R.id.welcomeTitle;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.welcomeTitle);
                                            if (textView5 != null) {
                                                // The root is cast only here; a root that is not a
                                                // ConstraintLayout throws ClassCastException rather
                                                // than the missing-view exception.
                                                return new ActivityWelcomeBinding((ConstraintLayout) view, textView, textView2, statusBarPlaceholder, constraintLayout, constraintLayout2, textView3, imageView, imageView2, textView4, textView5);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
