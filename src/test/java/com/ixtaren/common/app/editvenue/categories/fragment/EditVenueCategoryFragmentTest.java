/*
 * Tests EditVenueCategoryFragment hosted in FragmentShellActivity and started with a list of
 * categories through createIntent. A category result is passed straight to the fragment's
 * onActivityResult, as if it came back from the picker. The list then grows, and at three entries
 * both add buttons are hidden. Save finishes the activity with the categories as a parcelable list
 * extra, checked by id with the primary category first and the rest in order. The second test
 * recreates the activity after an addition, to check that the edited list comes back and not the
 * intent's starting one.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueCategoryPickerFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.lib.types.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The venue's categories are edited in a list: a category picked on the browse screen is added,
 * the add buttons go once there are three, and Save returns the list with the primary one first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditVenueCategoryFragmentTest {

    @Test
    public void pickedCategoryIsAddedAndSaveReturnsPrimaryFirst() {
        // The third constructor argument marks the primary category, so here c2 is primary even
        // though it is listed second.
        List<Category> start = new ArrayList<>(Arrays.asList(
                new Category("c1", "Coffee Shop", false, "Coffee", null),
                new Category("c2", "Bakery", true, "Bakery", null)));
        Intent intent = EditVenueCategoryFragment.Companion.createIntent(RuntimeEnvironment.getApplication(), start);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCategories);
        assertEquals(2, list.getAdapter().getItemCount());
        // With two categories the browse button still shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBrowseAll).getVisibility());

        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        Intent picked = new Intent().putExtra(AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY,
                new Category("c3", "Donut Shop", false, "Donuts", null));
        // The request code comes from the fragment's companion, so the result is handled as the
        // picker's answer.
        fragment.onActivityResult(EditVenueCategoryFragment.Companion.getRequestCode(), Activity.RESULT_OK, picked);

        assertEquals(3, list.getAdapter().getItemCount());
        // A third category is the point at which both add buttons are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnBrowseAll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSearchCategory).getVisibility());

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertTrue(activity.isFinishing());
        List<Category> saved = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(EditVenueCategoryFragment.Companion.getINTENT_CATEGORIES());
        // c2 moves ahead of c1 because it is primary, and c3, added last, stays last.
        assertEquals(Arrays.asList("c2", "c1", "c3"), Arrays.asList(saved.get(0).getId(), saved.get(1).getId(), saved.get(2).getId()));
    }

    @Test
    public void pickedCategoryIsKeptWhenTheScreenIsRecreated() {
        List<Category> start = new ArrayList<>(Arrays.asList(
                new Category("c1", "Coffee Shop", true, "Coffee", null)));
        Intent intent = EditVenueCategoryFragment.Companion.createIntent(RuntimeEnvironment.getApplication(), start);
        // The controller is kept so that the activity can be recreated later in the test.
        ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();

        Fragment fragment = controller.get().getSupportFragmentManager().getFragments().get(0);
        Intent picked = new Intent().putExtra(AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY,
                new Category("c3", "Donut Shop", false, "Donuts", null));
        fragment.onActivityResult(EditVenueCategoryFragment.Companion.getRequestCode(), Activity.RESULT_OK, picked);
        assertEquals(2, ((RecyclerView) controller.get().findViewById(R.id.rvCategories)).getAdapter().getItemCount());

        // e.g. a rotation: the edited list, not the starting one, comes back
        controller.recreate();

        // recreate replaces the activity, so it is fetched again from the controller.
        FragmentActivity activity = controller.get();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvCategories)).getAdapter().getItemCount());
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_save);
        List<Category> saved = Shadows.shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(EditVenueCategoryFragment.Companion.getINTENT_CATEGORIES());
        // The restored list still holds c3 after the primary c1.
        assertEquals(Arrays.asList("c1", "c3"), Arrays.asList(saved.get(0).getId(), saved.get(1).getId()));
    }
}
