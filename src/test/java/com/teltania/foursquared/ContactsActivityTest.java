/*
 * Checks that the contacts screen, started with the phonebook network type in its intent extra,
 * holds a phonebook contact list fragment once Robolectric has taken it through create, start and
 * resume.
 */
package com.teltania.foursquared;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltania.foursquared.fragments.growth.PhonebookContactListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts screen shows the contact list of the network named in its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void showsPhonebookContactsForPhonebookNetwork() {
        // The network type travels only as an intent extra, so the activity has to pick it up
        // during setup; the test never places a fragment itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra(ContactsActivity.EXTRA_NETWORK_TYPE, ContactsActivity.NETWORK_PHONEBOOK);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();

        assertTrue(activity.getFragment() instanceof PhonebookContactListFragment);
    }
}
