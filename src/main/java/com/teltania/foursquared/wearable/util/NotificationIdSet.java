/*
 * Tracks notification ids in one static set, shared across the process and lost when the process
 * ends.
 */
package com.teltania.foursquared.wearable.util;

import java.util.HashSet;
import java.util.Set;

public final class NotificationIdSet {
    private static Set<Integer> ids = new HashSet<Integer>();
    
    public static boolean contains(Integer id) {
        return ids.contains(id);
    }
    
    public static void add(Integer id) {
        ids.add(id);
    }
}
