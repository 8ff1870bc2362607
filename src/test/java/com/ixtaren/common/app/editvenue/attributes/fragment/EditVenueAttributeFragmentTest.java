/*
 * Tests EditVenueAttributeFragment inside FragmentShellActivity with an attribute of two line
 * items, where 'heated' needs 'outdoor seating'. Only items whose prerequisite is answered yes are
 * listed, so answering yes on the first item reveals the second. Done finishes the activity and
 * returns the edited attribute as a parcelable result extra, which the test reads to check each
 * answer.
 */
package com.ixtaren.common.app.editvenue.attributes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttribute.Availability;
import com.ixtaren.lib.types.VenueAttribute.LineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An attribute's answers are edited in place and returned when the user is done; an answer that
 * needs another shows only once that one is yes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVenueAttributeFragmentTest {

    /**
     * Builds a line item whose display name is its name, with UNKNOWN availability and a
     * prerequisite name, or null for none.
     */
    private static LineItem item(String name, String prerequisite) {
        LineItem item = new LineItem();
        item.setName(name);
        item.setDisplayName(name);
        item.setAvailability(Availability.UNKNOWN);
        item.setPrerequisite(prerequisite);
        return item;
    }

    /**
     * Measuring and laying the list out at 480 by 800 makes findViewHolderForAdapterPosition
     * return bound rows; it is called again after each change.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvLineItems);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void answersAreReturnedWhenDone() {
        LineItem outdoor = item("outdoor seating", null);
        LineItem heated = item("heated", "outdoor seating");
        // The link is set both ways: heated names its prerequisite, and outdoor seating lists
        // heated in getPrerequisiteFor.
        outdoor.getPrerequisiteFor().add("heated");
        VenueAttribute attribute = new VenueAttribute();
        attribute.setDisplayName("Seating");
        attribute.setLineItems(new ArrayList<>(Arrays.asList(outdoor, heated)));

        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class,
                EditVenueAttributeFragment.Companion.createIntent(RuntimeEnvironment.getApplication(), attribute))
                .setup().get();
        assertEquals("Seating", activity.getTitle().toString());

        RecyclerView list = laidOut(activity);
        // While the prerequisite is still UNKNOWN, only the item without one is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        ((RadioButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rbYes)).performClick();

        // Laid out again so that the newly shown row gets a view holder.
        list = laidOut(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("heated", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName)).getText().toString());
        ((RadioButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rbNo)).performClick();

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_done);
        assertTrue(activity.isFinishing());
        VenueAttribute edited = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableExtra(EditVenueAttributeFragment.Companion.getATTRIBUTE());
        // The answers keep the attribute's original order: yes for outdoor seating, then no for
        // heated.
        assertEquals(Availability.YES, edited.getLineItems().get(0).getAvailability());
        assertEquals(Availability.NO, edited.getLineItems().get(1).getAvailability());
    }
}
