/*
 * Holds typed references to the nine named child views of the view_search layout and to its root
 * LinearLayout. bind looks up each child by resource ID in a fixed order and builds the binding
 * only when it finds all of them. inflate first inflates the layout, optionally attaches it to a
 * parent, then hands the new root to bind. getRoot gives back the view that bind received.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewSearchBinding implements ViewBinding {
    /**
     * Set from the view passed to bind and cast to LinearLayout; getRoot returns it, while the
     * public fields point at its descendants.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AVLoadingIndicatorView avi;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final LinearLayout noResultsView;
    @NonNull
    public final RecyclerView resultsRecyclerView;
    @NonNull
    public final ConstraintLayout resultsView;
    @NonNull
    public final EditText searchTextView;
    @NonNull
    public final ConstraintLayout searchView;

    /**
     * Private, so every instance comes out of bind, which calls it only once all nine children are
     * non-null.
     */
    private ViewSearchBinding(@NonNull LinearLayout rootView, @NonNull AVLoadingIndicatorView avi, @NonNull TextView cancelButton, @NonNull LinearLayout emptyView, @NonNull FrameLayout loadingView, @NonNull LinearLayout noResultsView, @NonNull RecyclerView resultsRecyclerView, @NonNull ConstraintLayout resultsView, @NonNull EditText searchTextView, @NonNull ConstraintLayout searchView) {
        this.rootView = rootView;
        this.avi = avi;
        this.cancelButton = cancelButton;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.noResultsView = noResultsView;
        this.resultsRecyclerView = resultsRecyclerView;
        this.resultsView = resultsView;
        this.searchTextView = searchTextView;
        this.searchView = searchView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup is nested inside the previous one's null check, so the first missing child stops
     * the search and id still holds that child's ID for the error message. Example: with avi and
     * cancelButton present but no emptyView, id is set to R.id.emptyView, the lookup returns null,
     * every enclosing if falls through, and the exception names emptyView. A child found with the
     * wrong widget type fails its cast with ClassCastException instead.
     */
    @NonNull
    public static ViewSearchBinding bind(@NonNull View view) {
        // id holds the view being looked up, so a missing one can be reported by name
        int id = R.id.avi;
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView)ViewBindings.findChildViewById(view, id);
        if(avi != null) {
            id = R.id.cancelButton;
            TextView cancelButton = (TextView)ViewBindings.findChildViewById(view, id);
            if(cancelButton != null) {
                id = R.id.emptyView;
                LinearLayout emptyView = (LinearLayout)ViewBindings.findChildViewById(view, id);
                if(emptyView != null) {
                    id = R.id.loadingView;
                    FrameLayout loadingView = (FrameLayout)ViewBindings.findChildViewById(view, id);
                    if(loadingView != null) {
                        id = R.id.noResultsView;
                        LinearLayout noResultsView = (LinearLayout)ViewBindings.findChildViewById(view, id);
                        if(noResultsView != null) {
                            id = R.id.resultsRecyclerView;
                            RecyclerView resultsRecyclerView = (RecyclerView)ViewBindings.findChildViewById(view, id);
                            if(resultsRecyclerView != null) {
                                id = R.id.resultsView;
                                ConstraintLayout resultsView = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                if(resultsView != null) {
                                    id = R.id.searchTextView;
                                    EditText searchTextView = (EditText)ViewBindings.findChildViewById(view, id);
                                    if(searchTextView != null) {
                                        id = R.id.searchView;
                                        ConstraintLayout searchView = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                        if(searchView != null) {
                                            // The root itself must be a LinearLayout; any other
                                            // type fails this cast even after every child was
                                            // found.
                                            return new ViewSearchBinding(((LinearLayout)view), avi, cancelButton, emptyView, loadingView, noResultsView, resultsRecyclerView, resultsView, searchTextView, searchView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the int ID into its
        // readable resource name, and the error is raised as a NullPointerException.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * parent is passed to the inflater with attachToRoot false, so it only supplies layout
     * parameters and the inflater returns the layout root itself rather than parent, which is what
     * bind needs. When z is true the root is then added to parent by addView, so parent must be
     * non-null in that case.
     */
    @NonNull
    public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean z) {
        View view = inflater.inflate(R.layout.view_search, parent, false);
        if(z) {
            parent.addView(view);
        }
        return ViewSearchBinding.bind(view);
    }
}
