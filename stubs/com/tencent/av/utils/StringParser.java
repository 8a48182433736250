// Stand-in for the old Tencent AV SDK's StringParser (com.tencent.av.utils, not served): reads "key=value;key=value" text.
package com.tencent.av.utils;

import java.util.HashMap;
import java.util.Map;

public class StringParser {
    private final char keyValueSeparator;
    private final char pairSeparator;
    private final Map<String, String> values = new HashMap<>();

    public StringParser(char keyValueSeparator, char pairSeparator) {
        this.keyValueSeparator = keyValueSeparator;
        this.pairSeparator = pairSeparator;
    }

    public void unflatten(String text) {
        values.clear();
        if (text == null) return;
        for (String pair : text.split(java.util.regex.Pattern.quote(String.valueOf(pairSeparator)))) {
            int i = pair.indexOf(keyValueSeparator);
            if (i > 0) values.put(pair.substring(0, i), pair.substring(i + 1));
        }
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public String get(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
