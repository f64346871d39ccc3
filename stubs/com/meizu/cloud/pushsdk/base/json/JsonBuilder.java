// Stand-in for the Meizu push SDK's JSON helper (com.meizu.flyme.internet:push-internal, not served by
// any registry): builds a JSON object from key/value pairs; a null value is written as JSON null.
package com.meizu.cloud.pushsdk.base.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String key, String value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
