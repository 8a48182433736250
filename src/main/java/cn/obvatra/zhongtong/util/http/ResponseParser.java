/*
 * Parses JSON array text into a list of string maps, one map per element, turning every value into
 * text with optString. A parse error ends the loop, and the list built so far is returned.
 */
package cn.obvatra.zhongtong.util.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns a list answer (a JSON array of objects) into one map of texts per object; an answer that
 * is no such array gives an empty list.
 */
public class ResponseParser {

    public static List<Map<String, String>> parseSiteList(String json) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Non-string values become text: [{"id":7,"name":"A"}] gives one map {id="7",
                    // name="A"}.
                    map.put(key, item.optString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // Reached when the text is not an array or an element is not an object. Maps added
            // before the error stay in the list, so the result may be partial.
            e.printStackTrace();
        }
        return list;
    }
}
