/*
 * Shows one item of a tip list (its venue, photo, tip, attributions and done or to-do state) and
 * lets the user mark it done, save it to a list, share it, or open the venue, a user's profile or
 * the photo. The item either arrives parcelled in the launching intent along with details of its
 * list, or is fetched by tip id through TaskTip and converted into a list item. Mutable state
 * lives in StateHolder, which is handed across configuration changes, and both AsyncTasks report
 * back through onTaskTipComplete or onTaskMarkListItemComplete, which update that state and then
 * redraw everything with ensureUi. Whenever the item changes, a RESULT_OK intent carrying the
 * updated item is set as the activity result for the caller.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.app.RemoteResourcesActivity;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.util.DateStringFormatter;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceKeeper;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.TipUtils;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.util.VenueUtils;

/**
 * Builds on RemoteResourcesActivity, from which it inherits the RemoteResourceManager, the
 * onResourceFetched callback, the titlebar button, location and progress-bar helpers it calls.
 */
public class ListItemActivity extends RemoteResourcesActivity {

    private static final String TAG = "ListItemActivity";

    /**
     * Intent extra keys are matched character for character, so callers should use these constants
     * rather than retyping the strings.
     */
    public static final String EXTRA_PREVENT_VENUE_CLICK =
        "com.teltania.foursquaredListItemActivity.EXTRA_PREVENT_VENUE_CLICK";
    public static final String EXTRA_LIST_ITEM_PARCEL =
        "com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_PARCEL";
    public static final String EXTRA_TIP_LIST_ID =
        "com.teltania.foursquaredListItemActivity.EXTRA_TIP_LIST_ID";
    /**
     * The key string ends in EXTRA_LIST_OWNER rather than the field name, so only the constant is
     * a reliable way to pass the owner.
     */
    public static final String EXTRA_TIP_LIST_OWNER =
        "com.teltania.foursquaredListItemActivity.EXTRA_LIST_OWNER";
    public static final String EXTRA_TIP_LIST_CREATED_AT =
        "com.teltania.foursquaredListItemActivity.EXTRA_TIP_LIST_CREATED_AT";
    public static final String EXTRA_TIP_LIST_IS_COLLABORATIVE =
        "com.teltania.foursquaredListItemActivity.EXTRA_LIST_IS_COLLABORATIVE";
    /**
     * Key under which the updated ListItem is placed in the result intent built by
     * prepareResultIntent.
     */
    public static final String EXTRA_LIST_ITEM_RETURNED =
        "com.teltania.foursquaredListItemActivity.EXTRA_LIST_ITEM_RETURNED";

    /**
     * When this extra is present it takes precedence: the item is loaded from the server by tip id
     * and the parcel and list extras are ignored.
     */
    public static final String EXTRA_TIP_ID = 
            "com.teltania.foursquaredListItemActivity.EXTRA_TIP_ID";
    
    /**
     * Request code for ListItemSaveActivity; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int ACTIVITY_RESULT_SAVE_ITEM = 500;
    
    /**
     * Holds every piece of state that must outlive a configuration change, including the running
     * tasks.
     */
    private StateHolder mStateHolder;
    private RemoteResourceManager mRrm;
    /**
     * Wraps mRrm; image views registered here are refreshed when onResourceFetched reports a
     * downloaded image.
     */
    private RemoteResourceKeeper mRRK;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_item_activity);
        
        mRrm = getRemoteResourceManager();
        mRRK = new RemoteResourceKeeper(mRrm);
        
        // A non-null value means the activity was recreated after a configuration change and the
        // old StateHolder, with any running task, is reused instead of reading the intent again.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            mStateHolder = (StateHolder)retained;
            // Reattaches the running tasks to this new instance so their results reach a live
            // activity.
            mStateHolder.setActivity(this);
            
            // The result set on the previous instance does not carry over, so the stored result
            // intent is applied again here.
            setPreparedResultIntent();
        } else {
            mStateHolder = new StateHolder();

            boolean preventVenueClick = 
                getIntent().getBooleanExtra(EXTRA_PREVENT_VENUE_CLICK, false);
            mStateHolder.setPreventVenueClick(preventVenueClick);
            
            // On this path the list item stays null until TaskTip finishes, so ensureUi shows the
            // loading view in the meantime.
            if (getIntent().hasExtra(EXTRA_TIP_ID)) {
                String tipId = getIntent().getStringExtra(EXTRA_TIP_ID);
                mStateHolder.startTipTask(this, tipId);
            } else {
                ListItem listItem = 
                    (ListItem) getIntent().getParcelableExtra(EXTRA_LIST_ITEM_PARCEL);
                String tipListId = getIntent().getStringExtra(EXTRA_TIP_LIST_ID);
                User tipListOwner = 
                    (User) getIntent().getParcelableExtra(EXTRA_TIP_LIST_OWNER);
                // A missing creation time falls back to 0, which is still passed to the date
                // formatter if the list is collaborative.
                long tipListCreatedAt = getIntent().getLongExtra(EXTRA_TIP_LIST_CREATED_AT, 0L);
                boolean tipListIsCollaborative = 
                    getIntent().getBooleanExtra(EXTRA_TIP_LIST_IS_COLLABORATIVE, false);

                mStateHolder.setListItem(listItem);
                mStateHolder.setTipListId(tipListId);
                mStateHolder.setTipListIsCollaborative(tipListIsCollaborative);
                mStateHolder.setTipListOwner(tipListOwner);
                mStateHolder.setTipListCreatedAt(tipListCreatedAt);
            }
        }
        
        // The UI is drawn before the titlebar button is considered; on the tip-id path the item is
        // still null here, so no share button appears until onTaskTipComplete calls
        // ensureUiTitlebarButtons again.
        ensureUi();
        ensureUiTitlebarButtons();
    }
    
    private void ensureUiTitlebarButtons() {
        // The share button needs an item, because its click handler reads the item without a null
        // check.
        if (mStateHolder.getListItem() != null)
            addButtonToTitlebar(
                    R.drawable.header_bar_btn_share, 
                    null, 
                    getString(R.string.venue_activity_menu_share),
                    mOnClickListenerTitlebarBtnShare);
    }
    
    private OnClickListener mOnClickListenerTitlebarBtnShare = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The item is shared as its venue's name and its tip, through the apps that send text.
            ListItem listItem = mStateHolder.getListItem();
            // The share text joins the venue name and tip text, for example venue "Cafe" and tip
            // "Try the soup" give "Cafe: Try the soup"; with no venue the separator is skipped and
            // only the tip text is sent.
            StringBuilder text = new StringBuilder();
            if (listItem.getVenue() != null) {
                text.append(listItem.getVenue().getName());
            }
            if (listItem.getTip() != null && !TextUtils.isEmpty(listItem.getTip().getText())) {
                text.append(text.length() > 0 ? ": " : "").append(listItem.getTip().getText());
            }
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            intentShare.setType("text/plain");
            intentShare.putExtra(Intent.EXTRA_TEXT, text.toString());
            startActivity(Intent.createChooser(intentShare, getString(R.string.venue_activity_menu_share)));
        }
    };
    
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Only successful results are handled; a cancelled save leaves the item and the result
        // intent untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ACTIVITY_RESULT_SAVE_ITEM:
                        if (intent != null) {
                            // This key must match the one onBtnSave sends, so the save screen can
                            // return the to-do flag it settled on.
                            boolean isTodo = intent.getBooleanExtra(
                                    "com.teltania.foursquaredListItemSaveActivity.EXTRA_ITEM_TO_SAVE_IS_TODO", false);
                            // The new to-do flag is written into the item, published as the
                            // activity result and then redrawn, which switches the to-do text and
                            // icons.
                            mStateHolder.getListItem().setTodo(isTodo);
                            prepareResultIntent();
                            ensureUi();
                        }
                        break;
                }
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Login state is rechecked on every resume, including after returning from the screens
        // this activity opens.
        MainActivity.handleLoginState(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaches the old instance before handing the holder over, so tasks finishing during the
        // change do not call into a destroyed activity.
        mStateHolder.setActivity(null);
        return mStateHolder;
    }

    private void ensureUi() {
        LinearLayout llHeader = (LinearLayout)findViewById(R.id.listItemActivityHeaderView);
        // When venue clicks are prevented the chevron is hidden and no click listener is set on
        // the header.
        if (mStateHolder.getPreventVenueClick()) {
            llHeader.findViewById(R.id.listItemActivityVenueChevron).setVisibility(View.GONE);
        } else {
            llHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time, so the listener follows any later
                    // replacement of the item in the holder.
                    if (mStateHolder.getListItem().getVenue() != null) {
                        showVenueDetailsActivity(mStateHolder.getListItem().getVenue());
                    }
                }
            });
        }
        
        ListItem listItem = mStateHolder.getListItem();
        
        // With no item the empty view shows, and inside it the loading view appears while TaskTip
        // runs and the plain empty view otherwise; with an item the main content is shown instead.
        findViewById(android.R.id.empty).setVisibility(
                listItem == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.viewLoading).setVisibility(
                mStateHolder.isRunningTaskTip() ? View.VISIBLE : View.GONE);
        findViewById(R.id.viewEmpty).setVisibility(
                mStateHolder.isRunningTaskTip() ? View.GONE : View.VISIBLE);
        
        findViewById(R.id.listItemActivityParent).setVisibility(
                listItem == null ? View.GONE : View.VISIBLE);
        if (listItem != null) {
            ImageView ivVenueChevron = (ImageView)findViewById(R.id.listItemActivityVenueChevron);
            TextView tvTitle = (TextView)findViewById(R.id.listItemActivityName);
            TextView tvAddress = (TextView)findViewById(R.id.listItemActivityAddress);
            TextView tvCityState = (TextView)findViewById(R.id.listItemActivityCityState);

            Venue venue = listItem.getVenue();
            if (venue != null) {
                tvTitle.setText(venue.getName());
                tvAddress.setText(StringFormatters.getVenueAddressAndCrossStreet(venue));
                
                TextView tvCategory = (TextView)findViewById(R.id.listItemActivityCategory);
                Category category = VenueUtils.getPrimaryCategory(venue.getCategories());
                if (category != null) {
                    // The short category name is shown in upper case, and the category icon is
                    // only requested when a primary category exists.
                    tvCategory.setText(category.getShortName().toUpperCase());
                    ensureListItemCategory(venue);
                } else {
                    tvCategory.setVisibility(View.GONE);
                }
                
                tvCityState.setText(StringFormatters.getVenueCityAndState(venue));
            } else {
                // INVISIBLE rather than GONE keeps the chevron's space so the header layout does
                // not shift.
                ivVenueChevron.setVisibility(View.INVISIBLE);
                tvTitle.setText("");
                tvAddress.setText("");
            }
            
            ensureUiPhoto();
            
            TextView tvBody = (TextView)findViewById(R.id.listItemActivityBody);
            TextView tvUrl = (TextView)findViewById(R.id.listItemActivityUrl);
            // Body and URL are hidden first because ensureUi runs again after each task, and only
            // a tip that has them turns them back on.
            tvBody.setVisibility(View.GONE);
            tvUrl.setVisibility(View.GONE);
            Tip tip = listItem.getTip();
            View tipParent = findViewById(R.id.listItemActivityTipParent);
            View tipAttrib = findViewById(R.id.listItemActivityAttribTip);
            tipAttrib.setBackgroundResource(R.drawable.tip_list_item_activity_tip_bg_flat);
            View doneCountParent = findViewById(R.id.listItemActivityDoneCountParent);

            if (tip != null) {
                tipParent.setVisibility(View.VISIBLE);
                tvBody.setVisibility(View.VISIBLE);
                tvBody.setText(tip.getText());
                if (!TextUtils.isEmpty(tip.getUrl())) {
                    tvUrl.setText(tip.getUrl());
                    tvUrl.setVisibility(View.VISIBLE);
                }

                // The attribution combines a "tip" label with the tip's creation date formatted
                // relative to now.
                String attributionText = getString(
                        R.string.tip_list_item_activity_attribution_action, 
                        getString(R.string.tip_list_item_activity_attrib_tip),
                        DateStringFormatter.formattedDateRelativeToReferenceDate(getResources(),
                                tip.getCreatedAt()));
                setAttributionDetails(
                        tipAttrib,
                        tip.getUser() /* user */, 
                        attributionText);
                // The tag carries the user that mOnUserClickListener opens on click.
                tipAttrib.setTag(tip.getUser());
                tipAttrib.setOnClickListener(mOnUserClickListener);

                TextView doneCount = (TextView)findViewById(R.id.listItemActivityDoneCount);
                // The count is only shown for more than one, for example 3 shows the plural text
                // with 3, while 1 or 0 hides the whole done-count row.
                if (tip.getDone() > 1) {
                    doneCount.setText(getString(
                            R.string.tip_list_item_activity_done_count_plural,
                            tip.getDone()));
                } else {
                    doneCountParent.setVisibility(View.GONE);
                }
            } else {
                // Without a tip every tip-related view is hidden, including the done-this line.
                tipParent.setVisibility(View.GONE);
                tipAttrib.setVisibility(View.GONE);
                doneCountParent.setVisibility(View.GONE);
                findViewById(R.id.listItemActivityDoneThisLine).setVisibility(View.GONE);
            }
            
            // Attribution for list creation.
            View listOwner = findViewById(R.id.listItemActivityAttribCreator);
            // The creator attribution only appears on collaborative lists, where items may come
            // from different users.
            if (!mStateHolder.getTipListIsCollaborative()) {
                listOwner.setVisibility(View.GONE);
            } else {
                String attributionText = getString(
                        R.string.tip_list_item_activity_attrib, 
                        DateStringFormatter.formattedDateRelativeToReferenceDate(getResources(), 
                                mStateHolder.getTipListCreatedAt()));
                
                // When the item carries no user of its own the list owner from the intent is
                // credited instead.
                User user = listItem.getUser();
                if (user == null) {
                    user = mStateHolder.getTipListOwner();
                }
                setAttributionDetails(listOwner, user, attributionText);
                listOwner.setTag(user);
                listOwner.setOnClickListener(mOnUserClickListener);
            }
            
            // For a to-do, the text should be #TODO instead of #DONE
            // and we need to change the image for the #DONE icon.
            View doneThisContainer = findViewById(R.id.listItemActivityDoneThisContainer);
            TextView doneThisText = (TextView)findViewById(R.id.listItemActivityDoneThisText);
            ImageView emptyIcon = (ImageView)findViewById(R.id.listItemActivityEmptyIcon);
            TextView instructions = (TextView)findViewById(R.id.listItemActivityInstructions);
            View emptyIconParent = findViewById(R.id.listItemActivityEmptyIconParent);
            ImageView cornerIcon = (ImageView)findViewById(R.id.tip_list_item_corner);

            // Defaults before the item's state is checked: the done container shows and the empty
            // placeholder and instructions stay hidden.
            doneThisContainer.setVisibility(View.VISIBLE);
            emptyIconParent.setVisibility(View.GONE);
            instructions.setVisibility(View.GONE);
            // Done is checked first, so an item that is both done and to-do shows the done text
            // and icons.
            if (listItem.isDone()) {
                doneThisText.setText(getString(R.string.tip_list_item_activity_done_this));
                emptyIcon.setImageResource(R.drawable.tip_lists_item_detail_empty);
                cornerIcon.setImageResource(R.drawable.tip_list_item_corner_done);
            } else if (listItem.isTodo()) {
                doneThisText.setText(getString(R.string.tip_list_item_activity_todo));
                emptyIcon.setImageResource(R.drawable.tip_lists_item_detail_empty_todo);
                cornerIcon.setImageResource(R.drawable.tip_list_item_corner_todo);
            } else {
                doneThisContainer.setVisibility(View.GONE);
            }
            
            // Set text instructions for the empty placeholder to explain
            // the user should tap one of the buttons to do something with the item.
            if ((listItem.getPhoto() == null) && (listItem.getTip() == null)) {
                emptyIconParent.setVisibility(View.VISIBLE);
                instructions.setVisibility(View.VISIBLE);
            }
            
            // Get the buttons and make them work.
            View doneButton = findViewById(R.id.listItemActivityButtonContainer1);
            View saveButton = findViewById(R.id.listItemActivityButtonContainer2);
            // Listeners are bound again on every redraw; each just forwards to onBtnDone or
            // onBtnSave, which read the current item.
            doneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnDone();
                }
            });
            saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnSave();
                }
            });

            // Flip the crap around we need to.
            updateButtonStates();
        }
    }
    
    /**
     * Fills an attribution row with the user's thumbnail, abbreviated name and text; with a null
     * user nothing is changed, so the row keeps whatever visibility it already had.
     */
    private void setAttributionDetails(View attribParent, User user, String attributionText) {
        if (user != null) {
            attribParent.setVisibility(View.VISIBLE);
        
            ImageView attribPhoto = (ImageView)attribParent.findViewById(R.id.listItemAttribPhoto);
            TextView attribName = (TextView)attribParent.findViewById(R.id.listItemAttribName);
            TextView attribText = (TextView)attribParent.findViewById(R.id.listItemAttribText);

            // A gender-based placeholder is set first and the remote photo is registered with the
            // keeper, which can replace the placeholder once the image is fetched.
            attribPhoto.setImageResource(UserUtils.getDrawableByGenderForUserThumbnail(user));
            mRRK.addImageView(attribPhoto, user.getPhoto());
            attribName.setText(StringFormatters.getUserAbbreviatedName(user));
            attribText.setText(attributionText);
        }
    }
    
    /**
     * Shows the item's photo with its attribution, or hides both when the item has no photo.
     */
    private void ensureUiPhoto() {
        View photoAttribution = findViewById(R.id.listItemActivityAttribPhoto);
        View photoContainer = findViewById(R.id.listItemActivityPhotoContainer);

        ListItem listItem = mStateHolder.getListItem();
        Photo photo = listItem.getPhoto();
        if (photo == null) {
            photoContainer.setVisibility(View.GONE);
            photoAttribution.setVisibility(View.GONE);
        } else {
            ImageView tipPhoto = (ImageView)findViewById(R.id.tipPhoto);
            mRRK.addImageView(tipPhoto, photo, 480);

            photoContainer.setOnClickListener(mOnPhotoClickListener);
            photoContainer.setVisibility(View.VISIBLE);
            
            ImageView emptyIcon = (ImageView)findViewById(R.id.listItemActivityEmptyIcon);
            // A photo fills the detail area, so the empty-state icon is hidden here, and
            // ensureUi's placeholder check also skips it since the photo is not null.
            emptyIcon.setVisibility(View.GONE);
            
            String attributionText = getString(
                    R.string.tip_list_item_activity_attribution_action,
                    getString(R.string.tip_list_item_activity_attrib_photo),
                    DateStringFormatter.formattedDateRelativeToReferenceDate(getResources(), 
                            photo.getCreatedAt()));
            // The attribution uses the same format as the tip's, with the "photo" label and the
            // photo's creation date.
            setAttributionDetails(photoAttribution, photo.getUser(), attributionText);
            photoAttribution.setTag(photo.getUser());
            photoAttribution.setOnClickListener(mOnUserClickListener);
        }
    }
    
    private void onBtnDone() {
        ListItem listItem = mStateHolder.getListItem(); 
        // The button toggles: a done item starts the unmark action and any other item starts the
        // done action, both with the current location.
        if (listItem.isDone()) {
            mStateHolder.startListItemTask(this, TaskMarkListItem.ACTION_UNMARK_DONE,
                                getFoursquareLocation());
        } else {
            mStateHolder.startListItemTask(this, TaskMarkListItem.ACTION_DONE,
                                getFoursquareLocation());    
        }
    }
    
    private void onBtnSave() {
        ListItem listItem = mStateHolder.getListItem();
                
        Intent intent = new Intent(ListItemActivity.this, ListItemSaveActivity.class);
        
        // The saved target is chosen in order: the tip if it has an id, else the venue if it has
        // an id, else the list id and item id as a pair; if none applies, only the to-do flag is
        // sent.
        if (listItem.getTip() != null && listItem.getTip().getId() != null) {
            // Save tip to list
            intent.putExtra("com.teltania.foursquaredListItemSaveActivity.EXTRA_TIP_ID_TO_SAVE", 
                    listItem.getTip().getId());
        } else if (listItem.getVenue() != null && listItem.getVenue().getId() != null) {
            // Save venue to list
            intent.putExtra("com.teltania.foursquaredListItemSaveActivity.EXTRA_VENUE_ID_TO_SAVE", 
                    listItem.getVenue().getId());
        } else if (mStateHolder.getTipListId() != null && listItem.getId() != null) {
            // Create list item from an existing list item
            intent.putExtra("com.teltania.foursquaredListItemSaveActivity.EXTRA_LIST_ID_AND_LIST_ITEM_ID_TO_SAVE", 
                    new String[] { mStateHolder.getTipListId(), listItem.getId() });
        }
        
        // The current to-do flag is sent along and read back in onActivityResult under the same
        // key.
        intent.putExtra("com.teltania.foursquaredListItemSaveActivity.EXTRA_ITEM_TO_SAVE_IS_TODO", 
                mStateHolder.getListItem().isTodo());
        startActivityForResult(intent, ACTIVITY_RESULT_SAVE_ITEM);
    }
    
    private void updateButtonStates() {
        View parent = findViewById(R.id.listItemActivityButtonContainer1);
        ListItem listItem = mStateHolder.getListItem();
        TextView textView = (TextView)parent.findViewById(R.id.listItemActivityDoneButton);
        ImageView imageView = (ImageView)parent.findViewById(R.id.listItemActivityTodoIcon);
        // A done item shows the undo background and text and hides the to-do icon; otherwise the
        // mark-done background and text are used.
        if (listItem.isDone()) {
            parent.setBackgroundResource(R.drawable.tip_list_item_activity_undo_btn_selector);
            textView.setText(getString(R.string.tip_list_item_activity_undo_done));
            imageView.setVisibility(View.GONE);
        } else {
            parent.setBackgroundResource(R.drawable.tip_list_item_activity_done_btn_selector);
            textView.setText(getString(R.string.tip_list_item_activity_mark_done));
        }
    }
    
    private void showUserDetailsActivity(User user) {
        Intent intent = ProfileFragment.newIntent(ListItemActivity.this, user.getId());
        startActivity(intent);
    }
    
    private void showVenueDetailsActivity(Venue venue) {
        // The venue is passed as a partial parcel for VenueActivity to show.
        Intent intent = new Intent(ListItemActivity.this, VenueActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_PARTIAL", venue);
        startActivity(intent);
    }
    
    /**
     * The result intent is stored in the holder as well as set, so setPreparedResultIntent can
     * apply it again after a configuration change.
     */
    private void prepareResultIntent() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LIST_ITEM_RETURNED, mStateHolder.getListItem());
        mStateHolder.setPreparedResult(intent);
        setPreparedResultIntent();
    }
    
    private void setPreparedResultIntent() {
        if (mStateHolder.getPreparedResult() != null) {
            setResult(RESULT_OK, mStateHolder.getPreparedResult());
        }
    }
    
    /**
     * A null item means the call failed, and the reason is shown as a toast; on success only the
     * done and to-do flags and the id are copied from the server's item.
     */
    private void onTaskMarkListItemComplete(ListItem listItem, int taskAction, Exception ex) {
        if (listItem == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        } else {
            // Copying fields into the existing item keeps its venue, tip and photo, which the
            // marking response is not relied on to contain.
            mStateHolder.getListItem().setDone(listItem.isDone());
            mStateHolder.getListItem().setTodo(listItem.isTodo());
            mStateHolder.getListItem().setId(listItem.getId());
        }
        
        // The flag is cleared before the progress bar is updated, otherwise the spinner would stay
        // on.
        mStateHolder.setIsRunningTaskListItem(false);
        ensureUiProgressBar();
        ensureUi();
        // The result intent is prepared even after a failure, in which case it carries the item
        // unchanged.
        prepareResultIntent();
    }
    
    /**
     * On success the fetched tip replaces the item through TipUtils; on failure the item stays
     * null and the empty view remains.
     */
    public void onTaskTipComplete(Tip tip, Exception ex) {
        if (tip == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        } else {
            mStateHolder.setListItem(TipUtils.convertToListItem(tip));
        }
        
        mStateHolder.setIsRunningTaskTip(false);
        // The share button can only be added now that an item may exist; ensureUiTitlebarButtons
        // does nothing if the item is still null.
        ensureUiTitlebarButtons();
        ensureUiProgressBar();
        ensureUi();
    }
    
    /**
     * The spinner shows while either task is running, so finishing one task does not hide it while
     * the other still runs.
     */
    private void ensureUiProgressBar() {
        _setProgressBarIndeterminateVisibility(
                mStateHolder.isRunningTaskListItem() || mStateHolder.isRunningTaskTip());
    }
    
    @Override
    protected void onResourceFetched() {
        // Forwards to the keeper so image views waiting on the fetched resource can be updated.
        mRRK.onResourceFetched();
    }
    
    
    /**
     * Loads the primary category's icon into the category image and shows it; with no primary
     * category the icon view is left as it is.
     */
    private void ensureListItemCategory(Venue venue) {
        Category category = VenueUtils.getPrimaryCategory(venue);
        ImageView categoryIcon = (ImageView)findViewById(R.id.listItemActivityCategoryIcon);
        
        if (category != null) {
            mRRK.addImageView(categoryIcon, VenueUtils.getPrimaryCategory(venue).getIcon());
            categoryIcon.setVisibility(View.VISIBLE);
        }
    }
    
    //
    // Event listeners.
    //
    private OnClickListener mOnUserClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showUserDetailsActivity((User) view.getTag());
        }
    };
    
    private OnClickListener mOnPhotoClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The gallery is opened with a one-element array holding only this item's photo.
            Photo photo = mStateHolder.getListItem().getPhoto();
            // The photo opens full size in the photo gallery, on its own.
            Intent intent = new Intent(ListItemActivity.this, PhotoGalleryActivity.class);
            intent.putExtra("com.teltania.foursquared.PhotoGalleryActivity.INTENT_EXTRA_PHOTOS_PARCEL",
                new Photo[] { photo });
            startActivity(intent);
        }
    };
    
    /**
     * Plain container handed from one activity instance to the next through
     * onRetainNonConfigurationInstance; it owns the tasks and their running flags.
     */
    private static class StateHolder {
        private ListItem mListItem = null;
        private Intent mPreparedResult = null;
        private String mTipListId;
        private boolean mPreventVenueClick;
        private boolean mTipListIsCollaborative;
        private boolean mIsRunningTaskListItem = false;
        private boolean mIsRunningTaskTip = false;
        private long mTipListCreatedAt;
        private User mTipListOwner;
        
        private TaskMarkListItem mTaskListItem;
        private TaskTip mTaskTip;
        
        public StateHolder() {
        }
        
        public void setIsRunningTaskTip(boolean isRunning) {
            mIsRunningTaskTip = isRunning;
        }
        
        public boolean isRunningTaskTip() {
            return mIsRunningTaskTip;
        }
        
        /**
         * A second call while a tip fetch is running does nothing, so only one TaskTip runs per
         * holder.
         */
        public void startTipTask(ListItemActivity activity, String tipId) {
            if (!mIsRunningTaskTip) {
                mIsRunningTaskTip = true;
                mTaskTip = new TaskTip(activity, tipId);
                mTaskTip.execute();
            }
        }
        
        public void setTipListCreatedAt(long listCreatedAt) {
            mTipListCreatedAt = listCreatedAt;
        }
        
        public long getTipListCreatedAt() {
            return mTipListCreatedAt;
        }
        
        public void setTipListOwner(User user) {
            mTipListOwner = user;
        }
        
        public User getTipListOwner() {
            return mTipListOwner;
        }
        
        public void setTipListIsCollaborative(boolean isCollaborative) {
            mTipListIsCollaborative = isCollaborative;
        }
        
        public boolean getTipListIsCollaborative() {
            return mTipListIsCollaborative;
        }
        
        public void setTipListId(String tipListId) {
            mTipListId = tipListId;
        }
        
        public String getTipListId() {
            return mTipListId;
        }
        
        public void setPreventVenueClick(boolean preventVenueClick) {
            mPreventVenueClick = preventVenueClick;
        }
        
        public boolean getPreventVenueClick() {
            return mPreventVenueClick;
        }
        
        public ListItem getListItem() {
            return mListItem;
        }
        
        public void setListItem(ListItem item) {
            mListItem = item;
        }
        
        /**
         * Marks the item by its tip when it has one, for example id from the tip with idType
         * "tipId", and otherwise by its own id with "itemId"; the list id goes along in both
         * cases.
         */
        public void startListItemTask(ListItemActivity activity,
                int action, FoursquareLocation location) {
            // The flag is set before execute, so onPreExecute's call to ensureUiProgressBar
            // already sees a running task and shows the spinner.
            mIsRunningTaskListItem = true;

            String id;
            String idType;
            if (mListItem.getTip() != null) {
                id = mListItem.getTip().getId();
                idType = "tipId";
            } else {
                id = mListItem.getId();
                idType = "itemId";
            }
            mTaskListItem = new TaskMarkListItem(activity, id, idType, mTipListId, action, location);
            mTaskListItem.execute();
        }
        
        /**
         * Passing null detaches both tasks; passing an activity reattaches them after recreation.
         */
        public void setActivity(ListItemActivity activity) {
            if (mTaskListItem != null) mTaskListItem.setActivity(activity);
            if (mTaskTip != null) mTaskTip.setActivity(activity);
        }
        
        public void setIsRunningTaskListItem(boolean isRunningTipTask) {
            mIsRunningTaskListItem = isRunningTipTask;
        }
        
        public boolean isRunningTaskListItem() {
            return mIsRunningTaskListItem;
        }
        
        public Intent getPreparedResult() {
            return mPreparedResult;
        }
        
        public void setPreparedResult(Intent intent) {
            mPreparedResult = intent;
        }
    }
    
    /**
     * Calls the server to mark or unmark a list item as done off the UI thread, then hands the
     * returned item or the failure reason back to the activity.
     */
    private static class TaskMarkListItem extends AsyncTask<Void, Void, ListItem> {

        private ListItemActivity mActivity;
        private String mListId;
        private String mTipId;
        private String mIdType;
        private int mTask;
        private FoursquareLocation mLocation;
        private Exception mReason;
        
        /**
         * Action codes chosen by onBtnDone and passed back unchanged to
         * onTaskMarkListItemComplete.
         */
        public final static int ACTION_DONE = 0;
        public final static int ACTION_UNMARK_DONE = 1;

        public TaskMarkListItem(ListItemActivity activity, String listItemId,
                String idType, String listId,
                int task, FoursquareLocation location) {
            mActivity = activity;
            // Holds either a tip id or a list item id, as described by mIdType.
            mTipId = listItemId;
            mIdType = idType;
            mListId = listId;
            mTask = task;
            mLocation = location;
        }
        
        public void setActivity(ListItemActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread during execute(), while the activity is still attached.
            mActivity.ensureUiProgressBar();
        }
        
        @Override
        protected ListItem doInBackground(Void... parms) {
            ListItem listItem = null;
            try {
                ResponseV2<ListItem> result = null;
                if (mTask == ACTION_DONE) {
                    result = FoursquareApi.listMarkItemDone(
                            App.httpInstance(), 
                            mTipId, 
                            mIdType, 
                            mListId,
                            mLocation);
                } else if (ACTION_UNMARK_DONE == mTask) {
                    result = FoursquareApi.listUnmarkItemDone(
                            App.httpInstance(), 
                            mTipId, 
                            mIdType, 
                            mListId,
                            mLocation);
                }

                // A response whose meta code is not 200 is turned into an exception carrying the
                // best error message from the meta, so all failures take the same catch path.
                if (result.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(result.getMeta()));
                }

                listItem = result.getResponse();
            } catch (Exception ex) {
                // The failure is kept in mReason and null is returned, which the activity reads as
                // a failed call.
                mReason = ex;
                listItem = null;
            }
            return listItem;
        }
        
        @Override
        protected void onPostExecute(ListItem listItem) {
            // If the activity is detached at this moment the outcome is not delivered.
            if (mActivity != null) {
                mActivity.onTaskMarkListItemComplete(listItem, mTask, mReason);
            }
        }
        
        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                // A cancellation is reported as a failure with its own exception so the toast has
                // a reason to show.
                mActivity.onTaskMarkListItemComplete(null, mTask, new Exception("Tip task cancelled."));
            }
        }
    }
    
    /**
     * Fetches a single tip by id off the UI thread and hands it, or the failure reason, to
     * onTaskTipComplete.
     */
    private static class TaskTip extends AsyncTask<Void, Void, Tip> {

        private ListItemActivity mActivity;
        private String mTipId;
        private Exception mReason;
        
        public TaskTip(ListItemActivity activity, String tipId) {
            mActivity = activity;
            mTipId = tipId;
        }
        
        public void setActivity(ListItemActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            mActivity.ensureUiProgressBar();
        }
        
        @Override
        protected Tip doInBackground(Void... parms) {
            Tip tip = null;
            try {
                ResponseV2<Tip> result = 
                    FoursquareApi.tipDetail(App.httpInstance(), mTipId);
                // As in TaskMarkListItem, a non-200 meta code becomes an exception so it ends up
                // in mReason with a null tip.
                if (result.getMeta().getCode() != 200) {
                    throw new FoursquareException(
                            StringFormatters.getBestErrorMessage(result.getMeta()));
                }

                tip = result.getResponse();
            } catch (Exception ex) {
                mReason = ex;
                tip = null;
            }
            return tip;
        }
        
        @Override
        protected void onPostExecute(Tip tip) {
            // With no attached activity the fetched tip is dropped.
            if (mActivity != null) {
                mActivity.onTaskTipComplete(tip, mReason);
            }
        }
        
        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                // Cancellation reaches the activity as a failed fetch, so the toast explains it
                // and the empty view stays.
                mActivity.onTaskTipComplete(null, new Exception("Tip task cancelled."));
            }
        }
    }
}
