/*
 * Shows the events attached to one venue as a list in which a row can be expanded, and opens a
 * row's link in another app. onCreate gets the venue from a retained StateHolder after a
 * configuration change, or else from the intent's parcelable extra. ensureUi then builds the
 * adapter from that venue's events. onRetainNonConfigurationInstance hands the StateHolder back,
 * so a rotated instance reuses the venue instead of reading the intent again.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltania.foursquare.types.Event;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.widget.EventsListAdapter;

public class EventsActivity extends LoadableListActivity2
{
	static final String TAG = "EventsActivity";

    /**
     * Key under which callers must put the Venue parcelable; without it onCreate logs an error and
     * finishes.
     */
    public static final String EXTRA_VENUE_PARCEL = 
        "com.teltania.foursquared.EventsListAdapter.EXTRA_VENUE_PARCEL";
	
	private StateHolder mStateHolder;
	private EventsListAdapter mListAdapter;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the state.
        Object retained = getLastNonConfigurationInstance();
        // The retained object is reused only if it is a StateHolder; anything else falls through
        // to reading the intent.
        if (retained != null && retained instanceof StateHolder) {

            // There is a stored state, use that.
            mStateHolder = (StateHolder)retained;
            
        } else {
        
            // There is no stored state.  Get the venue off the intent.
            
            if (!getIntent().hasExtra(EXTRA_VENUE_PARCEL)) {
                // The return skips ensureUi, which would otherwise dereference a null
                // mStateHolder.
                Log.e(TAG, "EventsActivity requires venue as intent extra.");
                finish();
                return;
            }

            mStateHolder = new StateHolder((Venue)getIntent().getParcelableExtra(EXTRA_VENUE_PARCEL));
        }

        ensureUi();
    }

    
	@Override
	public Object onRetainNonConfigurationInstance()
	{
	    return mStateHolder;
	}

	private void ensureUi()
	{
	    // The adapter is rebuilt on every onCreate, including after rotation, from the venue's
	    // current event group.
	    mListAdapter = new EventsListAdapter(this, ((App)  getApplication())
                .getRemoteResourceManager());
        mListAdapter.setGroup(mStateHolder.getVenue().getEvents());
        mListAdapter.setOnClickListenerUrl(mOnClickListenerUrl);
	    
	    ListView listView = getListView();
		listView.setAdapter(mListAdapter);
		listView.setSmoothScrollbarEnabled(false);
		
		// For toggling the small event additions.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Object item = mListAdapter.getItem(position);
                if (item != null) {
                    Event event = (Event)item;
                    // A row is toggled only when its expanded part has something to show: a
                    // provider, or a url or text that TextUtils.isEmpty counts as non-empty (null
                    // and "" are both empty).
                    if (event.getProvider() != null ||
                        !TextUtils.isEmpty(event.getUrl()) ||
                        !TextUtils.isEmpty(event.getText())) {
                        
                        mListAdapter.toggleExpanded(
                            position, view, getListView());
                    }
                }
            }
		});
		// Lets focusable child views inside rows, such as the link views, take focus and clicks
		// rather than the whole row.
		listView.setItemsCanFocus(true);
    }

	@Override
    protected void onResourceFetched() {
        // Redraws the rows so they pick up resources fetched after the list was first bound.
        mListAdapter.notifyDataSetChanged();
    }
	
	/**
	 * The URL comes from the clicked view's tag, and views whose tag is not a String are ignored;
	 * a failure to start the view intent, such as no app handling the URI, is logged rather than
	 * crashing.
	 */
	private View.OnClickListener mOnClickListenerUrl = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            Object obj = v.getTag();
            if (obj != null && obj instanceof String)
            {
                String url = (String)obj;
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(android.content.Intent.ACTION_VIEW);
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    Log.e(TAG, "Error launching view intent for url.", ex);
                }
            }
        }
    };

	
	/**
	 * Holds only the venue, which is all that must survive a configuration change.
	 */
	private static class StateHolder {

	    private Venue mVenue;
	    
	    public StateHolder(Venue venue) {
	        mVenue = venue;
	    }
	    
	    public Venue getVenue() {
	        return mVenue;
	    }
	}
}
