/*
 * Keeps a handler and an untyped payload and, on invoke, passes the received error to either
 * onPlayAsNextResult or onRemoveFromPlayerQueueResult depending on kind, with the payload cast to
 * the type that handler takes.
 */
package pl.privozo.onetaudio.core.internal.queue;

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;

import callback.NoArgFunction;
import callback.OneArgFunction;

public final class QueueRetryCallback implements OneArgFunction {
    public final int kind;
    public final Object payload;
    public final QueueActionHandler handler;

    public QueueRetryCallback(QueueActionHandler handler, Object payload, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object error) {
        // kind 0 carries an episode, any other kind a no-arg callback
        switch(this.kind) {
            // The payload's type must match kind: for example, kind 0 with a NoArgFunction
            // payload, or kind 1 with an EpisodeDTO, fails the cast with ClassCastException.
            case 0: {
                return QueueActionHandler$DefaultImpls$3.onPlayAsNextResult(this.handler, ((EpisodeDTO)this.payload), ((Exception)error));
            }
            default: {
                return QueueActionHandler$DefaultImpls$5.onRemoveFromPlayerQueueResult(this.handler, ((NoArgFunction)this.payload), ((Exception)error));
            }
        }
    }
}
