package pl.lordator.android.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.lordator.android.lib.errorview.ErrorView;
import pl.privozo.onetaudio.R;

/**
 * Typed references to the views of fragment_web_view, as view binding generates them. bind either
 * finds every child or throws, naming the first id it did not find.
 */
public final class FragmentWebViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout paywallView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar progressSpinner;
    @NonNull
    public final View space;
    @NonNull
    public final FrameLayout webViewContainer;
    @NonNull
    public final ErrorView webViewError;

    private FragmentWebViewBinding(@NonNull View rootView, @NonNull FrameLayout paywallView,
            @NonNull ProgressBar progressBar, @NonNull ProgressBar progressSpinner, @NonNull View space,
            @NonNull FrameLayout webViewContainer, @NonNull ErrorView webViewError) {
        this.rootView = rootView;
        this.paywallView = paywallView;
        this.progressBar = progressBar;
        this.progressSpinner = progressSpinner;
        this.space = space;
        this.webViewContainer = webViewContainer;
        this.webViewError = webViewError;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebViewBinding bind(@NonNull View rootView) {
        int id = R.id.paywall_view;
        FrameLayout paywallView = ViewBindings.findChildViewById(rootView, id);
        if (paywallView != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.progress_spinner;
                ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
                if (progressSpinner != null) {
                    id = R.id.space;
                    View space = ViewBindings.findChildViewById(rootView, id);
                    if (space != null) {
                        id = R.id.web_view_container;
                        FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
                        if (webViewContainer != null) {
                            id = R.id.web_view_error;
                            ErrorView webViewError = ViewBindings.findChildViewById(rootView, id);
                            if (webViewError != null) {
                                return new FragmentWebViewBinding(rootView, paywallView, progressBar,
                                        progressSpinner, space, webViewContainer, webViewError);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
