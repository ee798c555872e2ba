/*
 * Declares the typed fields of the premium panel layout on top of ViewDataBinding and leaves the
 * binding behaviour to a subclass. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with the view_onet_premium layout and a null component. Both bind overloads end in
 * ViewDataBinding.bind with that layout ID. In each case the result is cast to this type. The
 * fields cover the panel's wrappers and background, an offer box with close and show buttons, a
 * not-logged-in box with a login label, and a banner with an expand button.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import pl.privozo.onetaudio.core.R;

public abstract class ViewOnetPremiumBinding extends ViewDataBinding {
  public final FrameLayout onetPremium;

  public final ConstraintLayout onetPremiumBackground;

  public final ConstraintLayout onetPremiumBanner;

  public final Button onetPremiumExpandBanner;

  public final CardView onetPremiumImageWrapper;

  public final TextView onetPremiumLogin;

  public final LinearLayout onetPremiumNotLogged;

  public final LinearLayout onetPremiumOffer;

  public final ImageView onetPremiumOfferClose;

  public final Button onetPremiumShowOffer;

  public final FrameLayout onetPremiumWrapper;

  /**
   * The base class is first given the component, root view and number of observed local fields;
   * then each view field is set once from the arguments a subclass supplies.
   */
  public ViewOnetPremiumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout onetPremium, ConstraintLayout onetPremiumBackground,
      ConstraintLayout onetPremiumBanner, Button onetPremiumExpandBanner,
      CardView onetPremiumImageWrapper, TextView onetPremiumLogin,
      LinearLayout onetPremiumNotLogged, LinearLayout onetPremiumOffer,
      ImageView onetPremiumOfferClose, Button onetPremiumShowOffer, FrameLayout onetPremiumWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onetPremium = onetPremium;
    this.onetPremiumBackground = onetPremiumBackground;
    this.onetPremiumBanner = onetPremiumBanner;
    this.onetPremiumExpandBanner = onetPremiumExpandBanner;
    this.onetPremiumImageWrapper = onetPremiumImageWrapper;
    this.onetPremiumLogin = onetPremiumLogin;
    this.onetPremiumNotLogged = onetPremiumNotLogged;
    this.onetPremiumOffer = onetPremiumOffer;
    this.onetPremiumOfferClose = onetPremiumOfferClose;
    this.onetPremiumShowOffer = onetPremiumShowOffer;
    this.onetPremiumWrapper = onetPremiumWrapper;
  }

  public static ViewOnetPremiumBinding inflate(LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Delegates to the four-argument overload, passing root and attachToRoot through unchanged with
   * a null component.
   */
  public static ViewOnetPremiumBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ViewOnetPremiumBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout, attaching it to root only when attachToRoot is true,
    // and returns the binding created for it; the cast requires that binding to be a
    // ViewOnetPremiumBinding.
    return ((ViewOnetPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_onet_premium, root, attachToRoot,
        component));
  }

  @Deprecated
  public static ViewOnetPremiumBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same path as above, with no parent and no attachment.
    return ((ViewOnetPremiumBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_onet_premium, null, false,
        component));
  }

  public static ViewOnetPremiumBinding bind(View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ViewOnetPremiumBinding bind(View view, Object component) {
    // Binds an already inflated view by layout ID instead of inflating one; the cast requires the
    // binding returned for this layout to be of this type.
    return (ViewOnetPremiumBinding) ViewDataBinding.bind(component, view, R.layout.view_onet_premium);
  }
}
