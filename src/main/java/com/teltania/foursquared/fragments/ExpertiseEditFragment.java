/*
 * Lets the user reorder a list of expertise entries by drag and drop and then save that order.
 * onCreate copies the entries from the arguments into expertiseGroup, and setupUi gives that group
 * to an ExpertiseAdapter on a TouchListView whose drops call onItemMoved. The Done button in the
 * action bar runs saveExpertise, which sends the subject ids in group order, then returnResult,
 * which puts the group into the result intent, and then finishes the activity.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.widget.TouchListView;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.Group;
import com.ixtaren.core.Logger;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.widget.ExpertiseAdapter;

import java.util.ArrayList;

public class ExpertiseEditFragment extends BaseFragment {

    static final String TAG = ExpertiseEditFragment.class.getSimpleName();

    /**
     * Input key: an ArrayList of Expertise parcels, required in the arguments.
     */
    public static final String EXTRA_EXPERTISE_GROUP_PARCEL = TAG + ".INTENT_EXTRA_EXPERTISE_GROUP_PARCEL";
    /**
     * Output key: the group is put into the result intent under this key.
     */
    public static final String EXTRA_EXPERTISE_GROUP_PARCEL_RETURN = TAG + ".EXTRA_EXPERTISE_GROUP_PARCEL_RETURN";

    private Group<Expertise> expertiseGroup;

    private ExpertiseAdapter adapter = null;

    private View.OnClickListener doneClickListener = this::onDoneClicked;

    /**
     * The callback only supplies a context; its request key lets saveExpertise skip a request with
     * the same key that is already running.
     */
    private ApiCallback<Expertise> saveCallback = new ApiCallback<Expertise>() {

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    private TouchListView.DropListener dropListener = this::onItemMoved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument the error is logged and the activity finishes. expertiseGroup then
        // stays null, which setupUi, saveExpertise and returnResult all check for.
        if (getArguments().containsKey(EXTRA_EXPERTISE_GROUP_PARCEL)) {
            ArrayList<Expertise> expertiseArrayList = getArguments().getParcelableArrayList(EXTRA_EXPERTISE_GROUP_PARCEL);
            expertiseGroup = new Group<>();
            expertiseGroup.addAll(expertiseArrayList);
        } else {
            Logger.e(TAG, " requires a expertise group pareclable in its intent extras.");
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_expertise, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items added to the menu before, so only Done remains.
        menu.clear();

        MenuItem done = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.done);

        final View doneButtonView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.view_edit_expertise_done_button, null);
        MenuItemCompat.setShowAsAction(done, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(done, doneButtonView);
        TextView button = (TextView) doneButtonView.findViewById(android.R.id.button1);
        button.setText(DateFormatter.format(getString(2131296530)));
        // The listener goes on the button inside the custom action view, because clicks on an
        // action view do not reach onOptionsItemSelected.
        button.setOnClickListener(doneClickListener);
    }

    @Override
    public void setupUi() {
        super.setupUi();
        // The list is set up only when the group exists and the layout contains the list view.
        if (expertiseGroup != null) {
            TouchListView listView = (TouchListView) getView().findViewById(R.id.list);
            if (listView != null) {
                adapter = new ExpertiseAdapter(getActivity(), null, true);
                adapter.setItems(expertiseGroup);
                listView.setAdapter(adapter);
                listView.setDropListener(dropListener);
            }
        }
    }

    void onDoneClicked(View v) {
        // setResult is called before finish so that the result reaches the calling activity.
        saveExpertise();
        returnResult();
        getActivity().finish();
    }

    @Override
    public void refresh() {

    }

    public void saveExpertise() {
        // Skips the request while a request with the same key is running, or when the group is
        // empty. With three entries, tagIds holds their three subject ids in list order.
        if (!ApiClient.get().isRunning(saveCallback.getRequestKey()) && expertiseGroup != null && expertiseGroup.size() > 0) {
            String[] tagIds = new String[expertiseGroup.size()];
            int i = 0;
            for (Expertise expertise : expertiseGroup) {
                tagIds[i] = expertise.getSubjectId();
                i++;
            }
            ApiClient.get().execute(ApiRequests.forSubjects(tagIds), saveCallback);
        }
    }

    private void returnResult() {
        Intent intent = new Intent();

        if (expertiseGroup != null) {
            // With no group, the intent is still sent with RESULT_OK, just without the extra.
            intent.putParcelableArrayListExtra(ExpertiseEditFragment.EXTRA_EXPERTISE_GROUP_PARCEL_RETURN, expertiseGroup);
        }

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    //
    // Drag and drop listener
    //

    void onItemMoved(int fromPosition, int toPosition) {
        // The item is removed by identity and inserted at the target index. With [A, B, C], moving
        // 0 to 2 removes A to leave [B, C], then inserts at 2 to give [B, C, A].
        Expertise item = adapter.getItem(fromPosition);
        adapter.getItems().remove(item);
        adapter.getItems().add(toPosition, item);
        adapter.notifyDataSetChanged();
    }
}
