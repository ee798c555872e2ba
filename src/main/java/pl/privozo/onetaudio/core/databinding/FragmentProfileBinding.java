/*
 * Gives typed access to the twenty child views of a ConstraintLayout-rooted layout. They include
 * three LinearLayout sections (top, center and bottom), text items for help, logout, account,
 * subscription, privacy, settings and terms, a notification Switch, and a premium container with
 * its word and dot image. They also include a profile image, letter and message, a version text
 * and a Guideline. bind locates every child by id and calls the private constructor only when all
 * of them are present; the constructor copies them into public final fields.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout centerView;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView myAccountButton;

  @NonNull
  public final TextView mySubscriptionButton;

  /**
   * Bound from the id notification_toogle, so the lookup in bind depends on that exact resource
   * name rather than on this field's name.
   */
  @NonNull
  public final Switch notificationToogle;

  @NonNull
  public final LinearLayout premiumContainer;

  @NonNull
  public final TextView premiumWord;

  @NonNull
  public final ImageView premiumYellowDot;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final TextView privacySettingsButton;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileImageLetter;

  @NonNull
  public final TextView profileMessage;

  @NonNull
  public final TextView settingsButton;

  @NonNull
  public final TextView termsOfUseButton;

  /**
   * A Guideline is a ConstraintLayout helper view. It is looked up and required like any other
   * child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final TextView versionNumber;

  /**
   * Stores the arguments unchanged and checks nothing itself. It relies on bind to pass only
   * non-null views, which is why it is private.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull LinearLayout centerView,
      @NonNull TextView helpButton, @NonNull TextView logoutButton, @NonNull TextView myAccountButton,
      @NonNull TextView mySubscriptionButton, @NonNull Switch notificationToogle,
      @NonNull LinearLayout premiumContainer, @NonNull TextView premiumWord,
      @NonNull ImageView premiumYellowDot, @NonNull TextView privacyButton,
      @NonNull TextView privacySettingsButton, @NonNull ImageView profileImage,
      @NonNull TextView profileImageLetter, @NonNull TextView profileMessage,
      @NonNull TextView settingsButton, @NonNull TextView termsOfUseButton,
      @NonNull Guideline topGuideline, @NonNull LinearLayout topView,
      @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.centerView = centerView;
    this.helpButton = helpButton;
    this.logoutButton = logoutButton;
    this.myAccountButton = myAccountButton;
    this.mySubscriptionButton = mySubscriptionButton;
    this.notificationToogle = notificationToogle;
    this.premiumContainer = premiumContainer;
    this.premiumWord = premiumWord;
    this.premiumYellowDot = premiumYellowDot;
    this.privacyButton = privacyButton;
    this.privacySettingsButton = privacySettingsButton;
    this.profileImage = profileImage;
    this.profileImageLetter = profileImageLetter;
    this.profileMessage = profileMessage;
    this.settingsButton = settingsButton;
    this.termsOfUseButton = termsOfUseButton;
    this.topGuideline = topGuideline;
    this.topView = topView;
    this.versionNumber = versionNumber;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Performs twenty lookups, one per public field, in alphabetical field order; the first null
   * breaks out of the labeled block. For example, with bottomView and centerView present but
   * helpButton missing, id is R.id.helpButton at the break and the message names it; the remaining
   * seventeen ids are never searched. A child found under an id but of a different type throws
   * ClassCastException at its cast instead.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.bottomView;
      LinearLayout bottomView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.centerView;
      LinearLayout centerView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.myAccountButton;
      TextView myAccountButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myAccountButton == null) {
        break missingId;
      }

      id = R.id.mySubscriptionButton;
      TextView mySubscriptionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mySubscriptionButton == null) {
        break missingId;
      }

      // The only id in this method that is not written in camel case. It must match the layout's
      // resource name exactly.
      id = R.id.notification_toogle;
      Switch notificationToogle = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (notificationToogle == null) {
        break missingId;
      }

      id = R.id.premiumContainer;
      LinearLayout premiumContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      id = R.id.premiumWord;
      TextView premiumWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumWord == null) {
        break missingId;
      }

      id = R.id.premiumYellowDot;
      ImageView premiumYellowDot = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumYellowDot == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      TextView privacyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.privacySettingsButton;
      TextView privacySettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsButton == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageLetter;
      TextView profileImageLetter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileImageLetter == null) {
        break missingId;
      }

      id = R.id.profileMessage;
      TextView profileMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileMessage == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      TextView settingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.termsOfUseButton;
      TextView termsOfUseButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseButton == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.versionNumber;
      TextView versionNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // All twenty views are non-null here, and the root cast requires the layout root to be a
      // ConstraintLayout. The arguments must follow the constructor's parameter order: many of
      // them share the TextView type, so a swapped pair would still compile and bind the wrong
      // views.
      return new FragmentProfileBinding((ConstraintLayout) rootView, bottomView, centerView,
          helpButton, logoutButton, myAccountButton, mySubscriptionButton, notificationToogle,
          premiumContainer, premiumWord, premiumYellowDot, privacyButton, privacySettingsButton,
          profileImage, profileImageLetter, profileMessage, settingsButton, termsOfUseButton,
          topGuideline, topView, versionNumber);
    }
    // The exception is thrown from bind itself, so a caller sees a layout mismatch at binding time
    // rather than on first use of a field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
