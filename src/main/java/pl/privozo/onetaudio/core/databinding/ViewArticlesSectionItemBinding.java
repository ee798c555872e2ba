/*
 * Binds one item layout, view_articles_section_item, on a ConstraintLayout root. It holds a cover
 * image, a brand logo image with a FrameLayout container, and article name and authors text.
 * inflate creates the view and hands it to bind, which checks each of the five children by id and
 * builds the binding through the private constructor only when none is missing.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewArticlesSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleNameTextView;

  @NonNull
  public final TextView authorsTextView;

  /**
   * Both this container and brandLogoImageView are required, each under its own id.
   * findChildViewById searches every descendant under the root, so how deeply a child is nested
   * does not matter.
   */
  @NonNull
  public final FrameLayout brandLogoImageContainer;

  @NonNull
  public final ImageView brandLogoImageView;

  @NonNull
  public final ImageView coverImageView;

  private ViewArticlesSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleNameTextView, @NonNull TextView authorsTextView,
      @NonNull FrameLayout brandLogoImageContainer, @NonNull ImageView brandLogoImageView,
      @NonNull ImageView coverImageView) {
    this.rootView = rootView;
    this.articleNameTextView = articleNameTextView;
    this.authorsTextView = authorsTextView;
    this.brandLogoImageContainer = brandLogoImageContainer;
    this.brandLogoImageView = brandLogoImageView;
    this.coverImageView = coverImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the returned view is the item root, then adds it to parent only when
   * attachToParent is true; in that case parent must be non-null.
   */
  @NonNull
  public static ViewArticlesSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_articles_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticlesSectionItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // The five lookups run in field order. If authorsTextView is missing, only articleNameTextView
    // has been found, and the exception names authorsTextView.
    missingId: {
      id = R.id.articleNameTextView;
      TextView articleNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (articleNameTextView == null) {
        break missingId;
      }

      id = R.id.authorsTextView;
      TextView authorsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorsTextView == null) {
        break missingId;
      }

      id = R.id.brandLogoImageContainer;
      FrameLayout brandLogoImageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (brandLogoImageContainer == null) {
        break missingId;
      }

      id = R.id.brandLogoImageView;
      ImageView brandLogoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (brandLogoImageView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      // All five children resolved. The root cast assumes the item layout's root is a
      // ConstraintLayout.
      return new ViewArticlesSectionItemBinding((ConstraintLayout) rootView, articleNameTextView,
          authorsTextView, brandLogoImageContainer, brandLogoImageView, coverImageView);
    }
    // Converts the failed id to its resource name for the message. The NullPointerException
    // propagates out of inflate as well as out of bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
