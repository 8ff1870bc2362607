/*
 * Shows a read-only text report of feature flag, install, account and tracking state, followed by
 * the raw contents of three stored files, and lets the user share that text. The report is built
 * in onCreateView and kept in stateText, which the share menu action sends as plain text.
 * createIntent hosts the fragment through FragmentShellActivity.
 */
package com.ixtaren.common.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.data.account.AccountUtils;
import com.ixtaren.pilgrim.PilgrimSettings;
import com.ixtaren.pilgrim.app.storage.RadarFiles;
import com.ixtaren.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public final class PilgrimDetailsFragment extends BaseFragment {
    /**
     * Holds the report last built in onCreateView, so sharing sends exactly the text on screen.
     */
    private String stateText;

    public static Intent createIntent(Context context) {
        return FragmentShellActivity.createIntent(context, PilgrimDetailsFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pilgrim_details, viewGroup, false);

        TextView text = (TextView) view.findViewById(R.id.text);

        getActivity().setTitle("Pilgrim State");
        // The report is rebuilt on the main thread each time the view is created.
        stateText = buildStateReport(getActivity());
        text.setText(stateText);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 0 is the one matched in onOptionsItemSelected; any other id goes to the
        // superclass.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // ACTION_SEND with type text/plain and EXTRA_TEXT lets the user choose any app that
            // accepts shared text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, stateText);
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static String buildStateReport(Context context) {
        List<String> states = new ArrayList<>();

        states.add(String.format("In SDK experiment: %s", FeatureFlags.isEnabled("faultySdkInApp")));
        states.add(String.format("Foursquare installed: %s", PackageUtils.isFoursquareInstalled(context)));
        states.add(String.format("Foursquare logged in: %s", AccountUtils.isFoursquareLoggedIn(context)));
        states.add(String.format("Swarm logged in: %s", AccountUtils.isSwarmLoggedIn(context)));
        states.add(String.format("Should Swarm start Pilgrim: %s", AccountUtils.shouldSwarmStartPilgrim(context)));
        states.add(String.format("Foursquare and Swarm are same user: %s", AccountUtils.isSameUser(context)));
        states.add(String.format("Foursquare user ID: %s", AccountUtils.getFoursquareUserId(context)));
        states.add(String.format("Swarm user ID: %s", AccountUtils.getSwarmUserId(context)));
        states.add(String.format("Is Pilgrim on: %s", !PilgrimSettings.isStopped(context)));
        // True only for a signed-in user whose superuser value is above zero; with no user it
        // reports false.
        states.add(String.format("Is employee: %s", CurrentUserHolder.get().getUser() != null && CurrentUserHolder.get().getUser().getSuperuser() > 0));

        states.add("");
        // File names are literal label strings; the empty entry before each section becomes a
        // blank line when the entries are joined.
        states.add(String.format("FILE_RADAR_DATASET (%s)", "rdds.json"));
        // A null read result becomes an empty line, so the joined report never shows the word
        // null.
        states.add(valueOrEmpty(RadarFiles.readDataset(context)));

        states.add("");
        states.add(String.format("FILE_RADAR_MOTION_STATE (%s)", "rdms.json"));
        states.add(valueOrEmpty(RadarFiles.readMotionState(context)));

        states.add("");
        states.add(String.format("FILE_RADAR_SETTINGS (%s)", "rdss.json"));
        states.add(valueOrEmpty(RadarFiles.readSettings(context)));

        // Entries are joined with newlines, giving one fact or file body per line.
        return TextUtils.join("\n", states);
    }

    private static String valueOrEmpty(String data) {
        return data == null ? "" : data;
    }
}
