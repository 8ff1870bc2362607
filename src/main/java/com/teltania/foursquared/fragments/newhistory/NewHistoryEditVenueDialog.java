/*
 * Shows a view offering up to four suggested venues for correcting a check-in, plus search and
 * delete actions, and reports the user's choice through EditVenueListener. Callers wrap the
 * check-in and its candidate venues in an EditVenueData and pass it to bind. bind fills each
 * option slot, hides the unused slots and wires every click to the listener. The layout is
 * inflated and bound to its fields once, in the constructor, so bind can be called again to show
 * new data.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.util.Branding;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.widget.HistoryEditVenueView;
import com.teltania.foursquared.widget.RecentVenueView;

import java.util.List;

public class NewHistoryEditVenueDialog extends ImpressionFrameLayout {

    /**
     * Holds a check-in and its candidate venues. Equality and hash use both fields, and two nulls
     * count as equal, so equal instances compare and hash alike.
     */
    public static class EditVenueData {
        public final Checkin checkin;
        public final List<Venue> venues;

        public EditVenueData(Checkin checkin, List<Venue> venues) {
            this.checkin = checkin;
            this.venues = venues;
        }

        /**
         * Dereferences checkin and its venue without null checks, so both must be set.
         */
        public String getVenueName() {
            return checkin.getVenue().getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EditVenueData that = (EditVenueData) o;

            if (checkin != null ? !checkin.equals(that.checkin) : that.checkin != null)
                return false;
            return venues != null ? venues.equals(that.venues) : that.venues == null;

        }

        @Override
        public int hashCode() {
            int result = checkin != null ? checkin.hashCode() : 0;
            result = 31 * result + (venues != null ? venues.hashCode() : 0);
            return result;
        }
    }

    public interface EditVenueListener {
        void onVenueOptionSelected(int index, Checkin checkin, Venue venue);
        void onDeleteSelected(Checkin checkin);
        void onSearchSelected(Checkin checkin, List<Venue> venues);
    }

    @BindView(R.id.vOption1) RecentVenueView vOption1;
    @BindView(R.id.vOption2) RecentVenueView vOption2;
    @BindView(R.id.vOption3) RecentVenueView vOption3;
    @BindView(R.id.vOption4) RecentVenueView vOption4;
    @BindView(R.id.vOptionSearch) HistoryEditVenueView vOptionSearch;
    @BindView(R.id.vOptionDelete) HistoryEditVenueView vOptionDelete;

    @BindDrawable(R.drawable.closeIcon) Drawable closeIcon;

    private EditVenueListener listener;

    public NewHistoryEditVenueDialog(Context context) {
        this(context, null, 0);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the option views by id
     * inside the newly inflated layout.
     */
    public NewHistoryEditVenueDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_history_edit_venue_dialog, this);
        ButterKnife.bind(this);
    }

    public void bind(EditVenueData data, final EditVenueListener listener) {
        // Kept in the field because option clicks read it at click time. The search and delete
        // handlers capture the parameter instead.
        this.listener = listener;

        final Checkin checkin = data.checkin;
        final List<Venue> venues = data.venues;

        // The list must be non-null. Its size decides how many of the four slots appear, and
        // venues past the fourth are never shown.
        final int numConfirmedVenues = venues.size();

        bindOption(0, numConfirmedVenues, vOption1, checkin, venues);
        bindOption(1, numConfirmedVenues, vOption2, checkin, venues);
        bindOption(2, numConfirmedVenues, vOption3, checkin, venues);
        bindOption(3, numConfirmedVenues, vOption4, checkin, venues);

        Drawable drawable = Branding.getDrawable(
                getContext(),
                R.drawable.vector_ic_search_normal);

        vOptionSearch.setIconAndLabel(
                drawable,
                R.color.batman_medium_grey,
                R.string.history_edit_venue_search);

        vOptionSearch.setOnClickListener(view -> listener.onSearchSelected(checkin, venues));

        vOptionDelete.setIconAndLabel(closeIcon, R.color.history_edit_venue_delete, R.string.history_edit_venue_delete);
        vOptionDelete.setOnClickListener(view -> listener.onDeleteSelected(data.checkin));
    }

    /**
     * Shows slot i only when the list has more than i entries. For example, with 2 venues, slots 0
     * and 1 show venues 0 and 1, and slots 2 and 3 become GONE. A click reports the slot index
     * together with the venue shown in that slot.
     */
    private void bindOption(int i, int numConfirmedVenues, RecentVenueView optionView, final Checkin checkin, final List<Venue> venues) {
        if (numConfirmedVenues > i) {
            final Venue venue = venues.get(i);
            optionView.setVenue(venue);
            optionView.setVisibility(VISIBLE);
            optionView.setOnClickListener(view -> listener.onVenueOptionSelected(i, checkin, venue));
        } else {
            optionView.setVisibility(GONE);
        }
    }
}
