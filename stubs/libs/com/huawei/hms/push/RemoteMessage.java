package com.huawei.hms.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Huawei HMS push's RemoteMessage (com.huawei.hms:push is not served): a data message
 * whose payload is a JSON object of string values.
 */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    /** The payload as the JSON text it arrived in. */
    public String getData() {
        return data;
    }

    /** The payload's members as a map; empty when there is no payload or it is not a JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(data);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
        return map;
    }
}
