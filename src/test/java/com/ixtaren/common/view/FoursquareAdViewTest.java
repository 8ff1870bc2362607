/*
 * Builds the ad view inside a Robolectric activity and gives it an ImageAd with a title, subtitle
 * and video. It then checks the shown texts, the default action label and what a click on the play
 * icon changes. The callback passed to setAd records only onVideoResumed, and its other two
 * methods are empty. The view is attached to the activity before setAd is called.
 */
package com.ixtaren.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * An image ad with a video: the view shows its title, body and default action, and a tap on the
 * play button starts the video and tells the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class FoursquareAdViewTest {

    @Test
    public void videoAdShowsItsTextAndResumesOnPlay() {
        // setup() drives the activity through create, start and resume, so the view gets a window
        // once it is set as content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FoursquareAdView adView = new FoursquareAdView(activity);
        activity.setContentView(adView);

        ImageAd ad = new ImageAd();
        ad.setTitle("Morning Grind Coffee");
        ad.setSubtitle("Fresh roasts every day");
        Video video = new Video();
        // Only the visibility of the video view is checked, not playback from this loopback URL.
        video.setUrl("http://127.0.0.1/ad.mp4");
        ad.setVideo(video);
        // The anonymous callback appends each ImageAd passed to onVideoResumed here.
        final List<ImageAd> resumed = new ArrayList<>();
        adView.setAd(ad, new FoursquareAdView.Callback() {
            @Override
            public void onAdAttached(View view, ImageAd imageAd) {
            }

            @Override
            public void onVideoProgress(ImageAd imageAd, long duration, long current, boolean reachedEnd) {
            }

            @Override
            public void onVideoResumed(ImageAd imageAd) {
                resumed.add(imageAd);
            }
        });

        assertEquals("Morning Grind Coffee", ((TextView) adView.findViewById(R.id.tvTitle)).getText().toString());
        // The ad's subtitle appears in tvAdBody.
        assertEquals("Fresh roasts every day", ((TextView) adView.findViewById(R.id.tvAdBody)).getText().toString());
        // The ad sets no action text, so the button shows the learn_more string as its default.
        assertEquals(activity.getString(R.string.learn_more),
                ((TextView) adView.findViewById(R.id.tvActionButton)).getText().toString());
        // Because the ad has a video, the play icon is already visible before any click.
        assertEquals(View.VISIBLE, adView.findViewById(R.id.ivVideoAdPlay).getVisibility());

        // performClick calls the click listener synchronously, so the results can be checked right
        // away.
        adView.findViewById(R.id.ivVideoAdPlay).performClick();

        assertEquals(1, resumed.size());
        // The callback gets the very instance passed to setAd.
        assertSame(ad, resumed.get(0));
        assertEquals(View.VISIBLE, adView.findViewById(R.id.exoVideoAd).getVisibility());
        // Only "not visible" is checked, which allows the icon to be either hidden or gone.
        assertTrue(adView.findViewById(R.id.ivVideoAdPlay).getVisibility() != View.VISIBLE);
    }
}
