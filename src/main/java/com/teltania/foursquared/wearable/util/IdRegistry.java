/*
 * Keeps one static HashSet of integer ids for the whole process, so any caller can mark an id as
 * seen and later test it; adding a duplicate changes nothing.
 */
package com.teltania.foursquared.wearable.util;

import java.util.HashSet;
import java.util.Set;

public final class IdRegistry {

    private static Set<Integer> ids = new HashSet<>();

    public static boolean isRegistered(Integer id) {
        return ids.contains(id);
    }

    public static void register(Integer id) {
        ids.add(id);
    }
}
