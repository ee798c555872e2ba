/*
 * Binds a view_banner_section_item, whose root is a CardView, to six typed children: cover and
 * shadow images, title and authors text, and a LinearLayout action button alongside an
 * actionButtonLabel TextView. bind walks the ids in the order the fields are declared and hands
 * all six to the constructor, while inflate only adds the inflation step in front of bind.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewBannerSectionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionButtonLabel;

  @NonNull
  public final TextView authorsTextView;

  /**
   * The action button is typed as a LinearLayout rather than a Button; actionButtonLabel is a
   * separate TextView field.
   */
  @NonNull
  public final LinearLayout bannerSectionActionButton;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final ImageView shadowImageView;

  @NonNull
  public final TextView titleTextView;

  private ViewBannerSectionItemBinding(@NonNull CardView rootView,
      @NonNull TextView actionButtonLabel, @NonNull TextView authorsTextView,
      @NonNull LinearLayout bannerSectionActionButton, @NonNull ImageView coverImageView,
      @NonNull ImageView shadowImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButtonLabel = actionButtonLabel;
    this.authorsTextView = authorsTextView;
    this.bannerSectionActionButton = bannerSectionActionButton;
    this.coverImageView = coverImageView;
    this.shadowImageView = shadowImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent even though the inflater never attaches; a null parent is
    // accepted only while attachToParent is false.
    View root = inflater.inflate(R.layout.view_banner_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerSectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.actionButtonLabel;
      TextView actionButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLabel == null) {
        break missingId;
      }

      id = R.id.authorsTextView;
      TextView authorsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorsTextView == null) {
        break missingId;
      }

      // This cast to LinearLayout throws ClassCastException if the view with this id is some other
      // type; the null check below only covers absence.
      id = R.id.bannerSectionActionButton;
      LinearLayout bannerSectionActionButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerSectionActionButton == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.shadowImageView;
      ImageView shadowImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shadowImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The constructor argument order matches the lookup order here, and since five of the six
      // children are TextView or ImageView, swapping two of the same type would still compile, so
      // reordering needs care.
      return new ViewBannerSectionItemBinding((CardView) rootView, actionButtonLabel,
          authorsTextView, bannerSectionActionButton, coverImageView, shadowImageView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
