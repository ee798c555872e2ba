/*
 * Sits between OkHttp and the caller's WebSocket listener, turning open, failure, text message and
 * close callbacks into NetworkEvent records tagged with the wrapper's session id and sent through
 * the NetworkEventReporter singleton, then passing each callback on to the wrapper's listener when
 * one is set. Event building is wrapped in catch blocks that log and carry on, so a failure caught
 * there does not stop delivery to the listener. State shared with TrackedWebSocket lives in the
 * reporter's WebSocketEvents helper: its url, its opened flag and its pending-event list, which
 * send fills until onOpen drains it.
 */
package app.websocket;

import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;
import com.jalvibex.library.util.IoUtils;

import network.capture.NetworkEventBuilder;
import network.capture.NetworkEventReporter;
import network.capture.WebSocketEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import messages.WebSocketMessage;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Logger2;

public final class NetworkWebSocketListener extends WebSocketListener {
    public final TrackedWebSocket wrapper;

    public NetworkWebSocketListener(TrackedWebSocket wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onOpen(WebSocket delegate, Response response) {
        // The helper comes from the reporter singleton rather than from this socket, so its url
        // and opened flag are shared by whatever uses that helper.
        WebSocketEvents eventHelper = NetworkEventReporter.getInstance().wsEventHelper;
        try {
            NetworkEvent event = new NetworkEvent(wrapper.sessionId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Open;
            // The url is also stored in the helper because onMessage and TrackedWebSocket.send
            // have no response to read and stamp their events with it.
            eventHelper.url = event.url = NetworkEventBuilder.getUrl(response.request());
            event.status = response.code();
            HashMap map = NetworkEventBuilder.toHeaderMap(response.headers());
            event.custom = new NetworkEventGeneralCustom(map);
            NetworkEventReporter.getInstance().reportEvent(event);
            List<NetworkEvent> pending;
            // Copying, clearing and setting opened happen under the same lock send uses, so a
            // racing send is either queued before this drain or sees opened and reports directly;
            // no event is dropped or reported twice.
            synchronized (eventHelper.pendingEvents) {
                if (eventHelper.pendingEvents.size() > 0) {
                    // A snapshot is taken so the reporting below runs outside the lock.
                    pending = new ArrayList<>(eventHelper.pendingEvents);
                    eventHelper.pendingEvents.clear();
                } else {
                    pending = null;
                }
                // The flag is set even when nothing was queued, so later sends skip the queue.
                eventHelper.opened = true;
            }
            // Report the events that were sent before the socket opened.
            if (pending != null) {
                for (NetworkEvent queued : pending) {
                    // A queued event may have been built before the helper's url was set, so it is
                    // given the url from this open response.
                    queued.url = eventHelper.url;
                    NetworkEventReporter.getInstance().reportEvent(queued);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("o", "Failed to generate WebSocket event.", e);
        }

        // The listener is read only after the event work and may still be null, in which case the
        // callback is recorded but not forwarded.
        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onOpen(delegate, response);
        }
    }

    @Override
    public final void onFailure(WebSocket delegate, Throwable t, Response response) {
        try {
            NetworkEvent event = new NetworkEvent(wrapper.sessionId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Error;
            // Without a response the event carries no status, url, headers or body info, only the
            // throwable text added below.
            if (response != null) {
                event.status = response.code();
                event.url = NetworkEventBuilder.getUrl(response.request());
                event.error = response.message();
                HashMap map = NetworkEventBuilder.toHeaderMap(response.headers());
                NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(map);
                custom.setBodyInfo(NetworkEventBuilder.getBodyInfo(response));
                event.custom = custom;
            } else {
                event.custom = new NetworkEventGeneralCustom();
            }
            // Runs on both branches, since custom is assigned either way.
            event.custom.setError(IoUtils.fromExceptionToString(t));
            NetworkEventReporter.getInstance().reportEvent(event);
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("o", "Failed to generate WebSocket event.", e);
        }

        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onFailure(delegate, t, response);
        }
    }

    @Override
    public final void onMessage(WebSocket delegate, String text) {
        WebSocketEvents eventHelper = NetworkEventReporter.getInstance().wsEventHelper;
        try {
            NetworkEvent event = new NetworkEvent(wrapper.sessionId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Message;
            // Text messages carry no request, so the url is whatever onOpen last stored in the
            // shared helper.
            event.url = eventHelper.url;
            (event.custom = new NetworkEventGeneralCustom()).body = text;
            NetworkEventReporter.getInstance().reportEvent(event);
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("o", "Failed to generate WebSocket event.", e);
        }

        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onMessage(delegate, text);
        }
    }

    /**
     * Messages of this type are forwarded without recording any event.
     */
    @Override
    public final void onMessage(WebSocket delegate, WebSocketMessage message) {
        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onMessage(delegate, message);
        }
    }

    /**
     * Closing is only forwarded; the Close event is recorded in onClosed.
     */
    @Override
    public final void onClosing(WebSocket delegate, int code, String reason) {
        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onClosing(delegate, code, reason);
        }
    }

    @Override
    public final void onClosed(WebSocket delegate, int code, String reason) {
        try {
            NetworkEvent event = new NetworkEvent(wrapper.sessionId, NetworkEventType.WebSocket.toString());
            event.event = NetworkEvent.WebSocketEventType.Close;
            event.custom = new NetworkEventGeneralCustom();
            // The inner catch keeps a JSON error from losing the whole event; it is still
            // reported, without a body. For code 1000 and reason "bye" the body is
            // {"code":1000,"reason":"bye"}; putOpt leaves out the reason key when reason is null.
            try {
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.putOpt("reason", reason);
                event.custom.body = object.toString();
            } catch (JSONException e) {
                Logger2.error("o", "Failed to convert WebSocket info to json.", e);
            }
            NetworkEventReporter.getInstance().reportEvent(event);
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("o", "Failed to generate WebSocket event.", e);
        }

        WebSocketListener listener = wrapper.listener;

        if (listener != null) {
            listener.onClosed(delegate, code, reason);
        }
    }
}
