/*
 * Lets explore screens pick a search radius from six preset distances, in metres or in feet
 * depending on LocationUtils.useMetricDistance, and saves it in the default shared preferences
 * under one key. onCreate and onResume read the stored value and map it to a preset index. They
 * then write it back through setDialogButtonDistance, so the saved value is always a preset and
 * the distance label matches it. Picking from the dialog saves the new radius and then calls the
 * subclass hooks clearUiOnRefresh and startTask in that order. Subclasses supply the layout, which
 * may hold views with the ids segmented, distance_icon and distance_icon_container.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquared.app.AnalyticsListActivity;
import com.teltania.foursquared.location.LocationUtils;
import com.teltania.foursquared.util.DistanceUtil;
import com.ixtaren.core.widget.SegmentedButton;

/**
 * Base activity for explore screens that lets the user pick the search
 * radius from a dialog and stores it in the preferences.
 * 
 */
public abstract class ExploreBaseActivity extends AnalyticsListActivity {

    protected static final int DIALOG_EXPLORE_RADIUS = 0;

    /**
     * Default preset positions: index 2 is 3000 metres and index 3 is 10560 feet.
     */
    private static final int DEFAULT_METRES_INDEX = 2;
    private static final int DEFAULT_MILES_INDEX = 3;

    /**
     * The metre and foot tables are read index for index, and createDialogDistances sizes its
     * array from DISTANCE_METRES, so both must keep the same length.
     */
    private static final int[] DISTANCE_METRES = new int[] {
            500, 1000, 3000, 5000, 10000, 20000
    };

    private static final int[] DISTANCE_FEET = new int[] {
            1320, 2640, 5280, 10560, 26400, 52800
    };

    private SegmentedButton mHeaderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Null if the subclass layout has no view with this id.
        mHeaderButton = (SegmentedButton)findViewById(R.id.segmented);
        // The index is written straight back, which normalises the preference. For example, a
        // stored 3000 read in imperial mode matches no foot preset, so findRadiusIndex returns 3
        // and 10560 feet is saved and shown.
        setDialogButtonDistance(setDialogButtonIndex());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs again on resume, so a change to the unit setting or to the stored radius since the
        // last display is reflected.
        setDialogButtonDistance(setDialogButtonIndex());
    }

    protected void ensureTitleButtons() {

        // The container is optional; layouts without it get no distance button.
        if (findViewById(R.id.distance_icon_container) != null) {

            // Distance button.
            LinearLayout mixer = (LinearLayout)findViewById(R.id.distance_icon_container);
            mixer.setOnClickListener(mDistanceClickListener);
        }
    }

    protected View.OnClickListener getDistanceClickListener() {
        return mDistanceClickListener;
    }

    protected SegmentedButton getHeaderButton() {
        return mHeaderButton;
    }

    abstract int getLayoutId();

    abstract void clearUiOnRefresh();

    abstract void startTask();

    private View.OnClickListener mDistanceClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showDialog(DIALOG_EXPLORE_RADIUS);
        }
    };

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_EXPLORE_RADIUS: {

                final Activity activity = this;
                final CharSequence[] items = createDialogDistances();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog preselects the preset that matches the stored radius.
                int checkedItem = setDialogButtonIndex();
                builder.setTitle(getString(R.string.explore_distance_dialog_title));
                builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Only ExploreSectionsActivity also passes the new label to setButtonText
                        // under a key string; other subclasses just update distance_icon.
                        if (activity instanceof ExploreSectionsActivity) {
                            setButtonText("ExploreSectionActivity.title_button_radius",
                                    setDialogButtonDistance(item));
                        } else {
                            setDialogButtonDistance(item);
                        }
                        // The radius is committed before the old results are cleared and startTask
                        // runs; RESULT_OK is then set for any caller that started this screen for
                        // a result.
                        dialog.dismiss();
                        clearUiOnRefresh();
                        startTask();
                        setResult(RESULT_OK);
                    }
                });
                return builder.create();
            }
            default:
                return null;
        }
    }

    /**
     * Reads the stored radius and returns its preset index. The default given to getInt matters
     * only when nothing is stored, because findRadiusIndex applies its own default to unmatched
     * values.
     */
    protected int setDialogButtonIndex() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int radiusInMetresOrFeet = 0;
        if (LocationUtils.useMetricDistance(this)) {
            radiusInMetresOrFeet = settings.getInt("explore_radius_in_metres_or_feet", DISTANCE_METRES[DEFAULT_METRES_INDEX]);
        } else {
            radiusInMetresOrFeet = settings.getInt("explore_radius_in_metres_or_feet", DISTANCE_FEET[DEFAULT_MILES_INDEX]);
        }
        return findRadiusIndex(radiusInMetresOrFeet);
    }

    /**
     * Item must lie within 0 to 5 or the table lookup throws. Saves the preset in the current unit
     * and returns the short label, which it also puts in distance_icon when that view exists.
     */
    protected String setDialogButtonDistance(int item) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        String dist =  "";
        if (LocationUtils.useMetricDistance(this)) {
            int metres = DISTANCE_METRES[item];
            editor.putInt("explore_radius_in_metres_or_feet", metres);
            dist = DistanceUtil.getKMsForMetresStringShort(this, metres, 2);
        } else {
            int feet = DISTANCE_FEET[item];
            editor.putInt("explore_radius_in_metres_or_feet", feet);
            dist = DistanceUtil.getMilesForFeetStringShort(this, feet, 2);
        }
        // commit writes synchronously, so any read of the preference after this call sees the new
        // radius.
        editor.commit();
        
        if (findViewById(R.id.distance_icon) != null) {
                TextView distanceTv = (TextView)findViewById(R.id.distance_icon);
                distanceTv.setText(dist);
        }
        return dist;
    }

    /**
     * Dialog labels use the full string forms: kilometres with 1 as the last argument, miles with
     * 2.
     */
    private String[] createDialogDistances() {
        String[] items = new String[DISTANCE_METRES.length];
        
        if (LocationUtils.useMetricDistance(this)) {
            for (int i = 0; i < DISTANCE_METRES.length; i++) {
                items[i] = DistanceUtil.getKMsForMetresStringFull(this, DISTANCE_METRES[i], 1);
            }
         
        } else {
            for (int i = 0; i < DISTANCE_FEET.length; i++) {
                items[i] = DistanceUtil.getMilesForFeetStringFull(this, DISTANCE_FEET[i], 2);
            }
        }
        return items;
    }

    /**
     * Looks for an exact match in the table of the current unit and falls back to that unit's
     * default index when none matches.
     */
    private int findRadiusIndex(int radiusInMetresOrFeet) {

        int[] distances = LocationUtils.useMetricDistance(this) ? DISTANCE_METRES : DISTANCE_FEET;
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] == radiusInMetresOrFeet) {
                return i;
            }
        }
        return LocationUtils.useMetricDistance(this) ? DEFAULT_METRES_INDEX : DEFAULT_MILES_INDEX;
    }
}
