/*
 * A process-wide key-value holder. getInstance hands out one shared MemoryStore, and every method
 * reads or writes a single map that lives as long as that instance.
 */
package cache.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to manage some in-memory stored things.
 */
public class MemoryStore {
	private static MemoryStore instance;

	private MemoryStore() {

	}

	/**
	 * Creation happens under the class lock with a second check, so at most one instance is made.
	 */
	public static MemoryStore getInstance() {
		if (instance == null) {
			synchronized (MemoryStore.class) {
				if (instance == null) {
					instance = new MemoryStore();
				}
			}
		}
		return instance;
	}

	/**
	 * This is a plain HashMap: null keys and values are accepted, and put replaces any earlier
	 * value for the key.
	 */
	private final Map<String, Object> values = new HashMap<>();

	/**
	 * Because the store is shared, clear empties it for every caller in the process.
	 */
	public void clear() {
		values.clear();
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void remove(String key) {
		values.remove(key);
	}

	/**
	 * get returns null both for a missing key and for a key stored with null; contains tells these
	 * two cases apart.
	 */
	public Object get(String key) {
		return values.get(key);
	}

	public boolean contains(String key) {
		return this.values.containsKey(key);
	}
	
}
