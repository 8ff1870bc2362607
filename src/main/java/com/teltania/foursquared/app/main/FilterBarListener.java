package com.teltania.foursquared.app.main;

/**
 * Implemented by the host that owns the bottom bar. Scrolling content reports its scroll here so
 * the host can slide the bar out of the way and bring it back.
 */
public interface FilterBarListener {

    /**
     * @param scrollState one of the RecyclerView SCROLL_STATE_* values
     */
    void onScrollStateChanged(int scrollState);

    /**
     * @param dy vertical scroll amount in pixels; positive when the content moves up
     */
    void onScrolled(int dy);

    /**
     * Brings the bar fully back into view.
     */
    void showTabs();
}
