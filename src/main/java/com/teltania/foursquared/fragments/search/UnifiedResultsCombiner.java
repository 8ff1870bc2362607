/*
 * Merges two optional lists of FoursquareType into one new sorted list for an Rx combining step,
 * ordered by the comparator held by the AutocompleteViewModel it is given.
 */
package com.teltania.foursquared.fragments.search;

import com.ixtaren.lib.types.FoursquareType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Func2;

/**
 * Puts the recently viewed venues and the saved suggestions in one list, the latest first
 * (the view model's typeComparator).
 */
class UnifiedResultsCombiner implements Func2<List<? extends FoursquareType>, List<? extends FoursquareType>, List<FoursquareType>> {
    private final AutocompleteViewModel viewModel;

    UnifiedResultsCombiner(AutocompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<FoursquareType> call(List<? extends FoursquareType> venues, List<? extends FoursquareType> suggestions) {
        List<FoursquareType> unified = new ArrayList<>();
        if (venues != null) {
            unified.addAll(venues);
        }
        if (suggestions != null) {
            unified.addAll(suggestions);
        }
        // Collections.sort is stable, so items the comparator ranks equal keep venues ahead of
        // suggestions; a null list is skipped, so two nulls give an empty list.
        Collections.sort(unified, viewModel.typeComparator);
        return unified;
    }
}
