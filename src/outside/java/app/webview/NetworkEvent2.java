package app.webview;

import java.util.HashMap;

import org.json.JSONObject;

import json.JsonSerializable;
import json.JsonUtils;

import app.util2.Logger2;

/**
 * Network event reported by the page. Every field is optional and mirrors the JSON key of the same
 * name.
 */
public final class NetworkEvent2 implements JsonSerializable {
    public String stage;
    public String requestType;
    public String initiator;
    public String url;
    public String method;
    public NetworkBody body;
    public HashMap attributes;
    public HashMap headers;
    public HashMap timing;

    /**
     * Null input gives null output. A present key of the wrong type fails the whole event, not
     * just that field.
     */
    public static NetworkEvent2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            NetworkEvent2 event = new NetworkEvent2();
            if (json.has("stage")) {
                event.stage = json.getString("stage");
            }
            if (json.has("requestType")) {
                event.requestType = json.getString("requestType");
            }
            if (json.has("initiator")) {
                event.initiator = json.getString("initiator");
            }
            if (json.has("url")) {
                event.url = json.getString("url");
            }
            if (json.has("method")) {
                event.method = json.getString("method");
            }
            if (json.has("headers")) {
                event.headers = JsonUtils.toMap(json.getJSONObject("headers"));
            }
            if (json.has("attributes")) {
                event.attributes = JsonUtils.toMap(json.getJSONObject("attributes"));
            }
            if (json.has("timing")) {
                event.timing = JsonUtils.toMap(json.getJSONObject("timing"));
            }
            // The nested body keeps its three keys optional, but size must be an int when present.
            if (json.has("body")) {
                JSONObject bodyJson = json.getJSONObject("body");
                NetworkBody body = new NetworkBody();
                if (bodyJson.has("size")) {
                    body.size = bodyJson.getInt("size");
                }
                if (bodyJson.has("body")) {
                    body.body = bodyJson.getString("body");
                }
                if (bodyJson.has("noBodyReason")) {
                    body.noBodyReason = bodyJson.getString("noBodyReason");
                }
                event.body = body;
            }
            return event;
        } catch (Exception e) {
            Logger2.error("g", "Failed to create network event from JSON object", e);
            return null;
        }
    }

    /**
     * putOpt skips null fields, and an error returns the partial object instead of throwing.
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("stage", this.stage);
            json.putOpt("requestType", this.requestType);
            json.putOpt("initiator", this.initiator);
            json.putOpt("url", this.url);
            json.putOpt("method", this.method);
            if (this.body != null) {
                json.putOpt("body", this.body.toJsonObject());
            }
            if (this.attributes != null) {
                json.putOpt("attributes", JsonUtils.toJson(this.attributes));
            }
            if (this.headers != null) {
                json.putOpt("headers", JsonUtils.toJson(this.headers));
            }
            if (this.timing != null) {
                json.putOpt("timing", JsonUtils.toJson(this.timing));
            }
            return json;
        } catch (Exception error) {
            Logger2.error("g", "Failed to convert to json.", error);
            return json;
        }
    }
}
