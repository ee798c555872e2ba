/*
 * Holds typed references to the views of the sleeper dialog layout: a LinearLayout root holding a
 * label, a radio group and eight radio buttons. bind checks ten child IDs in the order of the
 * constructor parameters, which is alphabetical by field name rather than by timer length. It
 * builds the binding only if every lookup succeeds, and otherwise throws NullPointerException
 * naming the first absent ID. getRoot returns the view passed to bind.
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
 * Fields are assigned once in the private constructor and never reassigned, so a binding stays
 * tied to the views it was built from.
 */
public final class DialogSleeperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton sleeperAfter10Minutes;

  @NonNull
  public final RadioButton sleeperAfter15Minutes;

  @NonNull
  public final RadioButton sleeperAfter1Hour;

  @NonNull
  public final RadioButton sleeperAfter30Minutes;

  @NonNull
  public final RadioButton sleeperAfter45Minutes;

  /**
   * sleeperAfter5Minutes sorts after sleeperAfter45Minutes because fields and parameters follow
   * alphabetical order of the names, not numeric order, so this position says nothing about where
   * the button sits in the layout.
   */
  @NonNull
  public final RadioButton sleeperAfter5Minutes;

  @NonNull
  public final RadioButton sleeperAfterEpisode;

  @NonNull
  public final TextView sleeperLabel;

  @NonNull
  public final RadioButton sleeperOff;

  @NonNull
  public final RadioGroup sleeperRadioGroup;

  private DialogSleeperBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton sleeperAfter10Minutes, @NonNull RadioButton sleeperAfter15Minutes,
      @NonNull RadioButton sleeperAfter1Hour, @NonNull RadioButton sleeperAfter30Minutes,
      @NonNull RadioButton sleeperAfter45Minutes, @NonNull RadioButton sleeperAfter5Minutes,
      @NonNull RadioButton sleeperAfterEpisode, @NonNull TextView sleeperLabel,
      @NonNull RadioButton sleeperOff, @NonNull RadioGroup sleeperRadioGroup) {
    this.rootView = rootView;
    this.sleeperAfter10Minutes = sleeperAfter10Minutes;
    this.sleeperAfter15Minutes = sleeperAfter15Minutes;
    this.sleeperAfter1Hour = sleeperAfter1Hour;
    this.sleeperAfter30Minutes = sleeperAfter30Minutes;
    this.sleeperAfter45Minutes = sleeperAfter45Minutes;
    this.sleeperAfter5Minutes = sleeperAfter5Minutes;
    this.sleeperAfterEpisode = sleeperAfterEpisode;
    this.sleeperLabel = sleeperLabel;
    this.sleeperOff = sleeperOff;
    this.sleeperRadioGroup = sleeperRadioGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout; the cast comes only after all ten lookups succeed, so a
   * missing child is reported before a wrong root type.
   */
  @NonNull
  public static DialogSleeperBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each break leaves id set to the ID that failed; e.g. if sleeper_off is absent, the seven
    // radio buttons and the label before it were found, the message names sleeper_off, and
    // sleeper_radio_group is never looked up.
    missingId: {
      id = R.id.sleeper_after_10_minutes;
      RadioButton sleeperAfter10Minutes = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter10Minutes == null) {
        break missingId;
      }

      id = R.id.sleeper_after_15_minutes;
      RadioButton sleeperAfter15Minutes = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter15Minutes == null) {
        break missingId;
      }

      id = R.id.sleeper_after_1_hour;
      RadioButton sleeperAfter1Hour = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter1Hour == null) {
        break missingId;
      }

      id = R.id.sleeper_after_30_minutes;
      RadioButton sleeperAfter30Minutes = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter30Minutes == null) {
        break missingId;
      }

      id = R.id.sleeper_after_45_minutes;
      RadioButton sleeperAfter45Minutes = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter45Minutes == null) {
        break missingId;
      }

      id = R.id.sleeper_after_5_minutes;
      RadioButton sleeperAfter5Minutes = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfter5Minutes == null) {
        break missingId;
      }

      id = R.id.sleeper_after_episode;
      RadioButton sleeperAfterEpisode = ViewBindings.findChildViewById(rootView, id);
      if (sleeperAfterEpisode == null) {
        break missingId;
      }

      id = R.id.sleeper_label;
      TextView sleeperLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleeperLabel == null) {
        break missingId;
      }

      id = R.id.sleeper_off;
      RadioButton sleeperOff = ViewBindings.findChildViewById(rootView, id);
      if (sleeperOff == null) {
        break missingId;
      }

      id = R.id.sleeper_radio_group;
      RadioGroup sleeperRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sleeperRadioGroup == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameters; eight of them are RadioButton,
      // so swapping two would compile yet attach a button to the wrong field.
      return new DialogSleeperBinding((LinearLayout) rootView, sleeperAfter10Minutes,
          sleeperAfter15Minutes, sleeperAfter1Hour, sleeperAfter30Minutes, sleeperAfter45Minutes,
          sleeperAfter5Minutes, sleeperAfterEpisode, sleeperLabel, sleeperOff, sleeperRadioGroup);
    }
    // Reached only via break, so id is the last ID tried, and getResourceName turns it into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
