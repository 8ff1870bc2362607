/*
 * Draws a wallpaper listing venue names, each sized by its here-now count relative to the first
 * drawable venue's count and tinted from a rotating set of colours. When the wallpaper becomes
 * visible and the last successful fetch is older than the update period, a background thread
 * registers for location and requests venues near the current or fallback location. It substitutes
 * placeholder venues when the response is missing or empty, records the fetch time and redraws.
 * mVenues and mLastUpdate are written on that fetch thread and read when drawing.
 */
package com.teltania.foursquared.wallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;

import java.util.Random;

public class FoursquarePaper extends WallpaperService {

    private static final String TAG = "FoursquareWallpaper";

    @Override
    public Engine onCreateEngine() {
        // Each call builds a separate engine, so fetched venues and the last-update time belong to
        // one engine.
        return new PaperEngine();
    }

    class PaperEngine extends Engine {

        // API Update constants.
        private final int RESULTS = 15;
        private final int RADIUS = 16000;
        /**
         * Compared against System.currentTimeMillis, so it is in milliseconds; 18000001 ms is just
         * over five hours.
         */
        private final int UPDATE_PERIOD = 18000001;

        // Number of colors the starting color is picked from in the TT display.
        private final int NUM_COLORS = 4;
        
        // Venue data for the TT display.
        private Group<Venue> mVenues; 
        /**
         * Starts at 0, so the first time the engine becomes visible, 0 + UPDATE_PERIOD is below
         * the current time and a fetch runs.
         */
        private long mLastUpdate;
        
        // Calculated layout metrics.
        private int mVerticalTextSpacing;
        /**
         * Full size given to the first drawn venue; every later venue's size is scaled from this.
         */
        private int mTextSize;
        private int mIndent;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            
            // Set various layout constants for easy access during layout drawing.
            mVerticalTextSpacing = getResources().getDimensionPixelSize(
                    R.dimen.wallpaper_vertical_text_spacing);
            mTextSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_max_text_size);
            mIndent = getResources().getDimensionPixelSize(R.dimen.wallpaper_text_indent);
        }

        //This method is only needed if API fails to return any Venues.
        private Group<Venue> initWithBlankVenues() {
            Group<Venue> venues = new Group<Venue>(); 
            String blank = getString(R.string.app_name).toLowerCase();
            // Create placeholder venues named after the app with decreasing counts.
            for (int i = 16; i > 2; i = i-2) {
                Venue v = new Venue();
                v.setName(blank);
                Groups<Checkin> checkins = new Groups<Checkin>();
                checkins.setCount(i);
                v.setHereNow(checkins);
                venues.add(v);
            }
            return venues;
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // A failed fetch that throws leaves mLastUpdate unchanged, so the next visibility
                // change retries. The fetch runs off the main thread, which allows no network call.
                if (mLastUpdate + UPDATE_PERIOD < System.currentTimeMillis()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateVenues();
                        }
                    }).start();
                }
            }
        }
        
        private void updateVenues() {
            ((App) getApplication()).getLocationManager().register(
                    getApplicationContext());
            // Location updates are registered before the try, and the finally block unregisters
            // them on success, on a null response and after an exception.
            try {
                App mFoursquared = (App) getApplication();
                FoursquareLocation loc = mFoursquared.getLocationManager()
                    .getCurrentLocationOrDummyOnFail();
                
                // Get TT for us.
                ResponseV2<Group<Venue>> result = null;
                // Any exception from getting the location or calling the API jumps to the catch,
                // so mVenues, mLastUpdate and the drawn wallpaper stay as they were.
                result = FoursquareApi.trendingvenues(App.httpInstance(), loc, RADIUS,
                        RESULTS);
                if (result != null && result.getResponse() != null) {
                    Log.i(TAG, "Updating 4sq live wallpaper trending Venues.");
                    mVenues = result.getResponse(); 
                    if (mVenues.getCount() == 0) {
                        mVenues = initWithBlankVenues();
                    }
                } else {
                    Log.i(TAG, "Could not update Venues.");
                    mVenues = initWithBlankVenues();
                }
                mLastUpdate = System.currentTimeMillis();
                // Redrawing happens on this fetch thread, right after the new venues are stored.
                updateWallpaper();
                
            } catch (Exception ex) {
                Log.e(TAG, "Could not update Venues.");
            } finally {
                ((App) getApplication()).getLocationManager().unregister(
                        getApplicationContext());
            }
        }
        
        private void updateWallpaper() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready; then nothing is drawn
                // and the finally block posts nothing.
                c = holder.lockCanvas();
                if (c != null && mVenues != null) {
                    // Calculated sized, layout, and locations
                    c.translate(mIndent, mVerticalTextSpacing / 2);
                    int colorIdx = new Random().nextInt(NUM_COLORS);
                    float maxCount = 0.0f;
                    for (Venue v : mVenues) {
                        if (v.getHereNow() != null) {
                            // Calculate the shape of the wallpaper
                            TextPaint paint = new TextPaint();
                            paint.setAntiAlias(true);
                            int count = v.getHereNow().getCount();
                            // maxCount takes the first counted venue's value, so the list order
                            // decides the scale. Counts 16 then 8 with mTextSize 48 give sizes 48
                            // then 24. A later count above the first draws larger than mTextSize.
                            if (maxCount == 0.0f) {
                                maxCount = count;
                            }
                            float ratio = (count / maxCount) * mTextSize;
                            paint.setTextSize(ratio);
                            // The post-increment passes the current index before raising it, and
                            // the reset fires only above NUM_COLORS. So indexes run through 0 to
                            // 4, with 4 reaching the orange default. Starting at 3 gives purple,
                            // orange, green, blue, grey, purple.
                            int[] rgb = getFoursquareColor(colorIdx++);
                            if (colorIdx > NUM_COLORS) {
                                colorIdx = 0;
                            }
                            paint.setARGB(255, rgb[0], rgb[1], rgb[2]);
                            // Draw the wallpaper
                            String name = v.getName();
                            // The layout width is the name's measured width cast to int, which
                            // sizes the layout to the name on a single line.
                            StaticLayout text = new StaticLayout(name, paint,
                                    (int) paint.measureText(name), Layout.Alignment.ALIGN_NORMAL, 0.0f,
                                    0.0f, true);
                            text.draw(c);
                            // Translate the drawing location for the next word to draw.
                            Rect bounds = new Rect();
                            // The step uses the tight glyph bounds of this name plus the spacing,
                            // not the font's line height. Names without descenders therefore sit
                            // closer together.
                            paint.getTextBounds(name, 0, name.length(), bounds);
                            final int textHeight = bounds.height() + mVerticalTextSpacing;
                            c.translate(0, textHeight);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Could not update layout.");
            } finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
        
        /**
         * The caller reads the returned resource array as red, green and blue at indexes 0 to 2.
         * Index 4, which the drawing loop reaches, selects orange.
         */
        private int[] getFoursquareColor(int colorIdx) {
            // Map a color index to its RGB resource; anything past 3 is orange.
            int[] rgb = null;
            switch (colorIdx) {
            case 0:
                rgb = getResources().getIntArray(R.array.color_green_rgb);
                break;
            case 1:
                rgb = getResources().getIntArray(R.array.color_blue_rgb);
                break;
            case 2:
                rgb = getResources().getIntArray(R.array.color_grey_rgb);
                break;
            case 3:
                rgb = getResources().getIntArray(R.array.color_purple_rgb);
                break;
            default:
                rgb = getResources().getIntArray(R.array.color_orange_rgb);
                break;
            }
            return rgb;
        }
    }
}
