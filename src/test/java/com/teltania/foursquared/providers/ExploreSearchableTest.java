/*
 * Checks, through the PackageManager and resources Robolectric builds from the manifest, the three
 * links the search dialog follows. ExploreHomeActivity's default_searchable meta-data must name
 * ExploreSectionsActivity. That activity must be among this package's resolvers of ACTION_SEARCH.
 * Its android.app.searchable meta-data must point to an XML file whose root element names the
 * suggestion provider's authority. No server is needed, since only manifest and resource data are
 * read.
 */
package com.teltania.foursquared.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;

import com.teltania.foursquared.ExploreHomeActivity;
import com.teltania.foursquared.ExploreSectionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * What the search dialog that the explore screens' startSearch opens reads from the manifest: the home
 * screen's searches go to the sections screen, which takes ACTION_SEARCH, and its searchable
 * configuration names the provider the dialog asks for suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreSearchableTest {

    @Test
    public void exploreSearchesGoToTheSectionsScreenWithItsSuggestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Without GET_META_DATA the returned metaData bundle would not be filled in.
        ActivityInfo home = pm.getActivityInfo(new ComponentName(app, ExploreHomeActivity.class), PackageManager.GET_META_DATA);
        assertEquals(ExploreSectionsActivity.class.getName(), home.metaData.getString("android.app.default_searchable"));

        boolean takesSearch = false;
        // setPackage limits resolution to this app's activities; |= keeps the flag true once any
        // match is found, whatever order they come in.
        for (ResolveInfo r : pm.queryIntentActivities(new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()), 0)) {
            takesSearch |= ExploreSectionsActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(takesSearch);

        ActivityInfo sections = pm.getActivityInfo(new ComponentName(app, ExploreSectionsActivity.class), PackageManager.GET_META_DATA);
        // The meta-data value is a resource id, so getInt passes it to getXml.
        XmlResourceParser searchable = app.getResources().getXml(sections.metaData.getInt("android.app.searchable"));
        // Skips the start of the document and anything else before the root element's start tag.
        while (searchable.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("searchable", searchable.getName());
        // The attribute is looked up by the android namespace URI, because it is written as
        // android:searchSuggestAuthority.
        assertEquals(ExploreSectionsSearchSuggestionProvider.AUTHORITY, searchable.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));
    }
}
