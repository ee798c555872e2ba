/*
 * Wraps six BrandViewModel steps as one-argument functions chosen by kind. invoke casts its
 * argument to the type each step expects, so a mismatched argument fails with ClassCastException.
 * The kinds pair a fetch or update with the handler for its reply.
 */
package ui.brand;

import java.util.List;

import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState;
import pl.privozo.onetaudio.core.data.remote.Reply;
import pl.privozo.onetaudio.core.ui.brands.brand.BrandViewModel;

import functions.OneArgFunction;

public final class BrandViewModelCallback implements OneArgFunction {
  public final int kind;
  public final BrandViewModel viewModel;

  public BrandViewModelCallback(BrandViewModel viewModel, int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
  }

  @Override public final Object invoke(Object obj) {
    return switch (this.kind) {
      case 0 -> BrandViewModel.fetchBrandDetails(this.viewModel, (Long) obj);
      case 1 -> BrandViewModel.handleBrandDetailsResponse(this.viewModel, (Reply) obj);
      case 2 -> BrandViewModel.updateFavouritesPodcasts(this.viewModel, (List) obj);
      case 3 -> BrandViewModel.handleFavouritesResponse(this.viewModel, (Reply) obj);
      case 4 -> BrandViewModel.liveEpisodeState(this.viewModel, (AudioclubEpisodeState) obj);
      // Every kind above 4, and any negative kind, reaches this branch.
      default -> BrandViewModel.handleEpisodeStateResponse(this.viewModel, (Reply) obj);
    };
  }
}
