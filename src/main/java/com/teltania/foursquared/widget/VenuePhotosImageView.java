/*
 * Draws a photo grid backdrop from an offscreen bitmap instead of the ImageView's own drawable.
 * Its size comes from the display metrics, not from the measured view. The constructor scales one
 * onboarding image to the screen width, keeping its aspect ratio, sets grid cells to a quarter of
 * that width, and prepares an empty ARGB canvas of the scaled size. buildGrid lists the cell
 * corners covering the screen, startLoading runs PhotoGridLoadTask with this view, and onDraw
 * copies the offscreen bitmap to the origin.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

public class VenuePhotosImageView extends ImageView {
    private int viewWidth;
    private int viewHeight;

    private Bitmap offscreenBitmap;
    /**
     * The canvas draws into offscreenBitmap, so anything drawn on it appears at the next onDraw.
     */
    Canvas offscreenCanvas;

    Bitmap scaledBitmap;
    int cellSize;

    List<Point> gridPoints = new ArrayList<>();

    PhotoCallback photoListener;

    public VenuePhotosImageView(Context context) {
        this(context, null);
    }

    public VenuePhotosImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenuePhotosImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.onboarding_photos1_color);

        int bitmapWidth = viewWidth;
        // Scales by width, so a 540x800 image on a 1080-pixel-wide screen becomes 1080x1600 with
        // cellSize 270.
        int bitmapHeight = (int) ((float) viewWidth / bitmap.getWidth() * bitmap.getHeight());

        scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
        cellSize = bitmapWidth / 4;

        offscreenBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);

    }

    final void buildGrid() {

        // On a 1080x1920 screen with 270-pixel cells, this gives x of 0 to 810 (4 values) and y of
        // 0 to 1890 (8 values), for 32 points. Points are appended, so each further call adds
        // another full set.
        for (int i = 0; i < viewWidth; i += cellSize) {
            for (int j = 0; j < viewHeight; j += cellSize) {
                gridPoints.add(new Point(i, j));
            }
        }
    }

    public void startLoading() {
        PhotoGridLoadTask task = new PhotoGridLoadTask(this);
        // Runs the task through AsyncTask.execute with three null parameters.
        task.execute((Void)null, (Void)null, (Void)null);
    }

    public void setPhotoListener(PhotoCallback photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (offscreenBitmap != null) {
            // super.onDraw is not called, so only the offscreen bitmap appears and nothing is
            // drawn until it exists.
            canvas.drawBitmap(offscreenBitmap, 0, 0, null);
        }
    }

}
