package app.webview;

import android.graphics.Rect;

import org.json.JSONObject;

import json.JsonSerializable;

import app.util2.Logger2;

/**
 * Element type and bounds from the page, read from and written to JSON under the same keys.
 */
public final class ElementInfo implements JsonSerializable {
    public String type;
    public Rect rect;

    /**
     * Returns null for null input or any parse error. A missing key leaves its field null, but a
     * present rect must hold all four ints.
     */
    public static ElementInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            ElementInfo elementInfo = new ElementInfo();
            if (json.has("type")) {
                elementInfo.type = json.getString("type");
            }
            if (json.has("rect")) {
                elementInfo.rect = new Rect();
                JSONObject rectJson = json.getJSONObject("rect");
                elementInfo.rect.left = rectJson.getInt("left");
                elementInfo.rect.right = rectJson.getInt("right");
                elementInfo.rect.top = rectJson.getInt("top");
                elementInfo.rect.bottom = rectJson.getInt("bottom");
            }
            return elementInfo;
        } catch (Exception e) {
            Logger2.error("b", "Failed to parse json for: " + json, e);
            return null;
        }
    }

    /**
     * Never throws. On failure it returns whatever was added so far, and rect is omitted when
     * null.
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("type", this.type);
            if (this.rect != null) {
                JSONObject rectJson = new JSONObject();
                rectJson.put("left", this.rect.left);
                rectJson.put("right", this.rect.right);
                rectJson.put("top", this.rect.top);
                rectJson.put("bottom", this.rect.bottom);
                json.put("rect", rectJson);
            }
            return json;
        } catch (Exception error) {
            Logger2.error("b", "Failed to convert to json.", error);
            return json;
        }
    }
}
