package com.teltania.foursquared.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out the grid of a VenuePhotosImageView and then copies its photo onto the offscreen canvas
 * one cell at a time, in random order, so the photo comes in as tiles. Each drawn cell redraws the
 * view; the listener hears when the grid is ready and when the last tile is in.
 */
class PhotoGridLoadTask extends AsyncTask<Void, Point, Void> {

    /** Pause between two tiles, in milliseconds. */
    private static final long TILE_DELAY_MS = 40;

    private final VenuePhotosImageView view;

    PhotoGridLoadTask(VenuePhotosImageView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {
        view.buildGrid();
        List<Point> order = new ArrayList<>(view.gridPoints);
        Collections.shuffle(order);
        publishProgress();
        for (Point point : order) {
            if (isCancelled()) {
                break;
            }
            publishProgress(point);
            try {
                Thread.sleep(TILE_DELAY_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Point... points) {
        if (points.length == 0) {
            if (view.photoListener != null) {
                view.photoListener.onInitComplete();
            }
            return;
        }
        int size = view.cellSize;
        for (Point point : points) {
            Rect cell = new Rect(point.x, point.y, point.x + size, point.y + size);
            view.offscreenCanvas.drawBitmap(view.scaledBitmap, cell, cell, null);
        }
        view.invalidate();
    }

    @Override
    protected void onPostExecute(Void result) {
        if (view.photoListener != null) {
            view.photoListener.hideWelcomeContainer();
        }
    }
}
