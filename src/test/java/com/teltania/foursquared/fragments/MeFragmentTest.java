/*
 * Opens MeFragment inside FragmentShellActivity for a signed-in user and polls until a suggested
 * person's name is among the window's shown texts. collectTexts walks the view tree from the
 * window's decor view and gathers the text of every TextView that is on screen.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.teltania.foursquared.DemoServer;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me pager of a signed-in user opens on its suggestion pages, which show people the server
 * suggests to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsThePeopleTheServerSuggests() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), MeFragment.class);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        List<String> texts = new ArrayList<>();
        // At most 600 passes of 50 ms, about 30 seconds, stopping once the name is found.
        for (int i = 0; i < 600 && !texts.contains("Chloe Martin"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared before each walk, so a name counts only if the current tree shows it.
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Chloe Martin"));
    }

    /**
     * Depth first through the tree, each parent before its children, with children in index order.
     */
    private static void collectTexts(View view, List<String> texts) {
        // isShown is false for a view whose own or any ancestor's visibility is not VISIBLE, so
        // text on hidden pages or rows is left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
