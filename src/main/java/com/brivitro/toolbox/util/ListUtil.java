/*
 * Null counts as empty for both collections and maps, so callers need no separate null check.
 */
package com.brivitro.toolbox.util;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
