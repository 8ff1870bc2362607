/*
 * Hands three photos of one owner to the gallery screen with the second one selected and checks
 * that the gallery holds all three and opens at that one. A signed-in user is set in the holder
 * first; photo ids run from "p0" to "p2" by array index, so selection 1 has to show "p1".
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Gallery;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquare.types.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gallery shows the photos it is handed, opened at the one that was tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Test
    public void showsTheGivenPhotosFromTheTappedOne() {
        User me = new User();
        me.setId("1001");
        CurrentUserHolder.getInstance().setUser(me);
        CurrentUserHolder.getInstance().setAccessToken("demo-token");
        // Photos take the foursquare User type, written out in full because the other User class
        // is imported.
        com.teltania.foursquare.types.User alice = new com.teltania.foursquare.types.User();
        alice.setId("1002");
        alice.setFirstName("Alice");
        Photo[] photos = new Photo[3];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = new Photo();
            photos[i].setId("p" + i);
            photos[i].setUrl("http://127.0.0.1:1/img/p" + i + ".jpg");
            photos[i].setUser(alice);
        }
        // as the venue photos screen opens it after a tap on the second photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
                .putExtra(PhotoGalleryActivity.INTENT_EXTRA_TITLE, "Photos of Morning Grind Coffee")
                .putExtra(PhotoGalleryActivity.INTENT_EXTRA_PHOTOS_PARCEL, photos)
                .putExtra(PhotoGalleryActivity.INTENT_EXTRA_SELECTION, 1);
        // The selection extra is a zero-based index into the photo array.
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();

        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        // Position 1 is the second photo, whose id was built as "p" + 1.
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals("p1", ((Photo) gallery.getSelectedItem()).getId());
    }
}
