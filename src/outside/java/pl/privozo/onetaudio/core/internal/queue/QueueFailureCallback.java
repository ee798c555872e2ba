/*
 * Stores the handler, episode, retry flag and callback needed to finish a my-episodes add or
 * remove, and on invoke sends the received error to one of two handlers picked by kind. kind 0
 * selects onAddToMyEpisodesResult and every other value selects onRemoveFromMyEpisodesResult, both
 * receiving the same stored values.
 */
package pl.privozo.onetaudio.core.internal.queue;

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;

import callback.NoArgFunction;
import callback.OneArgFunction;

public final class QueueFailureCallback implements OneArgFunction {
    public final EpisodeDTO dto;
    public final QueueActionHandler handler;
    public final int kind;
    public final boolean retry;
    public final NoArgFunction callback;

    public QueueFailureCallback(QueueActionHandler handler, EpisodeDTO dto, boolean retry, NoArgFunction callback, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.dto = dto;
        this.retry = retry;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object error) {
        // The argument is cast to Exception, so any other non-null object throws
        // ClassCastException; null passes through the cast.
        switch(this.kind) {
            case 0: {
                return QueueActionHandler$DefaultImpls$1.onAddToMyEpisodesResult(this.handler, this.dto, this.retry, this.callback, ((Exception)error));
            }
            default: {
                return QueueActionHandler$DefaultImpls$4.onRemoveFromMyEpisodesResult(this.handler, this.dto, this.retry, this.callback, ((Exception)error));
            }
        }
    }
}
