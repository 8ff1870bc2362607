package com.teltania.foursquared.fragments;

import com.ixtaren.common.app.PhotoFragment;
import com.ixtaren.common.app.PhotoFragmentViewModel;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.FoursquarePhotoFragmentViewModel;

/**
 * The phone app's full-screen photo viewer: the photos handed in the intent ("INTENT_PHOTO_LIST",
 * opened at "INTENT_SELECTED_PHOTO_POSITION") in a pager, with the venue view model of the app.
 */
public class FoursquarePhotoFragment extends PhotoFragment {

    private FoursquarePhotoFragmentViewModel viewModel = new FoursquarePhotoFragmentViewModel();

    @Override
    protected void setViewModel(PhotoFragmentViewModel viewModel) {
        this.viewModel = (FoursquarePhotoFragmentViewModel) viewModel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_foursquare_photo_info;
    }

    @Override
    protected PhotoFragmentViewModel getViewModel() {
        return viewModel;
    }
}
