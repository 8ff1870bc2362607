/*
 * Shows the signed-in user's notification feed as a scrolling list. The list is filled first from
 * a cached copy and then from the server in pages of PAGE_SIZE. A retained StateHolder owns the
 * item group, the single background TaskNotificationTray and the paging flags, and survives
 * configuration changes by being handed back through onRetainNonConfigurationInstance. The task
 * fetches at an offset equal to the number of items already held. At offset zero it replaces the
 * group and caches it; otherwise it appends. It then refreshes the list view and progress
 * indicator. Tapping a row parses the row's target by its type and opens the matching screen, and
 * returning from that screen marks every row read and resets the unread count.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.parsers.json.BadgeParser;
import com.teltania.foursquare.parsers.json.CheckinParser;
import com.teltania.foursquare.parsers.json.GroupParser;
import com.teltania.foursquare.parsers.json.ListParser;
import com.teltania.foursquare.parsers.json.NotificationTrayItemParser;
import com.teltania.foursquare.parsers.json.SpecialParser;
import com.teltania.foursquare.parsers.json.TipParser;
import com.teltania.foursquare.parsers.json.UserParser;
import com.teltania.foursquare.parsers.json.VenueParser;
import com.teltania.foursquare.types.Badge;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.util.CachedFileCollection;
import com.teltania.foursquared.util.NotificationsCache;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.TipUtils;
import com.teltania.foursquared.widget.NotificationTrayAdapter;

/**
 * The base class supplies showLoadingView, showEmptyView, addButtonToTitlebar and
 * _setProgressBarIndeterminateVisibility, which give the list states and title-bar controls used
 * below.
 */
public class NotificationTrayActivity extends LoadableListActivity2 {

    /**
     * Put on each launched detail intent except the list and URL ones, carrying the first id of
     * the tapped notification or "unknown".
     */
    public static final String INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID =
    		"com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID";
    public static final String INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION =
    		"com.teltania.foursquared.NotificationTrayActivity.INTENT_EXTRA_ORIGIN_IS_PUSH_NOTIFICATION";
	/**
	 * Set to 0 in onCreate as the result extra, so a caller that started this screen for result
	 * gets a zero unread count back.
	 */
	public static final String EXTRA_UNREAD_COUNT_RETURN = 
			"com.teltania.foursquared.NotificationTrayActivity.EXTRA_UNREAD_COUNT_RETURN";
	
    private static final int MENU_REFRESH = 0;

    /**
     * A single request code is used for every screen launched from a row, so onActivityResult
     * treats any return the same way by marking all rows read.
     */
    private static final int ACTIVITY_RESULT_CODE = 500;
    
    
    static final String TAG = "NotificationTrayActivity";

    /**
     * Items requested per feed call. The offset is the number of items already held, so pages are
     * fetched at 0, 20, 40 and so on.
     */
    private static final int PAGE_SIZE = 20;
    
    private StateHolder mStateHolder;

    private NotificationTrayAdapter mListAdapter;
    
    /**
     * Holds everything that must outlive one activity instance: the displayed item group, the
     * running task and the flags that gate paging. getItems always returns the same Group
     * instance, because setItems clears and refills it rather than replacing it.
     */
    private static class StateHolder {

        private TaskNotificationTray mTaskNotificationTray;
        /**
         * Set true before the task executes and false in onPostExecute. While true it blocks a
         * second task, the scroll loader and the refresh menu item.
         */
        private boolean mIsRunningTaskNotificationTray = false;
        /**
         * Set after the first task finishes with an attached activity. onCreate starts a load only
         * while this is false, so a recreated activity does not refetch.
         */
        private boolean mRanOnceTaskNotificationTray = false;
        private Group<NotificationTrayItem> mItems;
        /**
         * Set once a page comes back empty, marking the end of the history, so the scroll listener
         * stops requesting further pages.
         */
        private boolean mGuessedNoMorePageItems;
        
        public StateHolder() {
            mGuessedNoMorePageItems = false;
            mItems = new Group<NotificationTrayItem>();
        }

        public Group<NotificationTrayItem> getItems() {
        	return mItems;
        }
        
        public void setItems(Group<NotificationTrayItem> items) {
        	mItems.clear();
        	appendItems(items);
        }

        public void appendItems(Group<NotificationTrayItem> items) {
        	mItems.addAll(items);
        }
        
        /**
         * Start background task to load notifications but only if it's not
         * already running.
         */
        public void startTaskNotificationTray(NotificationTrayActivity activity, int currentCollectionSize) {
            // currentCollectionSize becomes the page offset. A call made while a task is running
            // is ignored rather than queued.
            if (!mIsRunningTaskNotificationTray) {
                mIsRunningTaskNotificationTray = true;
                mTaskNotificationTray = new TaskNotificationTray(activity, currentCollectionSize);
                mTaskNotificationTray.execute();
            }
        }

        /**
         * Points the running task's callbacks at this activity, or at nothing when given null. It
         * does nothing before the first task has started.
         */
        public void setActivity(NotificationTrayActivity activity) {
            if (mTaskNotificationTray != null) {
                mTaskNotificationTray.setActivity(activity);
            }
        }

        public boolean getIsRunningTaskNotificationTray() {
            return mIsRunningTaskNotificationTray;
        }

        public void setIsRunningTaskNotificationTray(boolean isRunningTaskNotificationTray) {
            mIsRunningTaskNotificationTray = isRunningTaskNotificationTray;
        }
        
        public boolean getRanOnceTaskNotificationTray() {
            return mRanOnceTaskNotificationTray;
        }

        public void setRanOnceTaskNotificationTray(boolean ranOnceTaskNotificationTray) {
            mRanOnceTaskNotificationTray = ranOnceTaskNotificationTray;
        }
        
        /**
         * Clearing the activity before cancelling means that, if onPostExecute still runs, it
         * finds no activity and skips all state and UI work.
         */
        public void cancelTasks() {
            if (mTaskNotificationTray != null) {
                mTaskNotificationTray.setActivity(null);
                mTaskNotificationTray.cancel(true);
            }
        }
        
        public boolean getGuessedNoMorePageItems() {
            return mGuessedNoMorePageItems;
        }
        
        public void setGuessedNoMorePageItems(boolean guessedNoMorePageItems) {
            mGuessedNoMorePageItems = guessedNoMorePageItems;
        }
    }

    /**
     * Fetches one page of the feed off the UI thread and hands it to the attached activity. Any
     * exception is kept in mEx and signalled by a null result.
     */
    private static class TaskNotificationTray extends
    	AsyncTask<String, Void, ResponseV2<Group<NotificationTrayItem>>> {

        private NotificationTrayActivity mActivity;
        private Exception mEx;
        /**
         * Number of items already held when the task was created; zero means a fresh first page.
         */
        private int mPageOffset = 0;
        
        public TaskNotificationTray(NotificationTrayActivity activity, int currentCollectionSize) {
            mActivity = activity;
            mPageOffset = currentCollectionSize;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread from execute, after the running flag is already set, so an
            // empty list shows the loading view and the progress indicator turns on.
            mActivity.ensureUiListView();
            mActivity.ensureUiProgress();
        }

        @Override
        protected ResponseV2<Group<NotificationTrayItem>> doInBackground(String... params) {
            try {
                ResponseV2<Group<NotificationTrayItem>> result = 
                		FoursquareApi.feed(App.httpInstance(), PAGE_SIZE, mPageOffset);
                // A response whose meta code is anything but 200 becomes an exception, so it takes
                // the same failure path as a network error. A response with no meta is accepted.
                if (result.getMeta() != null && result.getMeta().getCode() != 200) {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(result.getMeta()));
                }
                
                // Only a first-page load with at least one item tells the server the feed was
                // read. The current time in milliseconds is divided by 1000, sending whole
                // seconds.
                if (mPageOffset == 0 && 
                		result.getResponse().getCount() > 0) {
                	FoursquareApi.feedMarkRead(App.httpInstance(), System.currentTimeMillis() / 1000);
                }
                
                return result;
            } catch (Exception e) {
                mEx = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseV2<Group<NotificationTrayItem>> result) {
            // When no activity is attached, as after cancelTasks, the result is dropped and no
            // flag or view changes.
            if (mActivity != null) {
                mActivity.mStateHolder.setRanOnceTaskNotificationTray(true);
                mActivity.mStateHolder.setIsRunningTaskNotificationTray(false);

                if (result != null) {
                	// Offset zero is a full reload: it replaces the held items and writes the raw
                	// response content to the cache file that loadNotificationTrayFromCache reads
                	// on the next fresh start. Later pages are appended in arrival order.
                	if (mPageOffset == 0) {
	                    mActivity.mStateHolder.setItems(result.getResponse());
	                    CachedFileCollection.saveNotificationTrayLoggedIn(mActivity, result.getContent());
                	} else {
                		mActivity.mStateHolder.appendItems(result.getResponse());
                	}
                	
                	if (result.getResponse().size() == 0) {
                	    // The user is at the end of the history. Prevent a loading
                	    // view from appearing when the user next scrolls to the
                	    // bottom.
                		mActivity.mStateHolder.setGuessedNoMorePageItems(true);
                	}
                } else {
                	// On failure the held items are left as they were, and the reason is shown as
                	// a toast.
                	NotificationsUtil.ToastReasonForFailure(mActivity, mEx);
                }
                
                // We just read the first page, assume we've also updated the
                // unread notification count to zero for the server.
                if (mPageOffset == 0) {
                	NotificationsCache.setNotificationsUnreadCount(mActivity, result, true);
                }
                
                // Now that the running flag is false, this redraws the list or switches to the
                // empty view, and turns the progress indicator off.
                mActivity.ensureUiListView();
                mActivity.ensureUiProgress();
            }
        }

        @Override
        protected void onCancelled() {
        }

        public void setActivity(NotificationTrayActivity activity) {
            mActivity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore our state if we are recreating after an orientation change.
        Object retained = getLastNonConfigurationInstance();
        // A retained holder brings its items and any running task along, so the cache is read only
        // when a brand-new holder is created.
        if (retained != null && retained instanceof StateHolder) {
            mStateHolder = (StateHolder)retained;
            mStateHolder.setActivity(this);
        } else {
            mStateHolder = new StateHolder();
            mStateHolder.setActivity(this);
            // The cached page appears at once, and the network load started below replaces it when
            // it finishes.
            loadNotificationTrayFromCache();
        }
        
        // Must come after the holder is set up, because ensureUi binds the adapter to the holder's
        // item group.
        ensureUi();
        
        // Invoke an update of the notifications we know about
        // if we've never updated them before.
        if (!mStateHolder.getRanOnceTaskNotificationTray()) {
            mStateHolder.startTaskNotificationTray(this, 0);
        }
        
        // Always set the unread count extra because if we backed-out 
        // of the activity instead of clicking an item, the
        // returned unread count should be zero.
        Intent intentResult = new Intent();
        intentResult.putExtra(EXTRA_UNREAD_COUNT_RETURN, 0);
        setResult(RESULT_OK, intentResult);
        
        // Title-bar button that opens the web-based notification settings page.
        addButtonToTitlebar(
        		R.drawable.header_bar_btn_notifications_settings, 
        		null,
        		getString(R.string.preferences_notification_settings), 
        		new View.OnClickListener() {
	            		@Override
        				public void onClick(View v) {
            				PreferenceActivity.startWebSettingsIntent(NotificationTrayActivity.this, "notifications", true);
                		}
            	});
    }
    
    @Override
    protected void onPause() {
    	super.onPause();

        // Only when the screen is leaving for good; on a configuration change the task keeps
        // running for the next instance.
        if (isFinishing()) {
            mStateHolder.cancelTasks();
            
            // In case didn't go through onCreate->onBack
            NotificationsCache.setNotificationsUnreadCount(this, 0, false);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Bail if not logged in
        MainActivity.handleLoginState(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches this instance so the task does not call into it after it is gone; the new
        // instance's onCreate reattaches it.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    private void ensureUi() {
        setTitle(getString(R.string.notifications));


        mListAdapter = new NotificationTrayAdapter(
        		this, ((App)  getApplication()).getRemoteResourceManager());
        
        // The adapter is given the holder's own group, so items later set or appended by the task
        // are shown after notifyDataSetChanged.
        mListAdapter.setGroup(mStateHolder.getItems());
        
        ListView listView = getListView();
        listView.setAdapter(mListAdapter);
        listView.setSmoothScrollbarEnabled(false);
        // Each tap resolves the row's item through the adapter and dispatches on its target.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	NotificationTrayItem ni =
            			(NotificationTrayItem)((Adapter)parent.getAdapter()).getItem(position);
            	
            	onNotificationTarget(ni);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                       
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item is visible.
                boolean loadMore =
                    firstVisibleItem + visibleItemCount == totalItemCount
                    && !mStateHolder.getIsRunningTaskNotificationTray() && !mStateHolder.getGuessedNoMorePageItems();

                // Example: with 20 items and rows 14 to 19 on screen, 14 + 6 == 20, so the next
                // page is requested at offset 20. The running and end-of-history checks stop
                // repeated requests while the user keeps scrolling at the bottom.
                if (loadMore) {
                	mStateHolder.startTaskNotificationTray(
                			NotificationTrayActivity.this, mStateHolder.getItems().size());
                }
            }
        });
        
        ensureUiListView();
        ensureUiProgress();
    }

	/**
	 * An empty list shows the loading view while a task runs and the empty view otherwise; a
	 * non-empty list is just redrawn.
	 */
	private void ensureUiListView() {
        if (mStateHolder.getItems().size() == 0) {
            if (mStateHolder.getIsRunningTaskNotificationTray()) {
                showLoadingView();
            } else {
                showEmptyView();
            }
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    private void ensureUiProgress() {
        if (mStateHolder.getIsRunningTaskNotificationTray()) {
        	_setProgressBarIndeterminateVisibility(true);
        } else {
        	_setProgressBarIndeterminateVisibility(false);
        }
	}

	/**
	 * Reads the last saved first page. A null result or any read or parse error leaves the held
	 * items unchanged, so the list stays empty until the network load ends.
	 */
	private void loadNotificationTrayFromCache() {
		try {
			ResponseV2<Group<NotificationTrayItem>> result = CachedFileCollection.loadNotificationTrayLoggedIn(
					this, new GroupParser(new NotificationTrayItemParser()));
            if (result != null) {
            	// Mark all items read to make them less prominent.
            	for (NotificationTrayItem notif : result.getResponse()) {
            		notif.setUnread(false);
            	}
            	
                mStateHolder.setItems(result.getResponse());
            }
		} catch (Exception e) {
			// Failed to load notifications from the cache
    	}
    }
	
    @Override
    protected void onResourceFetched() {
    	// Redraws the rows whenever the base activity reports a fetched remote resource, so the
    	// adapter can show it.
    	mListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_REFRESH, Menu.NONE, R.string.refresh)
            .setIcon(R.drawable.ic_menu_refresh);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(MENU_REFRESH);
        // Refresh is greyed out while any load runs, since startTaskNotificationTray would ignore
        // it anyway.
        if (!mStateHolder.getIsRunningTaskNotificationTray()) {
            item.setEnabled(true);
        } else {
            item.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REFRESH: {
            	// Offset zero reloads the first page, replacing the list and the cache and marking
            	// the feed read on the server.
            	mStateHolder.startTaskNotificationTray(this, 0);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
    
    private void onNotificationTarget(NotificationTrayItem item) {
    	// The first of the item's ids tags the launched screen; an absent or empty id array gives
    	// "unknown".
    	String notificationId = "unknown";
    	if (item.getIds() != null && item.getIds().length != 0) {
        	notificationId = item.getIds()[0];
    	}
    	NotificationTrayItem.NotificationTrayEntity target = item.getTarget();
    	try {
	    	// Dispatches on the target's type string, and each branch parses the target's JSON
	    	// object into the matching type. An unlisted type opens nothing, and a parse error is
	    	// logged and also opens nothing; either way the unread count below is still zeroed.
	    	if ("badge".equals(target.getType())) {
	    		this.startActivityBadge(notificationId, new BadgeParser().parse(target.getObject()));
	    	} else if ("bulletin".equals(target.getType())) {
	    		// Bulletin and url targets both open the object's url field in a view intent, and
	    		// log an error when that field is absent.
	    		if (target.getObject().has("url")) 
	    			this.startActivityUrl(target.getObject().getString("url"));
	    		else
	    			Log.e(TAG, "Notification type [bulletin] had no url.");
	    	} else if ("checkin".equals(target.getType())) {
	    		this.startActivityCheckin(notificationId,new CheckinParser().parse(target.getObject()));
	    	} else if ("list".equals(target.getType())) {
	    		this.startActivityList(notificationId, new ListParser().parse(target.getObject()));
	    	} else if ("special".equals(target.getType())) {
	    		this.startActivitySpecial(notificationId, new SpecialParser().parse(target.getObject()));
	    	} else if ("tip".equals(target.getType())) {
	    		this.startActivityTip(notificationId, (new TipParser()).parse(target.getObject()));
	    	} else if ("url".equals(target.getType())) {
	        	if (target.getObject().has("url")) 
	        		this.startActivityUrl(target.getObject().getString("url"));
	        	else
	        		Log.e(TAG, "Notification type [url] had no url.");
	    	} else if ("user".equals(target.getType())) {
	    		// The user and venue screens receive only the parsed object's id, not the whole
	    		// object.
	    		this.startActivityUser(notificationId, new UserParser().parse(target.getObject()).getId());
	    	} else if ("venue".equals(target.getType())) {
	    		this.startActivityVenue(notificationId, new VenueParser().parse(target.getObject()).getId());
	    	}   	
    	} catch (Exception ex) {
    		Log.e(TAG, "Error parsing target object.", ex);
    	}
    	
    	// If we return successfully to this activity via the back button, let's assume
    	// we viewed all unread items and clicked on one of them while everything was
    	// still apparently unread.
    	NotificationsCache.setNotificationsUnreadCount(this, 0, false);
    }

    private void startActivityBadge(String notificationId, Badge badge) {
    	Intent intent = new Intent(this, BadgeDetailsActivity.class);
    	intent.putExtra("com.teltania.foursquared.BadgeDetailsActivity.INTENT_EXTRA_BADGE_PARCEL", badge);
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    private void startActivityCheckin(String notificationId, Checkin checkin) {
    	Intent intent = new Intent(this, CheckinDetailsActivity.class);
    	intent.putExtra("com.teltania.foursquared.CheckinDetailsActivity.INTENT_EXTRA_CHECKIN_PARCEL", checkin);
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    /**
     * Opens the tip list screen with the list type "suggested" and the parsed list; no
     * notification reference id is added here.
     */
    private void startActivityList(String notificationId, TipList list) {
    	Intent intent = new Intent(this, TipListActivity.class);
    	intent.putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_LIST_TYPE", "suggested");
    	intent.putExtra("com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST", list);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }

    private void startActivitySpecial(String notificationId, Special special) {
    	Intent intent = new Intent(this, SpecialActivity.class);
    	intent.putExtra("com.teltania.foursquared.SpecialActivity.EXTRA_SPECIAL_PARCEL", special);
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    /**
     * ListItemActivity takes a list-item parcel, so the tip is converted with TipUtils before it
     * is passed.
     */
    private void startActivityTip(String notificationId, Tip tip) {
    	Intent intent = new Intent(this, ListItemActivity.class);
    	intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_PARCEL",
    			TipUtils.convertToListItem(tip));
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    private void startActivityVenue(String notificationId, String vid) {
    	Intent intent = new Intent(this, VenueActivity.class);
    	intent.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_ID", vid);
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    /**
     * Uses ACTION_VIEW with the parsed URI so the system picks the handling app. It is still
     * started for result, so coming back marks the rows read.
     */
    private void startActivityUrl(String url) {
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse(url));
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    private void startActivityUser(String notificationId, String uid) {
    	Intent intent = new Intent(this, UserDetailsActivity.class);
    	intent.putExtra("com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_ID", uid);
    	intent.putExtra(NotificationTrayActivity.INTENT_EXTRA_NOTIFICATION_TRAY_REFERENCE_ID, notificationId);
    	startActivityForResult(intent, ACTIVITY_RESULT_CODE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
 
        // Any return from a screen opened by a row marks every adapter row read, redraws the list
        // and zeroes the cached unread count, whatever the result code.
        switch (requestCode) {
        case ACTIVITY_RESULT_CODE:
        	
        	// When we return to the tray activity from a pushed view,
        	// mark all items as read.
        	for (int i=0; i<mListAdapter.getCount(); i++) {
        		NotificationTrayItem notif = 
        			(NotificationTrayItem)this.mListAdapter.getItem(i);
        		notif.setUnread(false);
        	}
        	mListAdapter.notifyDataSetChanged();
        	
        	NotificationsCache.setNotificationsUnreadCount(this, 0, false);
        	break;
        default:
        	break;
        }
    }
}
