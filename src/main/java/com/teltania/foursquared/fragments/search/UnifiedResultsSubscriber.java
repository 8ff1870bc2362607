/*
 * Receives each merged list from an Rx stream and passes it unchanged to the view model, while
 * completion does nothing.
 */
package com.teltania.foursquared.fragments.search;

import com.ixtaren.core.Logger;
import com.ixtaren.lib.types.FoursquareType;

import java.util.List;

import rx.Subscriber;

/**
 * Hands the combined recent venues and suggestions to the view model.
 */
class UnifiedResultsSubscriber extends Subscriber<List<FoursquareType>> {
    private final AutocompleteViewModel viewModel;

    UnifiedResultsSubscriber(AutocompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onNext(List<FoursquareType> unified) {
        viewModel.setUnifiedResults(unified);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Only a fixed message is logged; the throwable is dropped, and the view model keeps
        // whatever results it already had.
        Logger.error(AutocompleteViewModel.TAG, "Error loading recent searches");
    }
}
