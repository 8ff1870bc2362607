/*
 * Creates a ProgressButton in a Robolectric activity, labels it and lays it out. It then switches
 * the button to loading and draws one frame. Finally it checks the child progress bar, the label
 * and the enabled state.
 */
package com.ixtaren.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixtaren.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The explore map's search button, which its layout gives no background, while a search runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressButtonTest {

    @Test
    public void loadingShowsTheSpinnerInPlaceOfTheLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressButton button = new ProgressButton(activity);
        button.setText("Search this area");
        activity.setContentView(button);
        // The first layout gives the decor view a nonzero size, which Bitmap.createBitmap needs;
        // it throws for a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();

        button.setLoading(true);
        // the next frame
        View root = activity.getWindow().getDecorView();
        // Drawing the whole decor view into an offscreen bitmap makes any change the button
        // applies while drawing take effect before the checks.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(View.VISIBLE, button.findViewById(R.id.pbMain).getVisibility());
        // INVISIBLE rather than GONE keeps the label's space, so the button does not change size
        // while the spinner shows.
        assertEquals(View.INVISIBLE, button.findViewById(R.id.tvMain).getVisibility());
        // Loading also disables the button.
        assertFalse(button.isEnabled());
    }
}
