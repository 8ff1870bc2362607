package com.teltania.foursquared.fragments.browseresultsfilter;

/**
 * Told when the user changed the active filters or sort of the results.
 */
public interface FilterListener {
    void onFiltersChanged();
}
