/*
 * Binds the button_download layout: an image, two progress bars and four Guideline children of a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind, which finds the seven
 * children in a fixed order. The binding is created only if each child is present; otherwise bind
 * throws a NullPointerException naming the first missing id. Only the three-argument inflate
 * exists here, so callers always pass a parent and an attach flag.
 */
package pl.privozo.onetaudio.core.databinding;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ButtonDownloadBinding implements ViewBinding {
    public final ImageView downloadImageView;
    public final ProgressBar downloadProgressBarBlue;
    public final ProgressBar downloadProgressBarRed;
    /**
     * The four guidelines carry no content but are still required: bind fails if any of them is
     * absent from the layout.
     */
    public final Guideline guidelineBottom;
    public final Guideline guidelineEnd;
    public final Guideline guidelineStart;
    /**
     * The field follows the id guidline_top as written; both must keep the same spelling for the
     * lookup to succeed.
     */
    public final Guideline guidlineTop;
    private final ConstraintLayout rootView;

    /**
     * Private, so only bind creates instances, and only after all seven lookups returned non-null
     * views.
     */
    private ButtonDownloadBinding(ConstraintLayout constraintLayout, ImageView imageView, ProgressBar progressBar, ProgressBar progressBar2, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4) {
        this.rootView = constraintLayout;
        this.downloadImageView = imageView;
        this.downloadProgressBarBlue = progressBar;
        this.downloadProgressBarRed = progressBar2;
        this.guidelineBottom = guideline;
        this.guidelineEnd = guideline2;
        this.guidelineStart = guideline3;
        this.guidlineTop = guideline4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup searches the descendants of view by id; the nested checks stop at the first null
     * and skip the rest.
     */
    public static ButtonDownloadBinding bind(View view) {
        // i tracks the current id, so if the two progress bars exist but guideline_bottom does
        // not, the exception names guideline_bottom.
        int i = R.id.downloadImageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.downloadImageView);
        if (imageView != null) {
            i = R.id.downloadProgressBarBlue;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgressBarBlue);
            if (progressBar != null) {
                i = R.id.downloadProgressBarRed;
                ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(view, R.id.downloadProgressBarRed);
                if (progressBar2 != null) {
                    i = R.id.guideline_bottom;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_bottom);
                    if (guideline != null) {
                        i = R.id.guideline_end;
                        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_end);
                        if (guideline2 != null) {
                            i = R.id.guideline_start;
                            Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_start);
                            if (guideline3 != null) {
                                i = R.id.guidline_top;
                                Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(view, R.id.guidline_top);
                                if (guideline4 != null) {
                                    // The root is cast only after every child is found; a root
                                    // that is not a ConstraintLayout throws ClassCastException.
                                    return new ButtonDownloadBinding((ConstraintLayout) view, imageView, progressBar, progressBar2, guideline, guideline2, guideline3, guideline4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders i as package:type/entry, so the message names the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * viewGroup must be non-null when z is true, since addView is called on it; inflation itself
     * always uses attachToRoot false so bind receives the layout root.
     */
    public static ButtonDownloadBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.button_download, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
