package com.teltania.foursquared.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueActionsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The like button of the simplified venue screen's actions row, which its layout gives no center
 * drawable, and the burst drawn around a button when it is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleConfettiButtonTest {

    @Test
    public void actionsRowWithALikeButtonWithoutCenterDrawableShowsTheVenue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimplifiedVenueActionsView actions = (SimplifiedVenueActionsView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_venue_simplified_actions, null);

        actions.bindVenue(new Venue(), null);

        assertEquals(View.VISIBLE, actions.findViewById(R.id.ccbLike).getVisibility());
    }

    @Test
    public void burstWithOnlySecondAndThirdRingDrawablesShowsConfetti() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.secondRingDrawable, "@drawable/ic_icon")
                .addAttribute(R.attr.thirdRingDrawable, "@drawable/ic_icon")
                .build();
        View button = pressedButton(attrs, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);

        assertTrue(drawnOutsideTheCircle(button) > 0);
    }

    @Test
    public void cancelledPressHidesTheHaloLikeARelease() {
        View button = pressedButton(null, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);

        assertEquals(0, drawnOutsideTheCircle(button));
    }

    /**
     * A 200 px button in a started activity given each action 400 ms, past the 300 ms burst, after
     * the one before, so it is drawn as the last action leaves it.
     */
    private static CircleConfettiButton pressedButton(AttributeSet attrs, int... actions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleConfettiButton button = new CircleConfettiButton(activity, attrs);
        activity.setContentView(button, new ViewGroup.LayoutParams(200, 200));
        for (int action : actions) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
        }
        return button;
    }

    /** Pixels drawn farther than a quarter of the width from the center, beyond the circle. */
    private static int drawnOutsideTheCircle(View button) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                if (Math.hypot(x - 100, y - 100) > 50 && bitmap.getPixel(x, y) != 0) {
                    drawn++;
                }
            }
        }
        return drawn;
    }
}
