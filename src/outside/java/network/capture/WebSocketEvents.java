/*
 * Turns NetworkEvent2 messages that describe WebSocket activity into NetworkEvent records of the
 * WebSocket type and hands each one to the EventDispatcher singleton. handleEvent picks the event
 * kind from the message's stage string and copies the URL, headers, body, size and status that fit
 * that kind. createCustom builds the header-and-body payload for open events. Each case builds and
 * dispatches inside its own try block, so a failure is logged and dropped and never reaches the
 * caller.
 */
package network.capture;

import app.util2.Logger2;
import app.webview.NetworkEvent2;

import com.jalvibex.library.network.data.BodyInfo;
import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;
import com.jalvibex.library.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class WebSocketEvents {

    public boolean open;
    /**
     * Written on every open event; it is volatile so reads on other threads see the latest URL.
     */
    public volatile String lastUrl;
    public final ArrayList events = new ArrayList<>();

    /**
     * Carries the message headers and, when a body is present, its BodyInfo and no-body reason;
     * without a body only the headers are kept.
     */
    public static NetworkEventGeneralCustom createCustom(final NetworkEvent2 message) {
        HashMap headers = message.headers;
        NetworkEventGeneralCustom ret = new NetworkEventGeneralCustom(headers);
        if (message.body != null) {
            ret.setBodyInfo(BodyInfo.fromBody(message.body.body));
            ret.no_body_reason = message.body.noBodyReason;
        }
        return ret;
    }

    /**
     * Two stage names map to Send (send, message_out) and two map to Message (message_in,
     * message); any stage not listed produces no event. A null stage throws NullPointerException
     * from the string switch, outside every try block.
     */
    public final void handleEvent(String instanceId, NetworkEvent2 message) {
        final String stage = message.stage;
        switch (stage) {
            case "open":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Open;
                    event.url = message.url;
                    this.lastUrl = event.url;

                    if (message.attributes != null) {
                        // Status is read only when it is stored as an Integer; a Long or String
                        // value is ignored and the status stays as constructed.
                        final Object status = message.attributes.get("status");
                        if (status instanceof Integer) {
                            event.status = (Integer)status;
                        }
                    }
                    event.custom = createCustom(message);

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
            case "send":
            case "message_out":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Send;

                    event.url = message.url;
                    // Outgoing frames carry the URL and body without headers; custom is left unset
                    // when there is no body.
                    if (message.body != null) {
                        event.custom = new NetworkEventGeneralCustom();
                        event.custom.body = message.body.body;
                    }

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
            case "create":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Create;
                    // Create events carry headers and size but no URL. Size is the body length in
                    // chars: a body of "hello" gives 5, and a null or empty body gives 0.
                    event.custom = new NetworkEventGeneralCustom(message.headers);
                    if (message.body != null) {
                        event.setSize(StringUtils.isNullOrEmpty(message.body.body) ? 0L : message.body.body.length());
                        event.custom.body = message.body.body;
                    }

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
            case "close":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Close;

                    // Same payload as create: headers, body and a size in chars, with no URL.
                    event.custom = new NetworkEventGeneralCustom(message.headers);
                    if (message.body != null) {
                        event.setSize(StringUtils.isNullOrEmpty(message.body.body) ? 0L : message.body.body.length());
                        event.custom.body = message.body.body;
                    }

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
            case "message_in":
            case "message":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Message;
                    event.url = message.url;
                    // Incoming frames mirror the Send case and carry only the URL and body.
                    if (message.body != null) {
                        event.custom = new NetworkEventGeneralCustom();
                        event.custom.body = message.body.body;
                    }

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
            case "error":
                try {
                    NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.WebSocket.toString());
                    event.event = NetworkEvent.WebSocketEventType.Error;
                    event.url = message.url;
                    event.custom = new NetworkEventGeneralCustom(message.headers);

                    if (message.attributes != null) {
                        Object status = message.attributes.get("status");
                        if (status instanceof Integer) {
                            event.status = (Integer)status;
                        }
                        // statusText becomes the error text only when it is a String; status is
                        // read the same way as for open.
                        Object statusText = message.attributes.get("statusText");
                        if (statusText instanceof String) {
                            event.error = (String)statusText;
                        }
                    }
                    if (message.body != null) {
                        event.setSize(StringUtils.isNullOrEmpty(message.body.body) ? 0L : message.body.body.length());
                        event.custom.body = message.body.body;
                    }

                    EventDispatcher.getInstance().dispatchEvent(event);
                }
                catch (Exception|OutOfMemoryError e) {
                    Logger2.error("o", "Failed to generate WebSocket event.", e);
                }
                break;
        }
    }
}
