/*
 * Holds crash signature strings; CrashHandler drops a crash when all its signatures are in this
 * set. toJsonObject writes them as a "Signatures" array, and on failure logs and returns the
 * object as built so far.
 */
package diagnostics;

import java.util.HashSet;

import app.util2.Logger2;

import json.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashSignatureBlacklist implements JsonSerializable {
    public final HashSet<String> signatures = new HashSet();

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Signatures", new JSONArray(this.signatures));
        } catch (Exception e) {
            Logger2.e("d", "Failed to convert to json.", e);
        }

        return jsonObject;
    }
}
