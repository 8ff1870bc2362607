/*
 * Hosts a UserSearchFragment and declares to the host base class that it handles search. Search
 * intents that arrive on an existing instance are rebroadcast to the fragment. On back, any
 * contact selections are saved before the activity closes.
 */
package com.teltania.foursquared;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.teltania.foursquared.app.base.FragmentHostActivity;
import com.teltania.foursquared.fragments.growth.ContactListFragment;
import com.teltania.foursquared.fragments.growth.UserSearchFragment;

public class SearchUsersActivity extends FragmentHostActivity {
    @Override
    protected Fragment createFragment() {
        return new UserSearchFragment();
    }

    @Override
    protected boolean handlesSearch() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent or one without an action falls through to the base class; only
        // ACTION_SEARCH is rebroadcast.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SEARCH)) {
            Intent intentToLocalReceiver = new Intent(UserSearchFragment.ACTION_SEARCH);
            intent.getExtras().getString(SearchManager.QUERY);
            // putExtras(intent) copies all of the incoming intent's extras, so the query travels
            // under SearchManager.QUERY. setPackage keeps the broadcast inside this app.
            intentToLocalReceiver.putExtras(intent);
            intentToLocalReceiver.setPackage(getPackageName());
            sendBroadcast(intentToLocalReceiver);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: back always finishes the activity rather than
        // popping a back stack. A ContactListFragment saves its selections first so they are not
        // lost.
        Fragment f = getCurrentFragment();
        if (f instanceof ContactListFragment) {
            ((ContactListFragment) f).saveSelections();
        }
        finish();
    }
}
