/*
 * Shows one tip list from the Foursquare API as a list view, with a header holding the list's
 * name, owner, photo, follow buttons and a done-out-of-total progress banner, and lets the user
 * sort, refresh, follow or unfollow, delete items, share the list and map its venues. onCreate
 * copies the intent extras into a StateHolder, and ensureUi builds the adapter from that holder's
 * distance-sorted or list-order group. Three AsyncTasks call FoursquareApi off the UI thread and
 * hand their results back to the onTask...Complete methods, which update the holder and call
 * ensureUi again. The holder, with its running tasks, outlives configuration changes: the old
 * activity detaches it, and the new one reattaches it.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.LoadableListActivity2;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.util.Comparators;
import com.teltania.foursquared.util.MenuUtils;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.PlatformLevel;
import com.teltania.foursquared.util.RemoteResourceKeeper;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.widget.ListItemAdapter;

import java.util.Collections;

/**
 * Displays a list of tips as well as related photos and description of the list.
 */
public class TipListActivity extends LoadableListActivity2 {

    /**
     * Log tag used by the background tasks when an API call fails.
     */
    public static final String                  TAG                             = "TipListActivity";

    /**
     * Request code for the list item screen, matched again in onActivityResult.
     */
    private static final int                     ACTIVITY_RESULT_LIST_ITEM           = 0;
    
    /**
     * Maximum number of list items asked for by each TaskTipList fetch.
     */
    private static final int                    TIP_ITEMS_LIMIT                 = 200;

    // Menu.
    private static final int                    MENU_REFRESH                    = 0;
    /**
     * Option menu item IDs, switched on in onOptionsItemSelected.
     */
    private static final int                    MENU_SORT                       = 1;

    // Dialog IDs.
    private static final int                    DIALOG_ID_SORT_LIST             = 0;
    /**
     * IDs passed to showDialog and switched on in onCreateDialog.
     */
    private static final int                    DIALOG_ID_DELETE_LIST_ITEM      = 10;

    // Indices of SORT_METHODS[].
    private static final int                    SORT_NEARBY                     = 0;
    /**
     * These values serve both as the stored sort method and as the checked index in the
     * single-choice sort dialog, so their order has to match the order of the labels in the sort
     * string arrays.
     */
    private static final int                    SORT_LIST_ORDER                 = 1;

    // States of list sorting.
    private static final int[]                  SORT_METHODS                    = {
        SORT_NEARBY,                                                                            // (0) Distance.
        SORT_LIST_ORDER                                                                         // (1) List order.
    };

    // Names for titlebar buttons added.
    private static final String                 TITLE_BAR_LIST_SHARE            = "TipListActivity.SHARE_BUTTON";
    /**
     * Keys for getButton, addButtonToTitlebar and setButtonEnabled; looking a key up first keeps a
     * button from being added twice.
     */
    private static final String                 TITLE_BAR_VENUES_MAP            = "TipListActivity.MAP_BUTTON";
    
    /**
     * Holds all list data, flags and running tasks, and is handed from one activity instance to
     * the next across configuration changes.
     */
    private StateHolder                         mStateHolder;
    /**
     * Rebuilt on every ensureUi call, around whichever group matches the current sort method.
     */
    private ListItemAdapter                     mListAdapter;
    /**
     * Set only by getListViewHeader; ensureFollowButtonState and ProgressBarLayout.drawBitmaps
     * dereference it, so they need the header to have been built first.
     */
    private LinearLayout                        mTipListHeader;
    /**
     * Binds image views to remote images and fills them in when onResourceFetched reports a
     * download.
     */
    private RemoteResourceKeeper                mRrk;
    /**
     * Pixel height of the progress banner, used both for its layout height and for the height of
     * the bitmap drawn into it.
     */
    private int                                 mPointsProgressHeight;
    /**
     * Non-null only after the header has been built; ensureUi uses it to redraw the banner when
     * the data changes.
     */
    private ProgressBarLayout                   mProgressBarLayout;

    /**
     * Intent extra keys callers use to start this screen. The list type string decides whether a
     * header is shown, who may delete items, whether follow buttons are active and whether
     * progress is drawn.
     */
    public static final String INTENT_EXTRA_LIST_TYPE      =
        "com.teltania.foursquaredTipListActivity.INTENT_EXTRA_LIST_TYPE";

    public static final String INTENT_EXTRA_TIP_LIST       =
        "com.teltania.foursquaredTipListActivity.INTENT_EXTRA_TIP_LIST";

    public static final String INTENT_EXTRA_VENUE         =
        "com.teltania.foursquaredTipListActivity.INTENT_EXTRA_VENUE";

    /**
     * When true, the passed list is shown as given: no fetch is started, and it counts as already
     * loaded.
     */
    public static final String INTENT_EXTRA_VENUE_ITEMS_ONLY =
        "com.teltania.foursquaredTipListActivity.INTENT_EXTRA_VENUE_ITEMS_ONLY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        mPointsProgressHeight = getResources().getDimensionPixelSize(R.dimen.tip_lists_points_progress_height);

        mRrk = new RemoteResourceKeeper(getRemoteResourceManager());

        // Non-null only when the activity is recreated after a configuration change, carrying the
        // StateHolder returned by onRetainNonConfigurationInstance.
        Object retained = getLastNonConfigurationInstance();
        if (retained == null) {
            // New state starts sorted by distance.
            mStateHolder = new StateHolder(SORT_NEARBY);
            
            TipList tipList = getIntent().getParcelableExtra(INTENT_EXTRA_TIP_LIST);
            String listType = getIntent().getStringExtra(INTENT_EXTRA_LIST_TYPE);
            boolean venueItemsOnly = getIntent().getBooleanExtra(INTENT_EXTRA_VENUE_ITEMS_ONLY, false);
            Venue venue = getIntent().getParcelableExtra(INTENT_EXTRA_VENUE);
            
            // The venue has to be set before the tip list, because setTipList gives list items
            // that lack a venue the stored venue before sorting them by distance.
            mStateHolder.setVenue(venue);
            mStateHolder.setTipList(tipList);
            mStateHolder.setListType(listType);
            mStateHolder.setShowVenueItemsOnly(venueItemsOnly);
            // With venue items only, no fetch follows, so the list is marked as loaded; ensureUi
            // then shows the empty view rather than a loading view that would never end.
            mStateHolder.setRanOnce(venueItemsOnly);
            
            ensureUi();
            
            if (venueItemsOnly == false) {
                // Called after ensureUi so the loading view is already in place; the task's
                // onPreExecute turns on the progress spinner.
                startTask();
            }
        } else {
            mStateHolder = (StateHolder) retained;
            // Rebinds any running tasks to this instance so their results reach the live activity.
            mStateHolder.setActivity(this);
            
            ensureUi();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches running tasks from the outgoing instance; their onPostExecute skips delivery
        // while no activity is attached.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }
    
    private View.OnClickListener mOnClickListenerTitlebarBtnShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareList();
        }
    };
    
    private void shareList() {
        // The list is shared as its name and web address, through the apps that send text.
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType("text/plain");
        // The subject is the list name, and the text is the name, a space and the list's URL.
        intentShare.putExtra(Intent.EXTRA_SUBJECT, mStateHolder.getTipList().getName());
        intentShare.putExtra(Intent.EXTRA_TEXT, mStateHolder.getTipList().getName() + " "
                + mStateHolder.getTipList().getUrl());
        
        startActivity(Intent.createChooser(intentShare, getString(R.string.tip_list_activity_share_title)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stop running tasks when the activity is finishing.
        if (isFinishing()) {
            // Tasks are cancelled only when the activity is really finishing; on a configuration
            // change they keep running and are handed to the new instance.
            mStateHolder.cancelTasks();
            mStateHolder.setActivity(null);
        }
    }

    /**
     * Brings the screen in line with the StateHolder and is called again after every task
     * finishes. It can run many times: the header is added only once, the adapter is rebuilt, and
     * the loading, empty or filled state is chosen from the ran-once flag and the item count.
     */
    private void ensureUi() {

        mListAdapter = new ListItemAdapter(this, getRemoteResourceManager(), mStateHolder
            .getVenue());

        // Set the (sorted) tip list items in the list view.
        if (mStateHolder.getSortMethod() == SORT_NEARBY) {
            // The distance-sorted group holds the same item objects as the tip list, in a
            // different order.
            mListAdapter.setGroup(mStateHolder.getListItemsDistanceSorted());
        } else {
            mListAdapter.setGroup(mStateHolder.getTipList().getListItems());
        }

        ListView listView = getListView();

        // Don't show the header view at all if there are no tip list items.
        if (listView.getHeaderViewsCount() == 0 && mListAdapter.getCount() > 0) {

            // Don't display the header for a todo or done list.
            if (!TipList.isTodoOrDoneList(mStateHolder.getListType())) {
                // The header is added before setAdapter further down; older ListView versions
                // accept header views only before an adapter is set.
                listView.addHeaderView(getListViewHeader());
            }
            
            ensureUiTitlebarButtons();

        } else if (mProgressBarLayout != null && mListAdapter.getCount() > 0) {
            // The header already exists, so redraw its progress bar.
            mProgressBarLayout.drawBitmaps();
        }

        // Only fill the list view if we have data.
        if (mListAdapter.getCount() > 0) {
            // The adapter is set again on every call because ensureUi builds a new one each time.
            listView.setAdapter(mListAdapter);
            listView.setOnItemClickListener(mOnListItemClickListener);
            listView.setOnItemLongClickListener(mOnItemLongClickListener);
        }

        // Until the first fetch finishes, a loading view is shown; afterwards an empty list gets
        // the empty view.
        if (!mStateHolder.getRanOnce()) {
            showLoadingView();
        } else if (mListAdapter.getCount() == 0 && mStateHolder.getRanOnce()) {
            
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A display rotated 90 or 270 degrees is treated as landscape when choosing the empty
            // view's layout.
            int orientation = display.getOrientation();

            // After a failed fetch, the use-error-text flag lets the empty view show error wording
            // in place of the usual empty-list text.
            View view = UiUtil.getEmptyTipListView(this, mStateHolder.getListType(),
                    mStateHolder.getUseErrorText(),
                orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270);

            showEmptyView(view);
        }
        
        if (TipList.isTodoOrDoneList(mStateHolder.getListType())) {
            setTitle(mStateHolder.getTipList().getName());
        }
    }
    
    /**
     * Adds the map and share buttons to the titlebar at most once each, then turns the map button
     * on or off from the current item count. onTaskDeleteItemComplete also calls this, which is
     * how the map is switched off once the last item is deleted.
     */
    private void ensureUiTitlebarButtons() {
        
        // Add the map button to the titlebar once.
        if (getButton(TITLE_BAR_VENUES_MAP) == null) {
            addButtonToTitlebar(R.drawable.explore_map_button_white,
                    TITLE_BAR_VENUES_MAP, getString(R.string.venue_activity_menu_share), mOnMapClickListener);
        }
        
        // Add clickable icon to titlebar so user can share the list.
        if (!TipList.isTodoOrDoneList(mStateHolder.getListType())) {
            // Only add the share button if there's a URL to share here.
            if (getButton(TITLE_BAR_LIST_SHARE) == null &&
                    mStateHolder.getTipList().getUrl() != null) {
                addButtonToTitlebar(R.drawable.header_bar_btn_share,
                    TITLE_BAR_LIST_SHARE, getString(R.string.tip_list_activity_share_title),
                    mOnClickListenerTitlebarBtnShare);
            }
        }
        // The map button is only enabled if the list has at least one item.
        if (mStateHolder.getTipList().getListItems().size() > 0) {
            setButtonEnabled(TITLE_BAR_VENUES_MAP, true);
        } else {
            setButtonEnabled(TITLE_BAR_VENUES_MAP, false);
        }
    }
    
    // This method toggles the follow/unfollow buttons based on the current state of the list.
    private void ensureFollowButtonState() {
        // Looks up both buttons in the header, so the header must already be inflated.
        final Button followButton = (Button)mTipListHeader.findViewById(R.id.tipListFollowButton);
        final Button unFollowButton =
            (Button)mTipListHeader.findViewById(R.id.tipListUnFollowButton);
        
        // Don't expose the follow/unfollow buttons for a list the user created.
        if ("created".equals(mStateHolder.getListType())) {
            followButton.setVisibility(View.GONE);
            unFollowButton.setVisibility(View.GONE);
        }
        else if (mStateHolder.getTipList().isFollowing()) {
            unFollowButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            unFollowButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    private void ensureUiProgress() {
        // The spinner stays on while either the fetch or the follow request is running; the delete
        // task turns it on directly and relies on this call after it finishes to clear it.
        _setProgressBarIndeterminateVisibility(mStateHolder.getIsRunningTaskTipList()
            || mStateHolder.getIsRunningTaskListFollow());
    }

    private AdapterView.OnItemClickListener mOnListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            
            String listType = mStateHolder.getListType();
            if ("todos".equals(listType) || "dones".equals(listType)) {
                startListItemActivity((ListItem)parent.getItemAtPosition(pos));
            } else if (pos == 0) { 
                startTipOwnerActivity();
            } else {
                startListItemActivity((ListItem)parent.getItemAtPosition(pos));
            }
        }
    };

    /**
     * Opens the delete dialog when the user may remove the pressed item, and always returns true
     * so the long press does not also fire a normal click.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

            String listId = mStateHolder.getTipList().getId();
            ListItem listItem = (ListItem)parent.getItemAtPosition(pos);
            // Example: in an "edited" list, a long press on another user's item leaves access
            // false and nothing happens, while in a "created" list any item may be deleted.
            boolean access = false;
            
            // Delete privileges are decided here by list type.
            String listType = mStateHolder.getListType();
            if (TipList.isTodoOrDoneList(listType) || "created".equals(listType)) {
                access = true;
            }
            // In an edited list, only the user's own list items can be deleted.
            else if ("edited".equals(listType) && listItem != null && UserUtils.isMe(listItem.getUser())) {
                access = true;
            }

            // Position 0 is the header view in lists other than todo or done lists.
            if (!TipList.isTodoOrDoneList(listType) && access && pos == 0) {
                access = false;
            }
                        
            if (access) {
                String itemId = listItem.getId();
                // The IDs are kept in the StateHolder because the dialog's click listener receives
                // only the dialog and index; startTaskDeleteListItem reads them back when the user
                // confirms.
                mStateHolder.setDeleteDetails(listId, itemId);
                showDialog(DIALOG_ID_DELETE_LIST_ITEM);
            }
            return true;
        }
    };
    
    // Shows the venues of the list items as pushpins on a map.
    private View.OnClickListener mOnMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TipListActivity.this, NearbyVenuesMapActivity.class);
            
            // Pass venues in the intent so the map can place pushpins in their position.
            Group<ListItem> listItems = mStateHolder.getTipList().getListItems();
            // The array has one slot per list item, in list order, whatever sort is currently
            // shown.
            Venue[] venues = new Venue[listItems.size()];
            for (int i = 0, m = listItems.size(); i < m; i++) {
                venues[i] = listItems.get(i).getVenue();
            }
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_VENUES", venues);
            intent.putExtra("com.teltania.foursquared.NearbyVenuesMapActivity.INTENT_EXTRA_HEADER_TEXT", 
                    mStateHolder.getTipList().getName());
            startActivity(intent);
        }
    };
    
    /**
     * Shared by the follow and unfollow buttons, since the task itself reverses the current
     * following state.
     */
    private View.OnClickListener mOnFollowButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTaskListFollow();
        }
    };

    /**
     * Inflates and fills the list header, wiring its owner, photo and follow controls. As side
     * effects it sets mTipListHeader and mProgressBarLayout, which ensureFollowButtonState,
     * ensureUi and the progress bar depend on.
     */
    private LinearLayout getListViewHeader() {
        mTipListHeader = (LinearLayout)LayoutInflater.from(this)
            .inflate(R.layout.tip_list_header, null);
        TipList tipList = mStateHolder.getTipList();

        TextView listName = (TextView)mTipListHeader.findViewById(R.id.tipListName);
        listName.setText(tipList.getName());

        TextView ownerName = (TextView)mTipListHeader.findViewById(R.id.tipListOwnerName);
        ownerName.setText(StringFormatters.getUserFullName(tipList.getUser()));

        ImageView tipListPhoto = (ImageView)mTipListHeader.findViewById(R.id.tipListIcon);
        
        // Only try to fetch the image if the list has a photo.
        if (tipList.getPhoto() != null) {
            // The image is loaded in the background through the resource keeper and filled in once
            // onResourceFetched reports it.
            mRrk.addImageView(tipListPhoto, tipList.getPhoto(), 300);
        }

        View tipHeader = mTipListHeader.findViewById(R.id.tipListOwnerContainer);
        tipHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTipOwnerActivity();
            }
        });

        tipListPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because a refresh can replace the tip list with one
                // that has no photo.
                if (mStateHolder.getTipList().getPhoto() != null) {
                    startTipListPhotoActivity();
                }
            }
        });

        // The follow buttons only get listeners for lists other than todo, done or created lists.
        if (!TipList.isTodoOrDoneList(mStateHolder.getListType()) &&
                !"created".equals(mStateHolder.getListType())) {
            
            Button followButton = (Button)mTipListHeader.findViewById(R.id.tipListFollowButton);
            followButton.setOnClickListener(mOnFollowButtonListener);
    
            Button unFollowButton = (Button)mTipListHeader.findViewById(R.id.tipListUnFollowButton);
            unFollowButton.setOnClickListener(mOnFollowButtonListener);
        }

        // This helper method toggles the follow/unfollow button based on the list's state.
        ensureFollowButtonState();

        ViewGroup tipListPointsProgressContainer = (ViewGroup)mTipListHeader
                .findViewById(R.id.tipListPointsProgress);
        
        // Index 0 puts the banner ahead of the container's other children.
        tipListPointsProgressContainer.addView(getProgressBarLayout(), 0);

        return mTipListHeader;
    }

    /**
     * Creates the banner at full width and the configured height, and keeps it so ensureUi can
     * redraw it later.
     */
    private ProgressBarLayout getProgressBarLayout() {
        mProgressBarLayout = new ProgressBarLayout(this);
        mProgressBarLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, mPointsProgressHeight));
        
        return mProgressBarLayout;
    }

    /**
     * Draws the done-out-of-total banner as its own background bitmap. Drawing needs the real
     * width, so it first happens in onSizeChanged and again whenever ensureUi asks for a redraw.
     */
    private class ProgressBarLayout extends LinearLayout {
        
            /**
             * Measured width in pixels; 0 until the first layout pass.
             */
            private int mWidth;

            public ProgressBarLayout(Context context) {
                super(context);
            }

            /**
             * Chooses the container and visibility from the list type, then draws the banner and
             * its text. Example: with 3 of 4 items done the fraction is 0.75, progressBarDrawables
             * draws it and the text is formatted with 3 and 4; with 4 of 4 done,
             * progressBarDrawablesEnd is used and the "complete" string is shown.
             */
            protected void drawBitmaps() {

                TipList tipList = mStateHolder.getTipList();
                int done = tipList.getDoneCount();
                int total = tipList.getListItems().size();
                
                String listType = mStateHolder.getListType();
                boolean showProgress = false;
                
                // The progress bar gets drawn for followed, suggested, created and edited lists.
                if ("followed".equals(listType) ||
                        "suggested".equals(listType) ||
                        "created".equals(listType) ||
                        "edited".equals(listType)) {
                    showProgress = true;
                }
                
                ViewGroup tipListPointsProgressContainer;
                
                // Created lists use the parent container of the progress bar.
                if ("created".equals(listType)) {
                    tipListPointsProgressContainer = (ViewGroup)mTipListHeader
                        .findViewById(R.id.tipListProgressParent);
                } else {
                    tipListPointsProgressContainer = (ViewGroup)mTipListHeader
                        .findViewById(R.id.tipListPointsProgress);
                }
                
                // The lines are hidden only for a created list without a progress bar.
                final View line1 = mTipListHeader.findViewById(R.id.tipListLine1);
                final View line2 = mTipListHeader.findViewById(R.id.tipListLine2);
                // Both lines are made visible again on each call, because an earlier call may have
                // hidden them.
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                                
                // The check total > 0 also keeps the done/total division from running with a zero
                // divisor.
                if (showProgress && total > 0) {

                    tipListPointsProgressContainer.setVisibility(View.VISIBLE);
                    
                    Bitmap banner;
                    if (done == total) {
                        banner = UiUtil.progressBarDrawablesEnd(getContext(), mWidth,
                                mPointsProgressHeight, (float)done / (float)total,
                                getResources().getColor(R.color.list_header_progress_text), "");
                    } else {
                        banner = UiUtil.progressBarDrawables(getContext(), mWidth,
                                mPointsProgressHeight, (float)done / (float)total,
                                getResources().getColor(R.color.list_header_progress_text), "");
                    }

                    final BitmapDrawable bmd = new BitmapDrawable(banner);
                    // The banner bitmap becomes this layout's background.
                    setBackgroundDrawable(bmd);
                    
                    final TextView progressText = (TextView)mTipListHeader
                        .findViewById(R.id.tipListProgressText);
                    
                    if (done == total) {
                        progressText.setText(getString(R.string.tip_list_header_complete));
                    } else {
                        progressText.setText(getString(R.string.tip_list_header_progress, done,
                                total));
                    }
                } 
                else if ("created".equals(listType)) {
                   // A created list with no items hides the lines and collapses the progress area
                   // entirely.
                   line1.setVisibility(View.INVISIBLE);
                   line2.setVisibility(View.INVISIBLE);
                   tipListPointsProgressContainer.setVisibility(View.GONE);
                }
                else {
                    // Other cases keep the progress area's space but show nothing in it.
                    tipListPointsProgressContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Zero sizes are skipped so a bitmap is never drawn at zero width or height.
                if (w > 0 && h > 0) {
                    mWidth = w;
                    drawBitmaps();
                }
            }
    }

    /**
     * Opens one list item together with the list details it needs. That screen can hand back an
     * edited item, which onActivityResult merges in.
     */
    private void startListItemActivity(ListItem item) {
        TipList tipList = mStateHolder.getTipList();
        
        Intent intent = new Intent(this, ListItemActivity.class);
        intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_PARCEL", item);
        intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_TIP_LIST_ID", tipList.getId());
        intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_TIP_LIST_CREATED_AT",
                tipList.getCreatedAt());
        intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_IS_COLLABORATIVE",
                tipList.isCollaborative());
        intent.putExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_OWNER", tipList.getUser());
        startActivityForResult(intent, ACTIVITY_RESULT_LIST_ITEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_RESULT_LIST_ITEM: {
                    ListItem listItem = (ListItem)data
                        .getParcelableExtra("com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_RETURNED");
                    // The local copy is updated at once so the row changes right away, and then a
                    // fresh fetch brings the whole list up to date.
                    updateListItem(listItem);
                    startTask();
                } break;
            }
        }
    }

    /**
     * Replaces the item with the same ID in both the list-order and distance-sorted groups, at the
     * same index so the order is kept. Only the first match is replaced, and an ID with no match
     * changes nothing. Both groups must be updated because each holds its own reference to the old
     * item.
     */
    private void updateListItem(ListItem listItemUpdated) {
        for (int i = 0; i < mStateHolder.getTipList().getListItems().size(); i++) {
            if (mStateHolder.getTipList().getListItems().get(i).getId().equals(
                listItemUpdated.getId())) {
                mStateHolder.getTipList().getListItems().remove(i);
                mStateHolder.getTipList().getListItems().add(i, listItemUpdated);
                break;
            }
        }

        for (int i = 0; i < mStateHolder.getListItemsDistanceSorted().size(); i++) {
            if (mStateHolder.getListItemsDistanceSorted().get(i).getId().equals(
                listItemUpdated.getId())) {
                mStateHolder.getListItemsDistanceSorted().remove(i);
                mStateHolder.getListItemsDistanceSorted().add(i, listItemUpdated);
                break;
            }
        }

        mListAdapter.notifyDataSetChanged();
    }

    private void startTipOwnerActivity() {
        // Opens the profile of the list's owner.
        Intent intent = ProfileFragment.newIntent(this, mStateHolder.getTipList().getUser().getId());
        startActivity(intent);
    }

    private void startTipListPhotoActivity() {
        // The gallery takes an array of photos, so the list's one photo is wrapped in an array of
        // one.
        Intent intent = new Intent(this, PhotoGalleryActivity.class);
        Group<Photo> photoSingleton = new Group<Photo>();
        photoSingleton.add(mStateHolder.getTipList().getPhoto());
        Photo[] photosParcel = new Photo[photoSingleton.size()];
        photosParcel = photoSingleton.toArray(photosParcel);
        intent.putExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_PHOTOS_PARCEL",
                photosParcel);
        startActivity(intent);
    }

    private void startTask() {
        // The current location is sent along with the API requests.
        mStateHolder.startTask(this, getFoursquareLocation());
    }

    private void startTaskListFollow() {
        mStateHolder.startTaskListFollow(this, getFoursquareLocation());
    }

    @Override
    protected void onResourceFetched() {
        // Rows are refreshed so downloaded images appear, and the keeper fills the views it has
        // been holding.
        mListAdapter.notifyDataSetChanged();
        mRrk.onResourceFetched();
    }

    /**
     * listItemId is null when the delete failed; removeListItem then finds no ID equal to null and
     * removes nothing, so the UI is only refreshed.
     */
    public void onTaskDeleteItemComplete(String listId, String listItemId) {
        Toast.makeText(this, getString(R.string.tip_list_activity_item_deleted), Toast.LENGTH_SHORT);
        mStateHolder.removeListItem(listItemId);

        mListAdapter.notifyDataSetChanged();
        
        // Refresh the titlebar buttons since the number of list items changed.
        ensureUiTitlebarButtons();
        ensureUiProgress();
        // Once the last item is gone, ensureUi shows the empty view because the list counts as
        // already loaded.
        ensureUi();
    }

    /**
     * On failure the old list stays and the empty view uses error text; on success the new list
     * replaces it. Either way the list then counts as loaded, so the loading view gives way to the
     * list or the empty view.
     */
    private void onTaskListComplete(TipList tipList, Exception ex) {
        if (tipList == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
            mStateHolder.setUseErrorText(true);
        } else {
            // setTipList also rebuilds and re-sorts the distance-ordered group.
            mStateHolder.setTipList(tipList);
        }
        mStateHolder.setIsRunningTaskTipList(false);
        mStateHolder.setRanOnce(true);
        mListAdapter.notifyDataSetChanged();
        ensureUiProgress();
        ensureUi();
    }

    private void onTaskListFollowComplete(TipList tipList, Exception ex) {
        if (tipList == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        } else {
            // The server's copy of the list carries the new following state that the buttons read.
            mStateHolder.setTipList(tipList);
            ensureFollowButtonState();
        }
        mStateHolder.setIsRunningTaskListFollow(false);
        ensureUiProgress();
        ensureUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Refresh re-runs the fetch; StateHolder.startTask ignores it while a fetch is already
        // running.
        menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, R.string.refresh)
            .setIcon(R.drawable.ic_menu_refresh);
        menu.add(Menu.NONE, MENU_SORT, Menu.NONE, R.string.tip_list_activity_btn_sort)
            .setIcon(android.R.drawable.ic_menu_sort_by_size);

        MenuUtils.addPreferencesToMenu(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case MENU_REFRESH:
                startTask();
                return true;

            case MENU_SORT:
                showDialog(DIALOG_ID_SORT_LIST);
                return true;

            default:
                result = super.onOptionsItemSelected(item);                
                break;
        }
        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity keeps each dialog after it is first created for an ID, so the sort dialog's
        // initial checked item is the sort method at that moment; later selections are tracked by
        // the dialog itself.
        super.onCreateDialog(id);
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_ID_SORT_LIST:
                CharSequence[] sortMethods;
                
                // Todo and done lists use their own sort method labels.
                if (TipList.isTodoOrDoneList(mStateHolder.getListType())) {
                    sortMethods = getResources().getStringArray(
                        R.array.tip_list_item_sort_methods_synthetic);
                } else {
                    sortMethods = getResources().getStringArray(R.array.tip_list_item_sort_methods);
                }
                builder.setTitle(getString(R.string.tip_list_activity_btn_sort));
                builder.setSingleChoiceItems(sortMethods, mStateHolder.getSortMethod(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            mStateHolder.setSortMethod(SORT_METHODS[item]);
                            // Applies the new order right away by swapping the adapter's group.
                            sortListItems();
                            dialog.dismiss();
                        }
                    });
                dialog = builder.create();
                break;
            case DIALOG_ID_DELETE_LIST_ITEM:
                builder.setTitle(mStateHolder.getTipList().getName());
                final CharSequence[] items = {
                    getString(R.string.tip_list_activity_remove_list_item)
                };
                // The dialog offers one choice, and choosing it starts the delete for the item
                // saved by the long press.
                builder.setItems(items, mOnDeleteListItemClickListener);
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    /**
     * Points the adapter at the group for the current sort method, then scrolls back to the top so
     * the reordered list is seen from its start.
     */
    private void sortListItems() {
        if (mStateHolder.getSortMethod() == SORT_NEARBY) {
            mListAdapter.setGroup(mStateHolder.getListItemsDistanceSorted());
        } else {
            mListAdapter.setGroup(mStateHolder.getTipList().getListItems());
        }
        mListAdapter.notifyDataSetChanged();
        PlatformLevel.platform().smoothScrollToPosition(getListView(), 0);
    }

    /**
     * Static, so it keeps no hidden reference to an activity; the only link to an activity is
     * through the tasks, which setActivity rebinds. This lets the holder be kept across
     * configuration changes.
     */
    private static class StateHolder {
        private boolean                 mIsRunningTaskTipList;
        private boolean                 mIsRunningTaskListFollow;
        /**
         * False until a fetch has finished, or true from the start for a venue-items-only list; it
         * decides between the loading view and the empty view.
         */
        private boolean                 mRanOnce;
        /**
         * Set after a failed fetch and cleared when the next fetch starts.
         */
        private boolean                 mUseErrorText;
        private boolean                 mVenueItemsOnly;
        private String                  mListType;
        private Venue                   mVenue;
        private int                     mSortMethod;
        /**
         * Starts as an empty list so its getters work until onCreate replaces it.
         */
        private TipList                 mTipList = new TipList();
        /**
         * The same item objects as mTipList's items, sorted by distance; rebuilt by every
         * setTipList call.
         */
        private Group<ListItem>         mTipListDistanceSorted;
        private TaskTipList             mTaskTipList;
        private TaskListFollow          mTaskListFollow;
        /**
         * Set by a long press and read when the user confirms the delete dialog.
         */
        private String                  mListIdToDelete;
        private String                  mListItemIdToDelete;

        public StateHolder(int sortMethod) {
            mSortMethod = sortMethod;
            mTipListDistanceSorted = new Group<ListItem>();
        }
        
        public boolean getUseErrorText() {
            return mUseErrorText;
        }
        
        public void setUseErrorText(boolean useErrorText) {
            mUseErrorText = useErrorText;
        }
        
        public void setVenue(Venue venue) {
            this.mVenue = venue;
        }
        
        public Venue getVenue() {
            return this.mVenue;
        }
        
        public void setDeleteDetails(String listId, String itemId) {
            mListIdToDelete = listId;
            mListItemIdToDelete = itemId;
        }
        
        public void setShowVenueItemsOnly(boolean setting) {
            this.mVenueItemsOnly = setting;
        }
        
        public boolean showVenueItemsOnly() {
            return mVenueItemsOnly;
        }

        public boolean getRanOnce() {
            return mRanOnce;
        }

        public void setRanOnce(boolean ranOnce) {
            mRanOnce = ranOnce;
        }

        /**
         * The delete task is not stored, so cancelTasks and setActivity never reach it.
         */
        public void startTaskDeleteListItem(TipListActivity activity) {
            TaskDeleteListItem task = new TaskDeleteListItem(activity, mListIdToDelete,
                mListItemIdToDelete);
            task.execute();
        }

        /**
         * Runs at most one follow request at a time and asks for the opposite of the list's
         * current state.
         */
        public void startTaskListFollow(TipListActivity activity, FoursquareLocation location) {
            if (!mIsRunningTaskListFollow) {
                mIsRunningTaskListFollow = true;
                mTaskListFollow = new TaskListFollow(activity, mTipList.getId(),
                        !mTipList.isFollowing(), location);
                mTaskListFollow.execute();
            }
        }

        public boolean getIsRunningTaskListFollow() {
            return mIsRunningTaskListFollow;
        }

        public void setIsRunningTaskListFollow(boolean isRunningTaskListFollow) {
            mIsRunningTaskListFollow = isRunningTaskListFollow;
        }

        public void setListType(String listType) {
            mListType = listType;
        }

        public String getListType() {
            return mListType;
        }

        public int getSortMethod() {
            return mSortMethod;
        }

        public void setSortMethod(int sortMethod) {
            mSortMethod = sortMethod;
        }

        public TipList getTipList() {
            return mTipList;
        }

        /**
         * Replaces the list and rebuilds the distance-sorted group. Items without a venue are
         * given the stored venue first, so setVenue has to be called before this for them to get
         * one.
         */
        public void setTipList(TipList tipList) {
            mTipList = tipList;
            
            mTipListDistanceSorted.clear();
            // List items without a venue get the venue passed to this activity.
            for (ListItem item : mTipList.getListItems()) {
                if (item.getVenue() == null) {
                    item.setVenue(mVenue);
                }
                mTipListDistanceSorted.add(item);
            }
            
            Collections.sort(mTipListDistanceSorted, Comparators.getListItemDistanceComparator());
        }

        public Group<ListItem> getListItemsDistanceSorted() {
            return mTipListDistanceSorted;
        }

        public boolean getIsRunningTaskTipList() {
            return mIsRunningTaskTipList;
        }

        public void setIsRunningTaskTipList(boolean isRunningTaskTipList) {
            mIsRunningTaskTipList = isRunningTaskTipList;
        }

        /**
         * Starts at most one fetch at a time; clearing the error flag lets the empty view go back
         * to its usual text.
         */
        public void startTask(TipListActivity activity, FoursquareLocation location) {
            if (!mIsRunningTaskTipList) {
                mIsRunningTaskTipList = true;
                mUseErrorText = false;
                mTaskTipList = new TaskTipList(activity, mTipList.getId(), TIP_ITEMS_LIMIT,
                    location);
                mTaskTipList.execute();
            }
        }

        /**
         * cancel(true) may interrupt the running request; a cancelled AsyncTask does not call
         * onPostExecute.
         */
        public void cancelTasks() {
            if (mTaskTipList != null) {
                mTaskTipList.cancel(true);
            }

            if (mTaskListFollow != null) {
                mTaskListFollow.cancel(true);
            }
        }

        public void setActivity(TipListActivity activity) {
            if (mTaskTipList != null) {
                mTaskTipList.setActivity(activity);
            }

            if (mTaskListFollow != null) {
                mTaskListFollow.setActivity(activity);
            }
        }

        /**
         * Removes the first item with the given ID from each group; an ID that matches nothing
         * leaves both groups unchanged.
         */
        public void removeListItem(String listItemId) {
            for (int i = 0; i < mTipList.getListItems().size(); i++) {
                if (mTipList.getListItems().get(i).getId().equals(listItemId)) {
                    mTipList.getListItems().remove(i);
                    break;
                }
            }

            for (int i = 0; i < mTipListDistanceSorted.size(); i++) {
                if (mTipListDistanceSorted.get(i).getId().equals(listItemId)) {
                    mTipListDistanceSorted.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Fetches the list with up to the item limit off the UI thread. A meta code other than 200 is
     * turned into a FoursquareException, so every failure takes the same path: null is returned
     * and the exception is kept for the toast.
     */
    private static class TaskTipList extends AsyncTask<Void, Void, TipList> {

        private TipListActivity     mActivity;
        private Exception           mReason;
        private String              mListId;
        private FoursquareLocation  mLocation;
        private int                 mLimit;

        public TaskTipList(TipListActivity tipListActivity, String tipListId, int limit,
                FoursquareLocation location) {
            mActivity = tipListActivity;
            mListId = tipListId;
            mLimit = limit;
            mLocation = location;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread after startTask has set the running flag, so the spinner comes
            // on.
            mActivity.ensureUiProgress();
        }

        @Override
        protected TipList doInBackground(Void... params) {
            try {
                ResponseV2<TipList> tipListResponse = FoursquareApi.list(App
                    .httpInstance(), mListId, mLimit, mLocation);

                if (tipListResponse.getMeta().getCode() == 200) {
                    return tipListResponse.getResponse();
                } else {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(tipListResponse.getMeta()));
                }
            } catch (Exception ex) {
                mReason = ex;
                Log.e(TAG, "Unable to retrieve tip list.", ex);
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(TipList tipList) {
            // The activity is null while detached for a configuration change, and the result is
            // then dropped.
            if (mActivity != null) {
                mActivity.onTaskListComplete(tipList, mReason);
            }
        }

        // Rebinds the activity to the task after orientation changes.
        public void setActivity(TipListActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Sends a follow or unfollow request and treats the response body as the updated list. Any
     * exception is kept and null is returned.
     */
    private static class TaskListFollow extends AsyncTask<Void, Void, TipList> {

        private TipListActivity     mActivity;
        private Exception           mReason;
        private String              mListId;
        private FoursquareLocation  mLocation;
        private boolean             mFollow;

        /*
         * follow: true to follow the list, false to unfollow it.
         */
        public TaskListFollow(TipListActivity tipListActivity, String tipListId, boolean follow,
                FoursquareLocation location) {
            mActivity = tipListActivity;
            mListId = tipListId;
            mLocation = location;
            mFollow = follow;
        }

        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgress();
        }

        @Override
        protected TipList doInBackground(Void... params) {
            try {
                ResponseV2<?> tipListFollowResponse = FoursquareApi.listFollow(App
                    .httpInstance(), mListId, mFollow, mLocation);

                // The response body is cast to TipList; a body of another type throws, and the
                // exception is handled like any other failure.
                return (TipList) tipListFollowResponse.getResponse();
            } catch (Exception ex) {
                mReason = ex;
                Log.e(TAG, "Unable to follow tip list.", ex);
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(TipList tipList) {
            if (mActivity != null) {
                // As in TaskTipList, a detached task drops its result.
                mActivity.onTaskListFollowComplete(tipList, mReason);
            }
        }

        // Rebinds the activity to the task after orientation changes.
        public void setActivity(TipListActivity activity) {
            mActivity = activity;
        }
    }

    /**
     * Deletes one item from a list and returns the whole response so onPostExecute can read the
     * deleted item's ID.
     */
    private static class TaskDeleteListItem extends AsyncTask<Void, Void, ResponseV2<ListItem>> {

        private TipListActivity     mActivity;
        private Exception           mReason;
        private String              mListId;
        private String              mListItemId;

        public TaskDeleteListItem(TipListActivity tipListActivity, String tipListId,
            String tipListItemId) {
            mActivity = tipListActivity;
            mListId = tipListId;
            mListItemId = tipListItemId;
        }

        @Override
        protected void onPreExecute() {
            // Turns the spinner on directly; ensureUiProgress in onTaskDeleteItemComplete turns it
            // off again unless a fetch or follow request is still running.
            mActivity._setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected ResponseV2<ListItem> doInBackground(Void... params) {
            try {
                ResponseV2<ListItem> deleteListItemResponse = FoursquareApi.listDeleteItem(
                    App.httpInstance(), mListId, null, null, mListItemId);

                // A meta code other than 200 goes down the same failure path as a thrown
                // exception.
                if (deleteListItemResponse.getMeta().getCode() == 200) {
                    return deleteListItemResponse;
                } else {
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(deleteListItemResponse.getMeta()));
                }
            } catch (Exception ex) {
                mReason = ex;
                Log.e(TAG, "Unable to delete list item.", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseV2<ListItem> response) {
            if (mActivity != null) {
                String listDeletedId = null;

                // On success, the ID returned by the server is the one removed locally; on failure
                // the reason is toasted and a null ID is passed on.
                if (response != null) {
                    ListItem listItem = response.getResponse();
                    listDeletedId = listItem.getId();
                } else {
                    NotificationsUtil.ToastReasonForFailure(mActivity, mReason);
                }

                // Called on both paths so the screen and spinner are refreshed either way.
                mActivity.onTaskDeleteItemComplete(mListId, listDeletedId);
            }
        }
    }

    private DialogInterface.OnClickListener mOnDeleteListItemClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int item) {
            // The IDs saved by the long press are read here. The index is ignored, since the
            // dialog has only one choice.
            mStateHolder.startTaskDeleteListItem(TipListActivity.this);
            dialog.dismiss();
        }
    };
}
