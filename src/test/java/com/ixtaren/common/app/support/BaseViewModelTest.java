/*
 * Tests BaseViewModel through a minimal subclass: loading state driven by named flags, the names
 * announced to a listener, and loading state kept across a Parcel round trip.
 */
package com.ixtaren.common.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    static class Model extends BaseViewModel {
        Model() {
        }

        Model(Parcel in) {
            super(in);
        }

        void startRequest(boolean running) {
            // Sets a named flag; the test expects any flag that is set to make isLoading true.
            setFlag("REQUEST", running);
        }
    }

    @Test
    public void flagsMakeTheModelLoadAndAreAnnounced() {
        Model model = new Model();
        List<String> heard = new ArrayList<>();
        model.setListener(heard::add);

        assertFalse(model.isLoading());
        model.startRequest(true);
        assertTrue(model.isLoading());
        model.startRequest(false);
        assertFalse(model.isLoading());
        // Each flag change announces the flag's name and then IS_LOADING, so two changes give four
        // names in this order.
        assertEquals(Arrays.asList("REQUEST", "IS_LOADING", "REQUEST", "IS_LOADING"), heard);
    }

    @Test
    public void loadingStateSurvivesParceling() {
        Model model = new Model();
        model.setLoading(true);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel so the Parcel constructor reads from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        assertTrue(new Model(parcel).isLoading());
        parcel.recycle();
    }
}
