/*
 * Fetches a browse suggestions answer from the demo server on a worker thread. It then opens the
 * fragment in a shell activity before any result is given and checks for the error and retry
 * texts. Next it gives the fragment a callback and the first result, asks it to rebuild its UI,
 * and checks that a section title and a place name appear and that the error text is gone. Each
 * check first lays out the whole window and collects the texts of visible TextViews.
 */
package com.teltania.foursquared.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.api.BrowseSuggestionsRequest;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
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
import java.util.concurrent.Executors;

/**
 * A browse suggestions tab shows the failure with a retry button until its result is handed in,
 * then lists the server's sections, each with its places.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSuggestionsFragmentTest {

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
    public void listsTheServersSectionsAndPlaces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // central London
        BrowseSuggestionsRequest request = new BrowseSuggestionsRequest(new FoursquareLocation(51.5074, -0.1278), 12, null, true);
        // The request runs on a separate single thread, and get() blocks until it returns, so the
        // answer is ready before the screen is built; a failure inside surfaces as an
        // ExecutionException.
        ApiResponse<BrowseSuggestions> answer = Executors.newSingleThreadExecutor()
                .submit(() -> ApiClient.getInstance().<BrowseSuggestions>execute(app, request)).get();
        // Only the first result of the answer is handed to the fragment below.
        BrowseExploreResult result = answer.getResult().getResults().get(0);

        Intent intent = FragmentShellActivity.createIntent(app, BrowseSuggestionsFragment.class, R.style.Theme_Batman_Toolbar);
        FragmentShellActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        // The shell activity's first fragment is taken as the one it was asked to show; a
        // different first fragment would fail this cast.
        BrowseSuggestionsFragment fragment = (BrowseSuggestionsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the window lets lists in the tree create their row views before
        // texts walks it.
        layOut(root);
        List<String> shown = texts(root);
        assertTrue(String.valueOf(shown), shown.contains("Something went wrong") && shown.contains("Try again"));

        // The callback is set before the result and ensureUi, so the rebuilt UI has it from the
        // start.
        fragment.setCallback(new Listener());
        fragment.setBrowseResult(result);
        fragment.ensureUi();
        // Runs work that ensureUi posted to the main looper before the tree is laid out again.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(root);
        shown = texts(root);
        assertTrue(String.valueOf(shown), shown.contains("Nightlife Spots") && shown.contains("Strand Street Coffee"));
        // The error text must be gone, or hidden, once the result is shown.
        assertTrue(String.valueOf(shown), !shown.contains("Something went wrong"));
    }

    /**
     * Reports no paging and no loading, and ignores every action, so the fragment only shows the
     * result.
     */
    private static class Listener implements BrowseSuggestionsListener {
        @Override public boolean isPagingEnabled() { return false; }
        @Override public boolean isLoading() { return false; }
        @Override public void onScrollOffsetChanged(float ratio) { }
        @Override public void onScrollStopped() { }
        @Override public void onRetry() { }
        @Override public void onAddTastes() { }
        @Override public void onSeeAll(BrowseExploreResult result) { }
    }

    private static void layOut(View root) {
        // A fixed 1080 by 6000 area, tall enough that many rows fit and are laid out at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children, so hidden error views add nothing. TextView subclasses such as Button count too.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
