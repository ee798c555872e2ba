/*
 * Adapts one of three BrandFragment handlers to a one-argument function. The constructor fixes the
 * fragment and kind, and invoke casts its argument and forwards it. Kind 0 handles brand details,
 * kind 1 favourite podcasts, and any other kind a favourite event.
 */
package ui.brand;

import pl.privozo.onetaudio.core.data.remote.dto.DataDTO;
import pl.privozo.onetaudio.core.internal.push.PushLabelEvents;
import pl.privozo.onetaudio.core.ui.brands.brand.BrandFragment;

import functions.OneArgFunction;

public final class BrandFragmentCallback implements OneArgFunction {
  public final int kind;
  public final BrandFragment fragment;

  public BrandFragmentCallback(BrandFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override public final Object invoke(Object obj) {
    return switch (this.kind) {
      case 0 -> BrandFragment.onBrandDetailsObserved(this.fragment, (DataDTO) obj);
      case 1 -> BrandFragment.onFavouritePodcastsObserved(this.fragment, (DataDTO) obj);
      default -> BrandFragment.onFavouriteEventObserved(this.fragment, (PushLabelEvents) obj);
    };
  }
}
