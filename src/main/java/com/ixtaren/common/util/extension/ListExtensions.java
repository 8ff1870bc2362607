package com.ixtaren.common.util.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers that build new lists and leave their inputs unchanged.
 */
public final class ListExtensions {

    private ListExtensions() {
    }

    /**
     * A new list holding the elements of first followed by those of second.
     */
    public static <T> List<T> concat(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> result = new ArrayList<>(first.size() + second.size());
        result.addAll(first);
        result.addAll(second);
        return result;
    }
}
