/*
 * Lets the user pick one of a venue's events before checking in, or skip straight to a plain
 * checkin. Either choice starts CheckinGatherInfoActivity with the venue and an optional event id,
 * then closes this screen. The venue arrives as a parcel extra. If it reports a positive event
 * count but carries an empty list, TaskVenue fetches the venue with its events and replaces the
 * held venue. StateHolder survives configuration changes and hands the running task to each new
 * activity instance, so results reach the live screen and the progress indicator tracks the task's
 * running flag.
 */
package com.teltania.foursquared;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Event;
import com.teltania.foursquare.types.MultiVenueEvents;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.util.VenueUtils;

/**
 * Represents a checkin scenario where "events" are listed and the user can
 * choose one before checking in.
 */
public class CheckinEventChoiceActivity extends LoadableListActivity2 {

    static final String TAG = "CheckinEventChoiceActivity";

    /**
     * Intent extra key for the Venue parcel; onCreate finishes immediately when no retained state
     * exists and this extra is absent.
     */
    public static final String EXTRA_VENUE_PARCEL = CheckinEventChoiceActivity.class.getName() + ".EXTRA_VENUE_PARCEL";
    
    public static final String ACTIVITY_RESULT_JUST_CHECK_IN =  CheckinEventChoiceActivity.class.getName() + ".ACTIVITY_RESULT_JUST_CHECK_IN";
    public static final String ACTIVITY_RESULT_EVENT_ID =  CheckinEventChoiceActivity.class.getName() + ".ACTIVITY_RESULT_EVENT_ID";

    private static final int MENU_REFRESH = 0;
    
    private StateHolder mStateHolder;

    private CheckinEventChoiceAdapter mListAdapter;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_event_choice_activity);
        
        // A StateHolder retained across a configuration change is reused instead of rebuilt, so an
        // in-flight fetch is not started twice; setActivity points that task at this new instance.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder) retained;
            mStateHolder.setActivity(this);
        } else if (getIntent().hasExtra(EXTRA_VENUE_PARCEL)) {
            mStateHolder = new StateHolder((Venue)getIntent().getParcelableExtra(EXTRA_VENUE_PARCEL));
            
            // A venue with no events object, or with a count of zero or less, leaves nothing to
            // choose from, so the screen closes.
            if (mStateHolder.getVenue().getEvents() == null) {
                Log.e(TAG, TAG + " found events as null.");
                finish();
                return;
            }
            
            if (mStateHolder.getVenue().getEvents().getCount() <= 0) {
                Log.e(TAG, TAG + " found no events for this venue.");
                finish();
                return;
            }
            
            // getCount is the reported total while size is the loaded list; a count of 3 with size
            // 0 means the events still have to be fetched, and ensureUi below then shows an empty
            // list with the progress indicator on.
            if (mStateHolder.getVenue().getEvents().size() == 0) {
                mStateHolder.startTaskVenue(this, mStateHolder.getVenue().getId());
            }
            
        } else {
            Log.e(TAG, TAG + " requires venue as intent extra.");
            finish();
            return;
        }
        
        ensureUi();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches this instance before it is destroyed so the task never updates a dead activity;
        // the next onCreate reattaches the new one.
        mStateHolder.setActivity(null);
        return mStateHolder;        
    }

    /**
     * Holds the venue and the fetch task so both outlive activity instances; mIsRunningTaskVenue
     * is true from startTaskVenue until onPostExecute clears it.
     */
    private static class StateHolder {

        private Venue mVenue;
        private boolean mIsRunningTaskVenue;
        private TaskVenue mTaskVenue;
        
        public StateHolder(Venue venue) { 
            mVenue = venue;
            mIsRunningTaskVenue = false;
        }

        public Venue getVenue() {
            return mVenue;
        }
        
        public void setVenue(Venue venue) {
            mVenue = venue;
        }

        public boolean getIsRunningTaskVenue() {
            return mIsRunningTaskVenue; 
        }
        
        public void setIsRunningTaskVenue(boolean irv) {
            mIsRunningTaskVenue = irv;
        }
            
        /**
         * Does nothing while a fetch is already running, so repeated refresh taps or a recreated
         * activity cannot start a second task.
         */
        public void startTaskVenue(CheckinEventChoiceActivity activity, String venueId) {
            if (!mIsRunningTaskVenue) {
                mIsRunningTaskVenue = true;
                mTaskVenue = new TaskVenue(activity);
                mTaskVenue.execute(venueId);
            }
        }
            
        public void setActivity(CheckinEventChoiceActivity activity) {
            if (mTaskVenue != null) {
                mTaskVenue.setActivity(activity);
            }
        }
    }

    /**
     * Fetches the venue with its events in the background and swaps them into the StateHolder of
     * whichever activity is attached when it finishes.
     */
    private static class TaskVenue extends AsyncTask<String, Void, MultiVenueEvents> {
     
        private CheckinEventChoiceActivity mActivity;

        private Exception mReason;

        public TaskVenue(CheckinEventChoiceActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs after startTaskVenue has set the running flag, so the indicator turns on.
            mActivity.ensureUiProgress();
        }

        @Override
        protected MultiVenueEvents doInBackground(String... params) {

            MultiVenueEvents venueAndEvents = null;

            try {
                ResponseV2<MultiVenueEvents> result = FoursquareApi.multiVenueEvents(
                    App.httpInstance(), params[0], null);

                // A response without meta is treated as success; any code other than 200 becomes a
                // FoursquareException carrying the best available message, which the catch below
                // records.
                if (result.getMeta() == null || result.getMeta().getCode() == 200) { 
                 
                    venueAndEvents = result.getResponse();
                    
                } else {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(result.getMeta()));

                }

            } catch (Exception e) {

                Log.e(TAG, "Error getting venue.", e);
                // The failure is kept for onPostExecute to show as a toast, and null is returned
                // to signal it.
                mReason = e;
                
            }

            return venueAndEvents;
        }

        @Override
        protected void onPostExecute(MultiVenueEvents venueAndEvents) {
            
            // When no activity is attached at completion, the result is not applied.
            if (mActivity != null) {

                // The flag is cleared before ensureUi runs, so ensureUiProgress hides the
                // indicator.
                mActivity.mStateHolder.setIsRunningTaskVenue(false);
                
                if (venueAndEvents != null) {
                    
                    // Events come back separately from the venue; attaching them here makes
                    // getEvents on the held venue return the list that the adapter reads.
                    venueAndEvents.getVenue().setEvents(venueAndEvents.getEvents());
                    mActivity.mStateHolder.setVenue(venueAndEvents.getVenue());
                    mActivity.ensureUi();
                    
                } else {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mReason);

                    mActivity.ensureUi();
                }
                
                // Releases the activity once the result has been delivered.
                mActivity = null;
            }
        }
        
        public void setActivity(CheckinEventChoiceActivity activity) {
            mActivity = activity;
        }
    }
    
    /**
     * Wires both checkin paths and rebuilds the list from the venue currently held, so calling it
     * again after a fetch shows the replaced venue.
     */
    private void ensureUi() {
        
        View btnJustCheckMeIn = findViewById(R.id.checkin_normal);
        btnJustCheckMeIn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivityCheckin(null);
            }
        });
        
        // A new adapter is built on every call because the fetch replaces the Venue object itself,
        // not just its list.
        mListAdapter = new CheckinEventChoiceAdapter(
            this, ((App) getApplication()).getRemoteResourceManager(), mStateHolder.getVenue());
    
        TextView tvDivider = (TextView)findViewById(R.id.divider);
        tvDivider.setText(getString(R.string.events_here_for_an_event));

        ListView listView = getListView();
        listView.setAdapter(mListAdapter);
        listView.setSmoothScrollbarEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row checks in for that event's id, whereas the plain checkin button
                // passes null.
                Event event = (Event)mListAdapter.getItem(position);
                
                if (event != null) {
                    startActivityCheckin(event.getId());
                }
            }
        });
        
        ensureUiProgress();
    }
    
    /**
     * Mirrors the task's running flag in the title-bar progress indicator.
     */
    private void ensureUiProgress() {
        if (mStateHolder.getIsRunningTaskVenue()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
    }
    
    /**
     * Called when a remote image arrives; redrawing the rows lets cached category icons appear.
     */
    @Override
    protected void onResourceFetched() {
        mListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Reads the venue's event list on every call rather than copying it, so the row count and row
     * contents always follow that list.
     */
    private static class CheckinEventChoiceAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private RemoteResourceManager mRrm;
        private Venue mVenue;

        public CheckinEventChoiceAdapter(Context context, RemoteResourceManager rrm, Venue venue) {
            mInflater = LayoutInflater.from(context);
            mRrm = rrm;
            mVenue = venue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // A row view is inflated and its views looked up only once; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.checkin_event_choice_list_item, null);
                
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                
                convertView.setTag(holder);
            } else {
                // Reuse the holder of the recycled view.
                holder = (ViewHolder)convertView.getTag();
            }

            // Set default values for the view in case there's an error.
            holder.icon.setImageResource(R.drawable.category_none);

            // Try to set data for the view, with fallback to defaults.
            Event item = (Event)getItem(position);
            if (item != null && item.getCategories() != null && item.getCategories().size() > 0) {

                // The primary category's icon is requested through the resource manager; until it
                // loads, the category_none default set above stays visible.
                Category cat = VenueUtils.getPrimaryCategory(item.getCategories());
                if (cat != null) {
                    UiUtil.fetchImageForImageView(mRrm, holder.icon, cat.getIcon());
                }
            } else {
                holder.name.setText("-");
            }

            holder.name.setText(item.getName());
            
            return convertView;
        }

        @Override
        public int getCount() {
            // Row count follows the loaded list size, not the reported event count.
            return mVenue.getEvents().size();
        }

        @Override
        public Object getItem(int position) {
            return mVenue.getEvents().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        static class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, R.string.refresh)
        .setIcon(R.drawable.ic_menu_refresh);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_REFRESH: {
            
            // Refresh goes through the same guard, so it is ignored while a fetch is running.
            mStateHolder.startTaskVenue(this, mStateHolder.getVenue().getId());
            
            return true;
        }    
        
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * A null or empty eventid adds no event extra, giving a plain checkin.
     * FLAG_ACTIVITY_FORWARD_RESULT passes the next screen's result to this activity's caller, and
     * finish removes the chooser from the back stack.
     */
    private void startActivityCheckin(String eventid) {
        Intent intent = new Intent(this, CheckinGatherInfoActivity.class);

        // These literal keys must match the ones the receiving activity reads, or it will not find
        // the venue or event.
        intent.putExtra("com.teltania.foursquared.CheckinOrShoutGatherInfoActivity.INTENT_EXTRA_VENUE_PARCEL",
                mStateHolder.getVenue());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        if (!TextUtils.isEmpty(eventid)) {
            intent.putExtra("com.teltania.foursquared.CheckinOrShoutGatherInfoActivity.INTENT_EXTRA_EVENT_ID",
                    eventid);
        }

        startActivity(intent);
        finish();
    }
}
