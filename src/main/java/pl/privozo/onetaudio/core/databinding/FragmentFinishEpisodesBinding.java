/*
 * Matches FragmentEpisodesBinding field for field: a CoordinatorLayout root holding an app bar, a
 * collapsing toolbar, a RecyclerView, a title placeholder text and a toolbar. bind searches for
 * the five ids in a fixed order. It returns a new binding only when every one is found, and
 * otherwise throws with the name of the first missing id.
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

public final class FragmentFinishEpisodesBinding implements ViewBinding {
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
     * Private and reached only through bind. All six references are therefore non-null by the time
     * they are stored.
     */
    private FragmentFinishEpisodesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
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
     * The root must be a CoordinatorLayout, because the final return casts it. A layout with a
     * different root fails with ClassCastException even when all five children exist.
     */
    @NonNull
    public static FragmentFinishEpisodesBinding bind(@NonNull View rootView) {
        // Holds whichever id was looked up last. Example: if episodesRecyclerView is absent, id
        // stays R.id.episodesRecyclerView, and titlePlaceholderTextView and toolbar are never
        // searched.
        int id;
        id = R.id.appbar;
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
                            return new FragmentFinishEpisodesBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
                                    episodesRecyclerView, titlePlaceholderTextView, toolbar);
                        }
                    }
                }
            }
        }
        // Shared exit for every failed lookup. It names the missing view through getResourceName
        // rather than printing the raw integer id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
