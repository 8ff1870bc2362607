/*
 * Shows one contact list fragment for the network named in the launching Intent, chosen when the
 * single-fragment base asks createFragment for it. The list's selections are saved when the user
 * backs out.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtaren.common.app.support.SingleFragmentActivity;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.fragments.growth.ContactListFragment;
import com.teltania.foursquared.fragments.growth.FacebookContactListFragment;
import com.teltania.foursquared.fragments.growth.PhonebookContactListFragment;
import com.teltania.foursquared.fragments.growth.TwitterContactListFragment;

public class ContactsActivity extends SingleFragmentActivity
{
    private static final String TAG = ContactsActivity.class.getSimpleName();
    /**
     * The value of this extra is compared against the three NETWORK constants below, each prefixed
     * with the class name.
     */
    public static final String EXTRA_NETWORK_TYPE = TAG + ".EXTRA_NETWORK_TYPE";
    public static final String NETWORK_FACEBOOK = TAG + ".FACEBOOK";
    public static final String NETWORK_TWITTER = TAG + ".TWITTER";
    public static final String NETWORK_PHONEBOOK = TAG + ".PHONEBOOK";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed()
    {
        // Selections are saved before finishing so leaving with Back keeps them. Other fragment
        // types finish without saving.
        Fragment networkFragment = getFragment();
        if (networkFragment instanceof ContactListFragment)
        {
            ((ContactListFragment) networkFragment).saveSelections();
        }
        finish();
    }

    @Override
    protected Fragment createFragment()
    {

        // Starts empty so the equality checks below still run when no network type was supplied.
        String networkType ="";
        if(getIntent()!=null)
        {
            Bundle extras = getIntent().getExtras();
            if(extras.containsKey(EXTRA_NETWORK_TYPE))
            {
                networkType=extras.getString(EXTRA_NETWORK_TYPE);
            } else
            {
                Logger.error(TAG,"Network type is null!");
            }

        }

        // Any value other than the three constants, including a missing one, yields null.
        return
                networkType.equals(NETWORK_FACEBOOK)?
                        new FacebookContactListFragment():
                networkType.equals(NETWORK_TWITTER)?
                        new TwitterContactListFragment():
                networkType.equals(NETWORK_PHONEBOOK)?
                        new PhonebookContactListFragment():
                null;
    }

}
