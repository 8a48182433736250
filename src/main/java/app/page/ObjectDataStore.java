/*
 * A singleton map from any owner object to a string-keyed data map; writes with a null owner or
 * null data are ignored.
 */
package app.page;

import java.util.HashMap;
import java.util.Map;

public class ObjectDataStore {
    private static ObjectDataStore instance;

    private final Map<Object, Map<String, Object>> dataByOwner = new HashMap<>();

    private ObjectDataStore() {

    }


    public static ObjectDataStore getInstance() {
        if (instance == null) {
            instance = new ObjectDataStore();
        }
        return instance;
    }

    /**
     * Never returns null: a null or unknown owner gives an empty map. The result is a shallow
     * copy, so changing it does not change the store.
     */
    public Map<String, Object> getData(Object owner) {
        Map<String, Object> value = new HashMap<>();
        if (owner != null && dataByOwner.containsKey(owner)) {
            Map<String, Object> map = dataByOwner.get(owner);
            if (map != null) {
                value.putAll(map);
            }
        }
        return value;
    }

    public void setData(Object owner, Map<String, Object> data) {
        if (owner != null && data != null) {
            // Stores the caller's map itself, so later changes the caller makes to it show up in
            // getData.
            dataByOwner.put(owner, data);
        }
    }

    public void clearData(Object owner) {
        if (owner != null) {
            dataByOwner.remove(owner);
        }
    }
}
