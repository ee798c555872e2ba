/*
 * Binds the views of the activity_main layout to typed fields, so callers reach each child without
 * their own findViewById calls. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or hands an already inflated root to bind. bind looks up
 * fifteen children in a fixed order and builds the object only when every one is found, so each
 * public field is non-null once an instance exists. The first missing id ends the lookup with a
 * NullPointerException that names that id. getRoot returns the ConstraintLayout that was passed to
 * bind.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.wang.avi.AVLoadingIndicatorView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.internal.bottom_sheets.convert_subscription.ConvertSubscriptionBottomSheet;
import pl.privozo.onetaudio.core.internal.bottom_sheets.premium.PremiumBottomSheet;
import pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class ActivityMainBinding implements ViewBinding {
    public final AVLoadingIndicatorView avi;
    public final View bottomNavigationShadow;
    public final BottomNavigationView bottomNavigationView;
    /**
     * Holds the same object as rootView, because bind passes the root ConstraintLayout for both;
     * changes made through container act on the root itself.
     */
    public final ConstraintLayout container;
    public final ConvertSubscriptionBottomSheet convertSubscriptionBottomSheet;
    /**
     * Wraps the homePageErrorView child in its own binding built by ViewHomePageErrorBinding.bind,
     * so its inner views are reached through this nested object rather than as fields here.
     */
    public final ViewHomePageErrorBinding homePageErrorView;
    public final TextView lblNoConnectionMessage;
    public final TextView lblNoConnectionTitle;
    public final ImageView lblNoConnectionimage;
    public final FrameLayout loadingView;
    public final ImageView logoImageView;
    /**
     * Bound from the id nav_host_fragment, whose name differs from the field's; renaming that id
     * in the layout must be matched in bind.
     */
    public final FragmentContainerView navHostFragment;
    public final ComposeView newPlayerView;
    public final ConstraintLayout noConnectionView;
    public final View overlayView;
    public final PremiumBottomSheet premiumBottomSheet;
    /**
     * Private and exposed only through getRoot; it is the view given to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere; the caller must place getRoot() itself, for example with setContentView.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When z is true the inflated root is appended to viewGroup, so viewGroup must then be
     * non-null because addView is called on it; with z false viewGroup only supplies layout params
     * for the root.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so inflate returns the layout's own root rather than
        // viewGroup; attaching is done by hand below, which keeps the view handed to bind the same
        // in both cases.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Private so that only bind creates instances, after every lookup has succeeded. The parameter
     * order must match the argument list in bind, where the root is passed twice, for rootView and
     * container.
     */
    private ActivityMainBinding(ConstraintLayout constraintLayout, AVLoadingIndicatorView aVLoadingIndicatorView, View view, BottomNavigationView bottomNavigationView, ConstraintLayout constraintLayout2, ConvertSubscriptionBottomSheet convertSubscriptionBottomSheet, ViewHomePageErrorBinding viewHomePageErrorBinding, TextView textView, TextView textView2, ImageView imageView, FrameLayout frameLayout, ImageView imageView2, FragmentContainerView fragmentContainerView, ComposeView composeView, ConstraintLayout constraintLayout3, View view2, PremiumBottomSheet premiumBottomSheet) {
        this.rootView = constraintLayout;
        this.avi = aVLoadingIndicatorView;
        this.bottomNavigationShadow = view;
        this.bottomNavigationView = bottomNavigationView;
        this.container = constraintLayout2;
        this.convertSubscriptionBottomSheet = convertSubscriptionBottomSheet;
        this.homePageErrorView = viewHomePageErrorBinding;
        this.lblNoConnectionMessage = textView;
        this.lblNoConnectionTitle = textView2;
        this.lblNoConnectionimage = imageView;
        this.loadingView = frameLayout;
        this.logoImageView = imageView2;
        this.navHostFragment = fragmentContainerView;
        this.newPlayerView = composeView;
        this.noConnectionView = constraintLayout3;
        this.overlayView = view2;
        this.premiumBottomSheet = premiumBottomSheet;
    }

    /**
     * Returns the same object as the public container field.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each findChildViewById call searches the descendants of view for one id and returns null
     * when none matches. The nested checks run in a fixed order and stop at the first null, so a
     * layout missing both logoImageView and overlayView reports only logoImageView.
     */
    public static ActivityMainBinding bind(View view) {
        // i always holds the id of the lookup in progress, so when a check fails the message at
        // the end names exactly that id.
        int i = R.id.avi;
        AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) ViewBindings.findChildViewById(view, R.id.avi);
        if (aVLoadingIndicatorView != null) {
            i = R.id.bottomNavigationShadow;
            View bottomNavigationShadow = ViewBindings.findChildViewById(view, R.id.bottomNavigationShadow);
            if (bottomNavigationShadow != null) {
                i = R.id.bottomNavigationView;
                BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(view, R.id.bottomNavigationView);
                if (bottomNavigationView != null) {
                    // The root is cast here, after the first three lookups; a root that is not a
                    // ConstraintLayout throws ClassCastException instead of the
                    // NullPointerException used for missing children.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    i = R.id.convertSubscriptionBottomSheet;
                    ConvertSubscriptionBottomSheet convertSubscriptionBottomSheet = (ConvertSubscriptionBottomSheet) ViewBindings.findChildViewById(view, R.id.convertSubscriptionBottomSheet);
                    if (convertSubscriptionBottomSheet != null) {
                        i = R.id.homePageErrorView;
                        View homePageErrorView = ViewBindings.findChildViewById(view, R.id.homePageErrorView);
                        if (homePageErrorView != null) {
                            // Converts the found child into its own binding before the remaining
                            // lookups run; i still holds homePageErrorView here and tracks none of
                            // the ids checked inside that nested call.
                            ViewHomePageErrorBinding bind = ViewHomePageErrorBinding.bind(homePageErrorView);
                            i = R.id.lblNoConnectionMessage;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.lblNoConnectionMessage);
                            if (textView != null) {
                                i = R.id.lblNoConnectionTitle;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.lblNoConnectionTitle);
                                if (textView2 != null) {
                                    i = R.id.lblNoConnectionimage;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.lblNoConnectionimage);
                                    if (imageView != null) {
                                        i = R.id.loadingView;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.loadingView);
                                        if (frameLayout != null) {
                                            i = R.id.logoImageView;
                                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.logoImageView);
                                            if (imageView2 != null) {
                                                i = R.id.nav_host_fragment;
                                                FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.nav_host_fragment);
                                                if (fragmentContainerView != null) {
                                                    i = R.id.newPlayerView;
                                                    ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, R.id.newPlayerView);
                                                    if (composeView != null) {
                                                        i = R.id.noConnectionView;
                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.noConnectionView);
                                                        if (constraintLayout2 != null) {
                                                            i = R.id.overlayView;
                                                            View overlayView = ViewBindings.findChildViewById(view, R.id.overlayView);
                                                            if (overlayView != null) {
                                                                i = R.id.premiumBottomSheet;
                                                                PremiumBottomSheet premiumBottomSheet = (PremiumBottomSheet) ViewBindings.findChildViewById(view, R.id.premiumBottomSheet);
                                                                if (premiumBottomSheet != null) {
                                                                    return new ActivityMainBinding(constraintLayout, aVLoadingIndicatorView, bottomNavigationShadow, bottomNavigationView, constraintLayout, convertSubscriptionBottomSheet, bind, textView, textView2, imageView, frameLayout, imageView2, fragmentContainerView, composeView, constraintLayout2, overlayView, premiumBottomSheet);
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
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName renders i in
        // package:type/entry form, so a missing avi gives a message ending in id/avi.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
