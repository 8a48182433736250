/*
 * Turns a flat JSON object into a map from each key to its value as text.
 */
package cn.obvatra.zhongtong.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a flat JSON answer into a map of texts; an answer that is no JSON object gives an empty
 * map.
 */
public class SiteListParser {

    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text, so numbers and nested objects or arrays
                // are stored in their text form.
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
