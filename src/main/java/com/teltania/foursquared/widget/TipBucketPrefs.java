package com.teltania.foursquared.widget;

/**
 * Whether the tip bucket preferences panel is up. While it shows, the tip carousel keeps the
 * current bucket from drawing its loading state.
 */
public class TipBucketPrefs {

    private static final TipBucketPrefs INSTANCE = new TipBucketPrefs();

    private boolean showing;

    public static TipBucketPrefs getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
