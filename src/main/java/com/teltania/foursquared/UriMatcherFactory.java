/*
 * Builds the matcher that turns app links into screens by registering a pattern and a result type
 * for each link. The matcher tries the patterns in the order they are added, and a pattern matches
 * only when the segment count is the same. Each venue, tip or user result reads the id from the
 * first path segment after the host. Tab results open the main screen on one tab and replace the
 * default stack building, so only that one screen is started.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.global.ExploreLocation;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.fragments.SearchFragment;
import com.teltania.foursquared.fragments.TipDetailFragment;
import com.teltania.foursquared.fragments.VenuePhotosFragment;
import com.teltania.foursquared.fragments.VenueTipsFragment;

/**
 * The app-scheme links the app answers and the screen each one opens:
 * venues/explore?query=..., venues/ID, venues/ID/tips, venues/ID/photos, tips/ID, users/ID and
 * the main tabs (home, lists, history, me).
 */
public final class UriMatcherFactory {

    private UriMatcherFactory() {
    }

    public static UriMatcher create() {
        return new UriMatcher()
                .add("venues/explore", ExploreResult::new)
                .add("venues/*", VenueResult::new)
                .add("venues/*/tips", VenueTipsResult::new)
                .add("venues/*/photos", VenuePhotosResult::new)
                .add("tips/*", TipResult::new)
                .add("users/*", UserResult::new)
                .add("home", () -> new TabResult("disco"))
                .add("lists", () -> new TabResult("lists"))
                .add("history", () -> new TabResult("history"))
                .add("me", () -> new TabResult("me"));
    }

    /** A search, e.g. from the system search box: venues/explore?query=pizza. */
    static class ExploreResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            // The query is null when the link has none. For example, venues/explore?query=pizza
            // passes "pizza" and true, and a bare venues/explore passes null and false.
            String query = uri.getQueryParameter("query");
            return SearchFragment.createFullIntent(activity, false, query, true, query != null,
                    ExploreArgs.DisplayMode.LIST, new ExploreLocation(), 0);
        }
    }

    static class VenueResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            // For venues/abc?ref=mail, the id is "abc" and the source is "mail". Without a ref
            // parameter, the source is null.
            return VenueActivity.createIntentWithSource(activity, segment(uri, 0), uri.getQueryParameter("ref"));
        }
    }

    static class VenueTipsResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            // For venues/ID/tips, segment 0 is the venue id; the trailing "tips" segment only
            // served the match and is not read.
            return VenueTipsFragment.buildVenueIdTipsIntent(activity, segment(uri, 0));
        }
    }

    static class VenuePhotosResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            return VenuePhotosFragment.createIntentWithVenueId(activity, segment(uri, 0), null);
        }
    }

    static class TipResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            // The tip id is the first path segment, as in tips/ID.
            return TipDetailFragment.createIntentForTipId(activity, segment(uri, 0));
        }
    }

    static class UserResult extends UriMatcherResult {
        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            return ProfileFragment.newIntent(activity, segment(uri, 0));
        }
    }

    /** One of the main screen's tabs; the main screen is then the whole stack. */
    static class TabResult extends UriMatcherResult {
        /**
         * The tab name given to the main screen. The "home" link maps to "disco", and each other
         * link uses its own name.
         */
        private final String tab;

        TabResult(String tab) {
            this.tab = tab;
        }

        @Override
        protected Intent createTargetIntent(Activity activity, Intent sourceIntent, Uri uri) {
            return MainActivity.createIntentForFragment(activity, tab);
        }

        /**
         * constructFullStack is ignored here. The target already is the main screen, so putting
         * the main screen in front would stack it twice.
         */
        @Override
        public Intent[] createIntents(Activity activity, Intent sourceIntent, Uri uri, boolean constructFullStack) {
            return new Intent[]{createTargetIntent(activity, sourceIntent, uri)};
        }
    }
}
