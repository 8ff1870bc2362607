package com.teltania.foursquared.state;

/**
 * App-wide note that the user's tips were changed (a tip was added), so that tip screens know to
 * load them again.
 */
public final class TipState {

    private static TipState instance;

    private boolean tipsChanged;

    private TipState() {
    }

    public static synchronized TipState get() {
        if (instance == null) {
            instance = new TipState();
        }
        return instance;
    }

    public void setTipsChanged(boolean tipsChanged) {
        this.tipsChanged = tipsChanged;
    }
}
