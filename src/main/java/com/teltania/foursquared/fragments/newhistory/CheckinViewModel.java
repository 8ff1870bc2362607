/*
 * Wraps one check-in as a list row whose equality and hash follow the wrapped check-in, so two
 * wrappers of equal check-ins count as the same row.
 */
package com.teltania.foursquared.fragments.newhistory;

import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.FoursquareType;

/**
 * One visit row of the history list; the adapter gives it the venue row type.
 */
public class CheckinViewModel implements FoursquareType {

    private final Checkin checkin;

    public CheckinViewModel(Checkin checkin) {
        this.checkin = checkin;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a
        // CheckinViewModel.
        if (o == null || getClass() != o.getClass()) return false;
        CheckinViewModel that = (CheckinViewModel) o;
        return checkin != null ? checkin.equals(that.checkin) : that.checkin == null;
    }

    @Override
    public int hashCode() {
        // A null check-in hashes to 0, which agrees with equals treating two rows that wrap null
        // as equal.
        return checkin != null ? checkin.hashCode() : 0;
    }
}
