/*
 * Models one node of a captured view tree, holding identifiers, geometry, an options map and child
 * nodes, and converts it to and from JSON. fromJson and toJson mirror each other: the same keys,
 * bounds as a left, top, width, height array, and children recursed under subitems. Both are
 * static and recursive, so one call on the root converts the whole tree.
 */
package c;

import app.util2.Logger2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViewNode implements Serializable {

    /**
     * View ID.
     */
    public String id;

    /**
     * View's full class name.
     */
    public String className;

    /**
     * View's base class name.
     */
    public String baseClassName;

    /**
     * Current view's geometry.
     */
    public Bounds bounds;

    /**
     * Any options related to view's internal structure.
     */
    public HashMap options;

    /**
     * List of hierarchical views if any.
     */
    public ViewNode[] subitems;

    /**
     * Missing string keys come back as empty strings from optString, not null; bounds, options and
     * subitems stay null when absent.
     */
    public static ViewNode fromJson(JSONObject json) {
        ViewNode node = new ViewNode();

        node.id = json.optString("id");
        node.className = json.optString("class_name");
        node.baseClassName = json.optString("base_class_name");

        JSONArray bs = json.optJSONArray("bounds");

        // Width and height are added back to get right and bottom. Example: [10, 20, 100, 50]
        // gives Bounds(10, 20, 110, 70). Missing entries read as 0.
        if (bs != null) {
            int left = bs.optInt(0);
            int top = bs.optInt(1);
            int width = bs.optInt(2);
            int height = bs.optInt(3);

            node.bounds = new Bounds(left, top,
                left + width, top + height);
        }

        JSONObject obj = json.optJSONObject("options");

        if (obj != null) {
            HashMap result = new HashMap();
            Iterator keys = obj.keys();

            while (keys.hasNext()) {
                String key = (String)keys.next();

                // Each value is converted on its own; one that fails is logged and skipped and a
                // null result is left out, so the rest of the map still loads.
                try {
                    Object v = JsonUtils.toSerializable(obj.opt(key));

                    if (v != null) {
                        result.put(key, v);
                    }
                } catch (JSONException e) {
                    Logger2.log("c", "Failed to make value for key '" + key +
                        "' serializable. Exception: " + e.getMessage());
                }
            }

            node.options = result;
        }

        JSONArray subs = json.optJSONArray("subitems");

        if (subs != null) {
            ViewNode[] nodes = new ViewNode[subs.length()];

            // Entries that are not JSON objects leave a null slot, so the array keeps the JSON
            // length and positions.
            for (int i = 0; i < nodes.length; ++i) {
                obj = subs.optJSONObject(i);

                if (obj != null) {
                    nodes[i] = fromJson(obj);
                }
            }

            node.subitems = nodes;
        }

        return node;
    }

    /**
     * putOpt skips null values, so unset fields leave their keys out. A null child becomes an
     * empty object, because reading its id throws inside that recursive call and its own catch
     * returns the empty JSONObject.
     */
    public static JSONObject toJson(ViewNode node) {
        JSONObject json = new JSONObject();

        try {
            json.putOpt("id", node.id);
            json.putOpt("class_name", node.className);
            json.putOpt("base_class_name", node.baseClassName);

            if (node.options != null) {
                json.putOpt("options", new JSONObject(node.options));
            }

            // Bounds are written only when set, as left, top, width and height, as fromJson reads
            // them.
            if (node.bounds != null) {
                JSONArray bs = new JSONArray();

                bs.put(0, node.bounds.left);
                bs.put(1, node.bounds.top);
                // Example: Bounds(10, 20, 110, 70) is written as [10, 20, 100, 50].
                bs.put(2, node.bounds.right - node.bounds.left);
                bs.put(3, node.bounds.bottom - node.bounds.top);

                json.putOpt("bounds", bs);
            }

            if (node.subitems != null) {
                JSONArray subs = new JSONArray();

                for (ViewNode n : node.subitems) {
                    subs.put(toJson(n));
                }

                json.putOpt("subitems", subs);
            }
        } catch (Exception e) {
            // Errors are ignored; whatever was filled in so far is returned.
        }

        return json;
    }
}
