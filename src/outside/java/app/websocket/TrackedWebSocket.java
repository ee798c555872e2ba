/*
 * Wraps an OkHttp WebSocket so its traffic can be captured: each instance gets a random session id
 * and its own NetworkWebSocketListener, and forwards calls to a delegate held in a public volatile
 * field. While delegate is null, request returns null, queueSize 0, send and close false, and
 * cancel does nothing. Only a text send that the delegate accepts also produces a Send event,
 * which waits in the shared pending list until the socket has opened.
 */
package app.websocket;

import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;

import network.capture.NetworkEventReporter;
import network.capture.WebSocketEvents;

import java.util.UUID;

import messages.WebSocketMessage;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import app.util2.Logger2;

public final class TrackedWebSocket implements WebSocket {
    public final NetworkWebSocketListener socketListener;
    public volatile WebSocket delegate;
    public volatile WebSocketListener listener;

    public final String sessionId;

    public TrackedWebSocket() {
        // The listener keeps this reference to read sessionId and the caller's listener, so its
        // events share this socket's session id.
        socketListener = new NetworkWebSocketListener(this);
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public final Request request() {
        return delegate != null ? delegate.request() : null;
    }

    @Override
    public final long queueSize() {
        return delegate != null ? delegate.queueSize() : 0;
    }

    @Override
    public final boolean send(String text) {
        // An event is built only when the delegate accepted the text; a null delegate or a refused
        // send returns false with no event.
        boolean success = delegate != null ? delegate.send(text) : false;

        if (success) {
            WebSocketEvents eventHelper = NetworkEventReporter.getInstance().wsEventHelper;
            try {
                NetworkEvent event = new NetworkEvent(sessionId, NetworkEventType.WebSocket.toString());
                event.event = NetworkEvent.WebSocketEventType.Send;
                event.url = eventHelper.url;
                (event.custom = new NetworkEventGeneralCustom()).body = text;
                boolean opened = false;
                // Until the socket has opened, the event is queued and reported later.
                synchronized (eventHelper.pendingEvents) {
                    // The check and the add share onOpen's lock, so the event is either queued
                    // before onOpen drains the list or reported right here.
                    if (eventHelper.opened) {
                        opened = true;
                    } else {
                        eventHelper.pendingEvents.add(event);
                    }
                }
                // Reporting runs outside the lock to keep the locked section short.
                if (opened) {
                    NetworkEventReporter.getInstance().reportEvent(event);
                }
            } catch (Exception | OutOfMemoryError e) {
                Logger2.error("o", "Failed to generate WebSocket event.", e);
            }
        }

        return success;
    }

    @Override
    public final boolean send(WebSocketMessage message) {
        // Non-text messages are forwarded without recording an event.
        return delegate != null ? delegate.send(message) : false;
    }

    @Override
    public final boolean close(int code, String reason) {
        return delegate != null ? delegate.close(code, reason) : false;
    }

    @Override
    public final void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }
}
