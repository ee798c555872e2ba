/*
 * Holds typed references to the views of the playback speed dialog layout, whose root is a
 * LinearLayout holding a label, a radio group and six radio buttons. bind looks up those eight
 * children by resource ID in a fixed order. The private constructor runs only when all eight are
 * found; otherwise bind throws NullPointerException naming the first ID that was absent. getRoot
 * returns the same view that was passed to bind.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import pl.privozo.onetaudio.core.R;

/**
 * Instances come only from bind, which passes non-null views for every field, so each public field
 * is set once a binding exists and never changes afterwards.
 */
public final class DialogPlaybackSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView playbackSpeedLabel;

  @NonNull
  public final RadioGroup playbackSpeedRadioGroup;

  @NonNull
  public final RadioButton speed075;

  @NonNull
  public final RadioButton speed100;

  @NonNull
  public final RadioButton speed125;

  @NonNull
  public final RadioButton speed150;

  @NonNull
  public final RadioButton speed175;

  @NonNull
  public final RadioButton speed200;

  private DialogPlaybackSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView playbackSpeedLabel, @NonNull RadioGroup playbackSpeedRadioGroup,
      @NonNull RadioButton speed075, @NonNull RadioButton speed100,
      @NonNull RadioButton speed125, @NonNull RadioButton speed150,
      @NonNull RadioButton speed175, @NonNull RadioButton speed200) {
    this.rootView = rootView;
    this.playbackSpeedLabel = playbackSpeedLabel;
    this.playbackSpeedRadioGroup = playbackSpeedRadioGroup;
    this.speed075 = speed075;
    this.speed100 = speed100;
    this.speed125 = speed125;
    this.speed150 = speed150;
    this.speed175 = speed175;
    this.speed200 = speed200;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout because the success path casts it to one; that cast runs after
   * all eight lookups, so an absent child is reported before a wrong root type would surface as
   * ClassCastException.
   */
  @NonNull
  public static DialogPlaybackSpeedBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error code below with id
    // still holding the ID just tried; e.g. if speed_125 is absent, the label, group, speed_075
    // and speed_100 were already found, and the message names speed_125 while speed_150 onward are
    // never looked up.
    missingId: {
      id = R.id.playback_speed_label;
      TextView playbackSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedLabel == null) {
        break missingId;
      }

      id = R.id.playback_speed_radio_group;
      RadioGroup playbackSpeedRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedRadioGroup == null) {
        break missingId;
      }

      id = R.id.speed_075;
      RadioButton speed075 = ViewBindings.findChildViewById(rootView, id);
      if (speed075 == null) {
        break missingId;
      }

      id = R.id.speed_100;
      RadioButton speed100 = ViewBindings.findChildViewById(rootView, id);
      if (speed100 == null) {
        break missingId;
      }

      id = R.id.speed_125;
      RadioButton speed125 = ViewBindings.findChildViewById(rootView, id);
      if (speed125 == null) {
        break missingId;
      }

      id = R.id.speed_150;
      RadioButton speed150 = ViewBindings.findChildViewById(rootView, id);
      if (speed150 == null) {
        break missingId;
      }

      id = R.id.speed_175;
      RadioButton speed175 = ViewBindings.findChildViewById(rootView, id);
      if (speed175 == null) {
        break missingId;
      }

      id = R.id.speed_200;
      RadioButton speed200 = ViewBindings.findChildViewById(rootView, id);
      if (speed200 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the six buttons share one type, so
      // swapping two would still compile but bind the wrong button to a field.
      return new DialogPlaybackSpeedBinding((LinearLayout) rootView, playbackSpeedLabel,
          playbackSpeedRadioGroup, speed075, speed100, speed125, speed150, speed175, speed200);
    }
    // Reached only through a break, so id holds the ID that failed; getResourceName turns it into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
