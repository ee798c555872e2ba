/*
 * Binds a section layout: a ConstraintLayout root with a title, a brand logo image, a more-button
 * text and a RecyclerView of episodes. inflate builds the view from view_articles_section and
 * passes the root to bind. bind finds the four children by id in a fixed order and constructs the
 * binding only when all of them are present.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewArticlesSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articlesMoreButton;

  @NonNull
  public final ImageView brandLogoImageView;

  @NonNull
  public final RecyclerView episodesRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private ViewArticlesSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articlesMoreButton, @NonNull ImageView brandLogoImageView,
      @NonNull RecyclerView episodesRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.articlesMoreButton = articlesMoreButton;
    this.brandLogoImageView = brandLogoImageView;
    this.episodesRecyclerView = episodesRecyclerView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticlesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. Here parent only
    // supplies layout params, and it receives the view in the next step when requested. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_articles_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticlesSectionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // Lookups run in the order articlesMoreButton, brandLogoImageView, episodesRecyclerView,
    // titleTextView. If brandLogoImageView is missing, the episodes and title ids are never
    // searched and the message names brandLogoImageView.
    missingId: {
      id = R.id.articlesMoreButton;
      TextView articlesMoreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (articlesMoreButton == null) {
        break missingId;
      }

      id = R.id.brandLogoImageView;
      ImageView brandLogoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brandLogoImageView == null) {
        break missingId;
      }

      id = R.id.episodesRecyclerView;
      RecyclerView episodesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (episodesRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout for this cast.
      return new ViewArticlesSectionBinding((ConstraintLayout) rootView, articlesMoreButton,
          brandLogoImageView, episodesRecyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
