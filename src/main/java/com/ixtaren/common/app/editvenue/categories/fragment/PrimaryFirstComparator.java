/*
 * Sorts categories so that primary ones come first.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import com.ixtaren.lib.types.Category;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders primary categories before the others. */
public final class PrimaryFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // The arguments are swapped: for a primary first and a non-primary second,
        // compareValues(false, true) is negative, so first sorts earlier.
        return ComparisonsKt.compareValues((Comparable) Boolean.valueOf(((Category) second).isPrimary()), (Comparable) Boolean.valueOf(((Category) first).isPrimary()));
    }
}
