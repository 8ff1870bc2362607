package com.teltania.foursquared.fragments.guide;

import rx.functions.Func2;

/**
 * Joins each published list state with the latest loading flag.
 */
final class ItemsCombiner implements Func2<GuideListState, Boolean, GuideListState> {
    private final GuideViewModel viewModel;

    ItemsCombiner(GuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public GuideListState call(GuideListState state, Boolean isLoading) {
        return state.withLoading(isLoading);
    }
}
