package app.webview;

import org.json.JSONObject;

import json.JsonSerializable;

import app.util2.Logger2;

/**
 * Body part of a network event. size is boxed so an absent size is left out of the JSON rather
 * than written as 0.
 */
public final class NetworkBody implements JsonSerializable {
    public Integer size;
    public String body;
    public String noBodyReason;

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("size", this.size);
            json.putOpt("body", this.body);
            json.putOpt("noBodyReason", this.noBodyReason);
            return json;
        } catch (Exception error) {
            Logger2.error("h", "Failed to convert to json.", error);
            return json;
        }
    }
}
