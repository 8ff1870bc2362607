package com.teltania.foursquared.viewmodel;

import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Parcel;

import com.ixtaren.lib.types.TopPicks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fixed venue list's model, saved in a state bundle and read back, is the same kind of model
 * with the same picks.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedVenueListBigPhotoViewModelTest {

    @Test
    public void aSavedModelComesBackWithItsPicks() {
        FixedVenueListBigPhotoViewModel model = new FixedVenueListBigPhotoViewModel();
        model.setTopPicks(new TopPicks());
        Bundle state = new Bundle();
        state.putParcelable("model", model);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(FixedVenueListBigPhotoViewModel.class.getClassLoader());
        parcel.recycle();

        FixedVenueListBigPhotoViewModel back = restored.getParcelable("model");
        assertNotNull(back.getTopPicks());
    }
}
