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

import mn.b_2;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.internal.bottom_sheets.convert_subscription.ConvertSubscriptionBottomSheet;
import pl.privozo.onetaudio.core.internal.bottom_sheets.premium.PremiumBottomSheet;
import pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation.BottomNavigationView;

import u8.a_2;

/**
 * Typed references to the views of activity_main. Once bind returns, every field is set and
 * non-null.
 */
public final class ActivityMainBinding implements a_2 {
    public final AVLoadingIndicatorView avi;
    public final View bottomNavigationShadow;
    public final BottomNavigationView bottomNavigationView;
    /**
     * The same object as the root view, because bind passes the root for both.
     */
    public final ConstraintLayout container;
    public final ConvertSubscriptionBottomSheet convertSubscriptionBottomSheet;
    public final ViewHomePageErrorBinding homePageErrorView;
    public final TextView lblNoConnectionMessage;
    public final TextView lblNoConnectionTitle;
    public final ImageView lblNoConnectionimage;
    public final FrameLayout loadingView;
    public final ImageView logoImageView;
    public final FragmentContainerView navHostFragment;
    public final ComposeView newPlayerView;
    public final ConstraintLayout noConnectionView;
    public final View overlayView;
    public final PremiumBottomSheet premiumBottomSheet;
    private final ConstraintLayout rootView;

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates unattached so that bind receives the layout's own root rather than viewGroup. The
     * view is added afterwards only when z is true, and z true with a null viewGroup throws
     * NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // A non-null viewGroup still supplies layout params here, even though the view is not
        // attached yet.
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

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

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * view must be the root ConstraintLayout of activity_main. Children are looked up one after
     * another, and the first null result stops the chain.
     */
    public static ActivityMainBinding bind(View view) {
        // i always holds the id of the current lookup, so the exception at the end names the first
        // view that was not found.
        int i = R.id.avi;
        AVLoadingIndicatorView aVLoadingIndicatorView = (AVLoadingIndicatorView) b_2.n(R.id.avi, view);
        if (aVLoadingIndicatorView != null) {
            i = R.id.bottomNavigationShadow;
            View bottomNavigationShadow = b_2.n(R.id.bottomNavigationShadow, view);
            if (bottomNavigationShadow != null) {
                i = R.id.bottomNavigationView;
                BottomNavigationView bottomNavigationView = (BottomNavigationView) b_2.n(R.id.bottomNavigationView, view);
                if (bottomNavigationView != null) {
                    // The root serves as both rootView and container. This cast is only reached
                    // after the first three views were found.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    i = R.id.convertSubscriptionBottomSheet;
                    ConvertSubscriptionBottomSheet convertSubscriptionBottomSheet = (ConvertSubscriptionBottomSheet) b_2.n(R.id.convertSubscriptionBottomSheet, view);
                    if (convertSubscriptionBottomSheet != null) {
                        i = R.id.homePageErrorView;
                        View homePageErrorView = b_2.n(R.id.homePageErrorView, view);
                        if (homePageErrorView != null) {
                            // The error view gets its own nested binding, which can throw as well
                            // if its own children are missing.
                            ViewHomePageErrorBinding bind = ViewHomePageErrorBinding.bind(homePageErrorView);
                            i = R.id.lblNoConnectionMessage;
                            TextView textView = (TextView) b_2.n(R.id.lblNoConnectionMessage, view);
                            if (textView != null) {
                                i = R.id.lblNoConnectionTitle;
                                TextView textView2 = (TextView) b_2.n(R.id.lblNoConnectionTitle, view);
                                if (textView2 != null) {
                                    i = R.id.lblNoConnectionimage;
                                    ImageView imageView = (ImageView) b_2.n(R.id.lblNoConnectionimage, view);
                                    if (imageView != null) {
                                        i = R.id.loadingView;
                                        FrameLayout frameLayout = (FrameLayout) b_2.n(R.id.loadingView, view);
                                        if (frameLayout != null) {
                                            i = R.id.logoImageView;
                                            ImageView imageView2 = (ImageView) b_2.n(R.id.logoImageView, view);
                                            if (imageView2 != null) {
                                                i = R.id.nav_host_fragment;
                                                FragmentContainerView fragmentContainerView = (FragmentContainerView) b_2.n(R.id.nav_host_fragment, view);
                                                if (fragmentContainerView != null) {
                                                    i = R.id.newPlayerView;
                                                    ComposeView composeView = (ComposeView) b_2.n(R.id.newPlayerView, view);
                                                    if (composeView != null) {
                                                        i = R.id.noConnectionView;
                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) b_2.n(R.id.noConnectionView, view);
                                                        if (constraintLayout2 != null) {
                                                            i = R.id.overlayView;
                                                            View overlayView = b_2.n(R.id.overlayView, view);
                                                            if (overlayView != null) {
                                                                i = R.id.premiumBottomSheet;
                                                                PremiumBottomSheet premiumBottomSheet = (PremiumBottomSheet) b_2.n(R.id.premiumBottomSheet, view);
                                                                if (premiumBottomSheet != null) {
                                                                    // constraintLayout is passed twice, once as rootView
                                                                    // and once as container.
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
        // Reached only when a lookup returned null. getResourceName gives the id in the form
        // package:id/name, for example the full name of nav_host_fragment.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
