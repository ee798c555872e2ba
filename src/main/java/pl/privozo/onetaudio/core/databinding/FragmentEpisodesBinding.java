/*
 * Binds a screen made of an app bar, a collapsing toolbar, a toolbar, a title placeholder text and
 * one RecyclerView, all under a CoordinatorLayout. bind looks up the five children in order. It
 * then either builds the binding through the private constructor or throws, naming the first id it
 * could not find. getRoot hands back the same root view that bind received.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentEpisodesBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView episodesRecyclerView;

    @NonNull
    public final TextView titlePlaceholderTextView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null. The constructor itself only stores them.
     */
    private FragmentEpisodesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RecyclerView episodesRecyclerView,
            @NonNull TextView titlePlaceholderTextView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.episodesRecyclerView = episodesRecyclerView;
        this.titlePlaceholderTextView = titlePlaceholderTextView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order is appbar, collapsingToolbar, episodesRecyclerView, titlePlaceholderTextView,
     * toolbar. If only toolbar is missing, id equals R.id.toolbar when the throw runs. The root is
     * cast to CoordinatorLayout only after all five are found.
     */
    @NonNull
    public static FragmentEpisodesBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.appbar;
        // Returns null when no view below rootView has this id. The result is cast to AppBarLayout
        // at this assignment, so a view of another class throws ClassCastException here.
        AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
        if (appbar != null) {
            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar != null) {
                id = R.id.episodesRecyclerView;
                RecyclerView episodesRecyclerView = ViewBindings.findChildViewById(rootView, id);
                if (episodesRecyclerView != null) {
                    id = R.id.titlePlaceholderTextView;
                    TextView titlePlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
                    if (titlePlaceholderTextView != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            return new FragmentEpisodesBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
                                    episodesRecyclerView, titlePlaceholderTextView, toolbar);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. The message resolves the id of the first absent
        // view to its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
