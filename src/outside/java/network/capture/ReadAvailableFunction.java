/*
 * Packs a channel and buffer into a Function of a continuation, so that a single readAvailable
 * call can be handed from Java to a blocking coroutine runner; apply returns either the count or a
 * suspension marker.
 */
package network.capture;

import io.ktor.utils.io.ByteReadChannel;

import java.nio.ByteBuffer;
import java.util.function.Function;

import kotlin.coroutines.Continuation;

public final class ReadAvailableFunction implements Function<Continuation<? super Integer>, Object> {
    public final ByteReadChannel channel;
    public final ByteBuffer buffer;

    public ReadAvailableFunction(ByteReadChannel channel, ByteBuffer buffer) {
        this.channel = channel;
        this.buffer = buffer;
    }

    @Override
    public Object apply(Continuation<? super Integer> continuation) {
        return NetworkCaptureHelper.readAvailable(channel, buffer, continuation);
    }
}
