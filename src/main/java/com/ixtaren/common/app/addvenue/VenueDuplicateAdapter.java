package com.ixtaren.common.app.addvenue;

import android.content.Context;

import com.ixtaren.lib.types.Venue;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Venues that may be the same place as the one being added or edited: the search adapter's rows (name and
 * address), filled with the duplicate candidates. Tapping a row hands its venue to the callback.
 */
public class VenueDuplicateAdapter extends VenueSearchAdapter {

    public VenueDuplicateAdapter(Context context, Function1<? super Venue, Unit> onVenueChosen) {
        super(context, onVenueChosen);
    }

    public void setVenues(List<Venue> venues) {
        setItems(venues);
    }
}
