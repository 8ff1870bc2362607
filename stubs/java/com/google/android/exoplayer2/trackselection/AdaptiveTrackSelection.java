/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): only what the app calls.
 * It plays nothing; the player keeps its play/pause state and position and tells its listeners.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
