/*
 * Lays a FaceRowView out at 600 by 60 px and lets it take that width. It then gives the row one
 * face pile parsed from JSON and checks that the first child shows a face image and a visible
 * badge.
 */
package com.teltania.foursquared.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.ixtaren.lib.types.FacePile;
import com.teltania.foursquared.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A row of face piles, set once the row knows its width.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRowViewTest {

    @Test
    public void facePileShowsItsUsersFace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceRowView<FacePile> row = new FaceRowView<>(activity, null);
        // The width is set by layout and updateWidth before setItems, because the row places its
        // items only once it knows its width.
        row.layout(0, 0, 600, 60);
        row.updateWidth();

        ArrayList<FacePile> piles = new ArrayList<>();
        // The pile has a friend display type and a liked interaction, the case in which the badge
        // is expected to be visible.
        piles.add(new Gson().fromJson("{\"id\": \"p1\", \"displayType\": \"friend\", "
                + "\"interactionType\": \"liked\", \"user\": {\"id\": \"42\", \"firstName\": \"Ann\"}}",
                FacePile.class));

        row.setItems(piles);

        // The cast expects setItems to add one BadgedUserView per pile as a direct child, starting
        // at index 0.
        BadgedUserView face = (BadgedUserView) row.getChildAt(0);
        assertNotNull(((UserImageView) face.findViewById(R.id.uivFace)).getDrawable());
        assertEquals(View.VISIBLE, face.findViewById(R.id.ivBadge).getVisibility());
    }
}
