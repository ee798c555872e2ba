/*
 * Binds the fragment_more layout, whose root is a ConstraintLayout, to typed fields for its
 * buttons, email label and logo. inflate builds the view tree and passes it to bind. bind looks up
 * eight child views by ID in a fixed order. It either returns a binding that holds all of them or
 * throws, naming the first view it could not find. The fields are final, so a binding never
 * changes after it is built.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class FragmentMoreBinding {
   private final ConstraintLayout rootView;

   public final TextView accountButton;

   public final AppCompatTextView emailLabel;

   public final ImageView logoImageView;

   public final TextView myAccountButton;

   public final TextView mySubscriptionButton;

   public final TextView privacyButton;

   public final TextView settingsButton;

   public final TextView termsOfUseButton;

   private FragmentMoreBinding(ConstraintLayout rootView, TextView accountButton,
      AppCompatTextView emailLabel, ImageView logoImageView, TextView myAccountButton,
      TextView mySubscriptionButton, TextView privacyButton, TextView settingsButton,
      TextView termsOfUseButton) {
      this.rootView = rootView;
      this.accountButton = accountButton;
      this.emailLabel = emailLabel;
      this.logoImageView = logoImageView;
      this.myAccountButton = myAccountButton;
      this.mySubscriptionButton = mySubscriptionButton;
      this.privacyButton = privacyButton;
      this.settingsButton = settingsButton;
      this.termsOfUseButton = termsOfUseButton;
   }

   public View getRoot() {
      return getRootView();
   }

   public ConstraintLayout getRootView() {
      return rootView;
   }

   public static FragmentMoreBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static FragmentMoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // parent is passed only so the inflater can build layout params; attaching happens
      // explicitly below, which needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.fragment_more, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static FragmentMoreBinding bind(View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // Any failed lookup breaks out of this labeled block, skipping the return and falling
      // through to the throw with id still set to the view that was not found; a pass with every
      // view found never reaches the throw.
      missingId: {
         id = R.id.account_button;
         // findChildViewById searches the descendants of rootView; the cast assumes the layout
         // declares a TextView under this ID.
         TextView accountButton = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (accountButton == null) {
            break missingId;
         }

         id = R.id.emailLabel;
         AppCompatTextView emailLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
         if (emailLabel == null) {
            break missingId;
         }

         id = R.id.logoImageView;
         ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (logoImageView == null) {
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

         id = R.id.privacyButton;
         TextView privacyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (privacyButton == null) {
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

         // The cast assumes the layout's root is a ConstraintLayout; otherwise a
         // ClassCastException is thrown even though every lookup succeeded.
         return new FragmentMoreBinding((ConstraintLayout) rootView, accountButton, emailLabel,
             logoImageView, myAccountButton, mySubscriptionButton, privacyButton, settingsButton,
             termsOfUseButton);
      }
      // Example: if privacyButton is absent, the first five lookups succeed, id ends as
      // R.id.privacyButton, and the message carries that resource's full name in
      // package:type/entry form.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
