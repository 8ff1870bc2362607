/*
 * Turns a RecentVenues response into the flat row list of the history screen and a map from each
 * position to the day header its row falls under. Builder walks the visits in their given order
 * and adds a new header row each time the formatted day changes.
 */
package com.teltania.foursquared.fragments.history;

import android.util.SparseArray;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the history list together with the section header of each position.
 */
public class HistoryData {
    final List<FoursquareType> items;
    /**
     * Header rows and visit rows are both keyed, so a lookup at any position finds the day above
     * it.
     */
    final SparseArray<ListHeaderItem> itemsByPosition;

    public HistoryData(List<FoursquareType> items, SparseArray<ListHeaderItem> itemsByPosition) {
        this.items = items;
        this.itemsByPosition = itemsByPosition;
    }

    /**
     * The visits of recentVenues grouped by day, each day under its own header row.
     */
    public static Builder from(RecentVenues recentVenues) {
        return new Builder(recentVenues);
    }

    public static final class Builder {
        private final RecentVenues recentVenues;

        Builder(RecentVenues recentVenues) {
            this.recentVenues = recentVenues;
        }

        public HistoryData build() {
            List<FoursquareType> items = new ArrayList<>();
            SparseArray<ListHeaderItem> headers = new SparseArray<>();
            // A null response or a null item list gives no rows and no headers.
            List<RecentVenue> venues = recentVenues == null ? null : recentVenues.getItems();
            if (venues != null) {
                // The FULL date style follows the default locale, so the same visits give
                // different header text on different devices.
                DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
                String lastDay = null;
                ListHeaderItem section = null;
                for (RecentVenue venue : venues) {
                    Date date = venue.getDatetimeTyped();
                    // Visits without a date get an empty day label, and undated visits next to
                    // each other share one header.
                    String day = date == null ? "" : format.format(date);
                    // Days are compared only with the visit before, so the order of the input
                    // decides grouping: visits on Monday, Tuesday and Monday give three headers,
                    // Monday twice.
                    if (section == null || !day.equals(lastDay)) {
                        lastDay = day;
                        section = new ListHeaderItem(day);
                        // The new header is keyed to its own position before it is added. For
                        // example, the first visit puts the header at 0 and the visit at 1, both
                        // mapped to that header.
                        headers.put(items.size(), section);
                        items.add(section);
                    }
                    headers.put(items.size(), section);
                    items.add(new CheckinHistoryItem(venue));
                }
            }
            return new HistoryData(items, headers);
        }
    }
}
