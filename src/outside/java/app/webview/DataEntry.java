package app.webview;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import json.JsonSerializable;
import json.JsonUtils;

import app.util2.Logger2;

/**
 * One message from the page script. At most one of elements, focusData, networkEvent or data is
 * filled, chosen by action first and then by source.
 */
public final class DataEntry implements JsonSerializable {
    public long timestamp;
    public String sequence;
    public String action;
    public String message;
    public HashMap data;
    public ElementInfo[] elements;
    public String focusData;
    public NetworkEvent2 networkEvent;
    public String source;

    public static DataEntry fromJson(JSONObject json) {
        ElementInfo[] parsed;
        try {
            DataEntry dataEntry = new DataEntry();
            dataEntry.elements = null;
            dataEntry.focusData = null;
            dataEntry.networkEvent = null;
            // An absent timestamp becomes the parse time in milliseconds.
            dataEntry.timestamp = json.optLong("timestamp", System.currentTimeMillis());
            if (json.has("source")) {
                dataEntry.source = json.getString("source");
            }
            if (json.has("sequence")) {
                dataEntry.sequence = json.getString("sequence");
            }
            if (json.has("action")) {
                dataEntry.action = json.getString("action");
            }
            if (json.has("message")) {
                dataEntry.message = json.getString("message");
            }
            // Action is checked before source, so an entry with one of these two actions gets no
            // networkEvent even when its source is "network".
            if ("onViewsUpdated".equals(dataEntry.action)) {
                JSONArray modifiedViewsJson = json.getJSONArray("data");
                // A bad element array clears only elements and the entry is still returned. A
                // single bad element becomes a null slot. A missing data array fails the whole
                // parse.
                try {
                    int valuesCount = modifiedViewsJson.length();
                    ElementInfo[] values = new ElementInfo[valuesCount];
                    for (int i = 0; i < valuesCount; i++) {
                        values[i] = ElementInfo.fromJson(modifiedViewsJson.getJSONObject(i));
                    }
                    parsed = values;
                } catch (Exception error) {
                    Logger2.error("b", "Failed to convert json data to ElementInfo[]", error);
                    parsed = null;
                }
                dataEntry.elements = parsed;
            } else if ("onFocusChanged".equals(dataEntry.action)) {
                dataEntry.focusData = json.getString("data");
            } else if ("network".equals(dataEntry.source)) {
                dataEntry.networkEvent = NetworkEvent2.fromJson(json.getJSONObject("data"));
            } else if (json.has("data")) {
                dataEntry.data = JsonUtils.toMap(json.getJSONObject("data"));
            }
            return dataEntry;
        } catch (Exception error) {
            Logger2.error("f", "Failed to handle json object for WebView DataEntry", error);
            return null;
        }
    }

    /**
     * elements and focusData are not written, so they do not survive a round trip through JSON.
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("sequence", this.sequence);
            json.putOpt("timestamp", this.timestamp);
            json.putOpt("source", this.source);
            json.putOpt("action", this.action);
            json.putOpt("message", this.message);
            if (this.data != null) {
                json.putOpt("data", JsonUtils.toJson(this.data));
            }
            if (this.networkEvent != null) {
                json.putOpt("networkEvent", this.networkEvent.toJsonObject());
            }
            return json;
        } catch (Exception error) {
            Logger2.error("f", "Failed to convert to json.", error);
            return json;
        }
    }
}
