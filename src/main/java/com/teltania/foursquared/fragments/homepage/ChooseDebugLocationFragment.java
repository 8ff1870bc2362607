/*
 * Shows a search box above a location picker that runs as a child fragment. When the picker
 * reports a location, the fragment stores it in the app settings and closes its activity with a
 * success result. The picker is added only when the fragment is first created, under its class
 * name as tag. getPickerFragment later finds it again by that same tag.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.FoursquareLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerFragment;
import com.teltania.foursquared.fragments.locationpicker.LocationPickerListener;

public class ChooseDebugLocationFragment extends BaseFragment
        implements LocationPickerListener {

    EditText etSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_debug_location, container, false);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new SearchTextWatcher(this));
        // On restore the child fragment manager brings back the earlier picker by itself, so
        // adding again here would stack a second picker in flContent.
        if (savedInstanceState == null) {
            LocationPickerFragment fragment = LocationPickerFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContent, fragment, LocationPickerFragment.class.getSimpleName())
                    .commit();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();
    }

    @Override
    public void onCancel() {
        // Nothing to do when picking is cancelled.
    }

    @Override
    public void onLocationPicked(FoursquareLocation location, String name, String address, String cc) {
        // The name, address and country code are ignored; only the location is stored.
        AppSettings.getInstance().setLocation(location);
        // The result has to be set before finish so that the calling activity receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Returns null when no fragment carries the tag, for example before the add transaction has
     * run.
     */
    final LocationPickerFragment getPickerFragment() {
        return (LocationPickerFragment) getChildFragmentManager().findFragmentByTag(LocationPickerFragment.class.getSimpleName());
    }
}
