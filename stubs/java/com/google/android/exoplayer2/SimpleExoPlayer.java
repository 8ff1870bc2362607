/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): only what the app calls.
 * It plays nothing; the player keeps its play/pause state and position and tells its listeners.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays nothing, unlike ExoPlayer: prepare jumps straight to the ready state without buffering,
 * the position moves only through seekTo instead of advancing during playback, and the duration
 * reads TIME_UNSET.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long position;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        mediaSource = null;
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
