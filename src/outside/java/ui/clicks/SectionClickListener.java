/*
 * Routes a click to a static callback on a view holder class chosen by kind, passing the holder,
 * the bound data and the clicked view. The holder is cast to the class that the kind names, so a
 * holder of any other class makes onClick throw ClassCastException. Kinds 0 to 10 target classes
 * in the section package, 11 to 19 target classes in view_holder itself, and any other value goes
 * to RankingSectionItemViewHolder.
 */
package ui.clicks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.AuthorHorizontalViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.AuthorVerticalViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.BannerSectionItemViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.CategoryViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.RankingSectionItemViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.ArticlesAndEpisodesSectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.ArticlesSectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.AudioclubViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.AuthorCollectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.BrandSectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.EpisodeCollectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.EpisodesViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastCollectionViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastsViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.RecommendedAuthorsViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.section.RecommendedPodcastsViewHolder;

public final class SectionClickListener implements View.OnClickListener {
    // Selects which view holder callback handles the click
    public final int kind;
    /**
     * Declared as the base ViewHolder type; onClick casts it per kind, so it must be an instance
     * of the class named in that kind's case.
     */
    public final RecyclerView.ViewHolder holder;
    /**
     * Handed unchanged to the callback; this class never reads it.
     */
    public final Object data;

    /**
     * Every kind from 0 to 19 has its own case; any other value, negative ones included, falls to
     * the default branch.
     */
    public SectionClickListener(RecyclerView.ViewHolder holder, Object data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    /**
     * Same as the general constructor with kind 19, but takes data first and accepts only a
     * PodcastDetailsViewHolder, so the kind 19 cast in onClick cannot fail.
     */
    public SectionClickListener(Object data, PodcastDetailsViewHolder holder) {
        // Routes to the podcast details callback
        this.kind = 19;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A switch matches by value, not by the order of its labels, so the case order here has no
        // effect on which callback runs.
        switch (kind) {
            case 5:
                EpisodeCollectionViewHolder.onMoreButtonClick((EpisodeCollectionViewHolder)holder, data, v);
                break;
            case 3:
                AuthorCollectionViewHolder.onMoreButtonClick((AuthorCollectionViewHolder)holder, data, v);
                break;
            case 6:
                EpisodesViewHolder.bindMoreButtonClick((EpisodesViewHolder)holder, data, v);
                break;
            case 1:
                ArticlesSectionViewHolder.onMoreButtonClicked((ArticlesSectionViewHolder)holder, data, v);
                break;
            case 0:
                ArticlesAndEpisodesSectionViewHolder.onMoreButtonClicked((ArticlesAndEpisodesSectionViewHolder)holder, data, v);
                break;
            case 8:
                PodcastsViewHolder.onMoreButtonClicked((PodcastsViewHolder)holder, data, v);
                break;
            case 4:
                BrandSectionViewHolder.onMoreButtonClick((BrandSectionViewHolder)holder, data, v);
                break;
            case 7:
                PodcastCollectionViewHolder.onMoreButtonClick((PodcastCollectionViewHolder)holder, data, v);
                break;
            case 9:
                RecommendedAuthorsViewHolder.onMoreButtonClick((RecommendedAuthorsViewHolder)holder, data, v);
                break;
            case 10:
                RecommendedPodcastsViewHolder.onMoreButtonClick((RecommendedPodcastsViewHolder)holder, data, v);
                break;
            case 2:
                AudioclubViewHolder.onMoreButtonClicked((AudioclubViewHolder) holder, data, v);
                break;
            case 19:
                // Unlike every other callback here, this one takes the data before the holder.
                PodcastDetailsViewHolder.onPodcastDetailsClick(data, (PodcastDetailsViewHolder) holder, v);
                break;
            case 11:
                ArticlesSectionItemViewHolder.onArticleItemClick((ArticlesSectionItemViewHolder) holder, data, v);
                break;
            case 15:
                BannerSectionItemViewHolder.onBannerItemClick((BannerSectionItemViewHolder) holder, data, v);
                break;
            case 14:
                AuthorsSectionItemViewHolder.onAuthorItemClick((AuthorsSectionItemViewHolder) holder, data, v);
                break;
            case 13:
                AuthorVerticalViewHolder.onAuthorVerticalClick((AuthorVerticalViewHolder) holder, data, v);
                break;
            case 12:
                AuthorHorizontalViewHolder.onAuthorHorizontalClick((AuthorHorizontalViewHolder) holder, data, v);
                break;
            case 16:
                CategoryViewHolder.onCategoryClick((CategoryViewHolder) holder, data, v);
                break;
            // default sits mid-switch but catches only kinds without a case; kinds 18 and 17 below
            // still reach their own branches, and each branch ends in break, so nothing falls
            // through.
            default:
                RankingSectionItemViewHolder.onEpisodeItemClicked((RankingSectionItemViewHolder) holder, data, v);
                break;
            case 18:
                EpisodesSectionItemViewHolder.onRootClick((EpisodesSectionItemViewHolder) holder, data, v);
                break;
            case 17:
                EpisodeViewHolder.onItemClick((EpisodeViewHolder) holder, data, v);
                break;
        }
    }
}
