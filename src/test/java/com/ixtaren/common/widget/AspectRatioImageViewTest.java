/*
 * Lays out an AspectRatioImageView at 400 pixels wide with wrap-content height. It checks that the
 * height is the width times the ratio, both after the first layout and after the ratio changes.
 */
package com.ixtaren.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo whose height follows its width, shown and then given another ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    @Test
    public void newRatioResizesALaidOutView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AspectRatioImageView photo = new AspectRatioImageView(activity);
        // The fixed width of 400 makes the expected heights exact: 400 × 0.5 = 200 and 400 × 0.75
        // = 300.
        root.addView(photo, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        photo.setHeightRatio(0.5f);
        // Idling the main looper runs the pending layout pass, and getHeight only reflects the
        // ratio after that pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, photo.getHeight());

        // Nothing else requests a layout here, so 300 only appears if setting the ratio on a
        // laid-out view asks for a new one by itself.
        photo.setHeightRatio(0.75f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, photo.getHeight());
    }
}
