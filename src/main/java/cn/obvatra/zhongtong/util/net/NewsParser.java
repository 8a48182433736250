/*
 * Parses a JSON array text into a list of string maps, one map per array element, with every key
 * copied and its value kept as text. Any JSON error makes the whole result null rather than a
 * partial list. This includes a top level that is not an array and an element that is not an
 * object.
 */
package cn.obvatra.zhongtong.util.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the news list answer (a JSON array of news objects) into one map a news, every field as
 * text ("id", "title", "inputtime", ...); null when the answer is no such array.
 */
public class NewsParser {

    public static List<Map<String, String>> parseNewsList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString stores every value as text, so an "id" of 5 becomes "5".
                    map.put(key, item.optString(key));
                }
                list.add(map);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
