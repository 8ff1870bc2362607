/*
 * Lets the user find people to add as friends from four sources (phone contacts, a linked Facebook
 * account, a Twitter handle and a user search screen), then send friend requests to found
 * Foursquare users or email invites to contacts not found on Foursquare. Each source has an index
 * from 0 to 3. That index picks the matching entry in every getOption...Ids array and keys the
 * per-source task state. Background AsyncTasks query the Foursquare API and, back on the UI
 * thread, merge their results into a StateHolder. The activity then rebuilds a MergeAdapter list:
 * a header of source options first, then found users, then contacts. The StateHolder is handed
 * across configuration changes and its find and link tasks are re-pointed at the new activity, so
 * results and request states survive rotation.
 */
package com.teltania.foursquared;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.UsersSearch;
import com.teltania.foursquared.app.AnalyticsListActivity;
import com.teltania.foursquared.preferences.Preferences;
import com.teltania.foursquared.util.AddressBookEmailBuilder;
import com.teltania.foursquared.util.AddressBookUtils;
import com.teltania.foursquared.util.Comparators;
import com.teltania.foursquared.util.NotificationsUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.widget.AddFriendsByInviteAdapter;
import com.teltania.foursquared.widget.AddFriendsByRequestAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * StateHolder is the single source of list data and task flags; the Views, the header and the
 * progress dialog belong to this instance and are rebuilt after a configuration change.
 */
public class AddFriendsActivity extends AnalyticsListActivity implements FriendRequest {
    
    public static final String TAG = "AddFriendsActivity";
    /**
     * Request code for the Twitter alias dialog; onActivityResult passes every other request code
     * to the Facebook authorization callback, so no other launched activity may use 0.
     */
    private static final int RESULT_TWITTER_ALIAS = 0;
    
    /**
     * Boolean extra; when true the Done button is wired and the search option row is hidden.
     */
    public static final String INTENT_EXTRA_IS_SIGNUP_FLOW = 
        "com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_SIGNUP_FLOW";
    /**
     * Boolean extra; when true the Done button leads to the Facebook share screen.
     */
    public static final String INTENT_EXTRA_IS_FACEBOOK_FLOW = 
        "com.teltania.foursquared.AddFriendsActivity.INTENT_EXTRA_IS_FACEBOOK_FLOW";
    
    /**
     * Created lazily by startProgressBar and set back to null when dismissed, so each show after a
     * stop builds a fresh dialog for the current activity.
     */
    private ProgressDialog mDlgProgress;
    private StateHolder mStateHolder;
    /**
     * Replaced by a new instance on every ensureListView call; the header and both sections are
     * re-added each time.
     */
    private MergeAdapter mListAdapter;
    /**
     * Inflated once per activity instance and reused across list rebuilds;
     * TaskFindFriends.onPreExecute looks up option views in it, so it must exist before any find
     * task starts.
     */
    private LinearLayout mListHeader;
    private ListView mListView;

    /**
     * Scopes requested when the Facebook option starts authorization for an unlinked account.
     */
    private static final String[] FACEBOOK_ADD_FRIENDS_PERMISSIONS = { 
        "offline_access", 
        "publish_stream", 
        "user_checkins", 
        "friends_checkins",
        "user_location"
    };
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends_activity);

        // Non-null only after a configuration change, when onRetainNonConfigurationInstance handed
        // over the previous StateHolder.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            mStateHolder = (StateHolder)retained;
            
            // Re-points retained tasks first, so that results arriving from now on reach this
            // instance and not the destroyed one.
            mStateHolder.setActivityTasks(this);
            // Hides the progress area if the retained state already has results to show or no find
            // task is still running.
            hideLoadingDialog();
            ensureUi();
        }
        else {
            // Fresh start: the holder gets the Facebook app id and the two flags from the
            // launching intent.
            mStateHolder = new StateHolder(getString(R.string.facebook_app_id));
            mStateHolder.setIsSignupFlow(
                getIntent().getBooleanExtra(INTENT_EXTRA_IS_SIGNUP_FLOW, false));
            mStateHolder.setIsFacebookFlow(
                getIntent().getBooleanExtra(INTENT_EXTRA_IS_FACEBOOK_FLOW, false));
          
            // A stored Twitter handle lets the Twitter search start automatically; without one,
            // startTaskTwitter does nothing.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String twitterAlias = prefs.getString("twitter_handle", null);
            if (!TextUtils.isEmpty(twitterAlias)) {
                mStateHolder.setTwitterAlias(twitterAlias);
            }
            
            // Builds the header before any task starts, because each TaskFindFriends.onPreExecute
            // runs inside execute() on this thread and changes tick images in mListHeader.
            ensureUi();
            startAddressBookSearch();
            // Passing false searches Facebook only if an account is already linked; it never opens
            // authorization on launch.
            handleFacebookSearch(false);
            // false because the alias came from preferences, so it is not written back to the
            // server.
            mStateHolder.startTaskTwitter(this, false);
        }      
    }
    
    @Override
    public void onResume() {
        super.onResume();
        

        MainActivity.handleLoginState(this);
        // Brings the title-bar spinner and the link dialog back in line with the task flags, since
        // onPause dismissed the dialog.
        ensureUiProgressBar();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Only a real exit cancels the find tasks; across a configuration change they keep running
        // for the retained StateHolder.
        if (isFinishing()) {
            mStateHolder.cancelTasks();
        }
        // The dialog is tied to this activity instance; ensureUiProgressBar recreates it on resume
        // if the link task is still running.
        stopProgressBar();
    }
    
    /**
     * Sets the title, rebuilds the list and wires the Done button; outside the signup flow the
     * button's container is hidden instead.
     */
    private void ensureUi() {
        setTitle(getString(R.string.user_details_activity_add_friends));
        mListView = getListView();
        mListView.setItemsCanFocus(true);
        ensureListView();
        
        if (mStateHolder.getIsSignupFlow()) 
        {
            Button btn = (Button) findViewById(R.id.addFriendsDone);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) 
                {
                    // After a Facebook signup or a link made on this screen, Done continues to the
                    // Facebook share screen; otherwise it returns to MainActivity or closes this
                    // screen.
                    if (mStateHolder.getIsFacebookSignupFlow() || mStateHolder.getFacebookAccountLinkedClientSide()) 
                    {
                        Intent intent = new Intent(AddFriendsActivity.this, AddFriendsShareFacebookActivity.class);
                        if (mStateHolder.getIsSignupFlow()) 
                        {
                            intent.putExtra("com.teltania.foursquared.SignupSettingsActivity.EXTRA_IS_SIGNUP_FLOW", true);
                        }
                        startActivity(intent);
                    } 
                    else
                    {
                        if (mStateHolder.getIsSignupFlow()) 
                        {
                            Intent intent = new Intent(AddFriendsActivity.this, MainActivity.class);
                            // CLEAR_TOP removes the activities above an existing MainActivity in
                            // the task stack before showing it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            finish();
                        }
                    }
                }
            });
        }
        else 
        {
            LinearLayout ll = (LinearLayout) findViewById(R.id.doneButtonContainer);
            ll.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * Rebuilds the whole list from StateHolder: the header first, then a found-users section and a
     * contacts section, each added only when non-empty. It runs at start and again after each find
     * task completes.
     */
    private void ensureListView() {
        mListAdapter = new MergeAdapter();
        // Must come after the new adapter is created, because it appends the header to
        // mListAdapter.
        ensureAddFriendOptions();
        
        if (mStateHolder.getFriendsOnFoursquare().size() > 0) 
        {
            // The section title depends on the count: with 1 user the _single string is used, and
            // with 2 or more the _plural one; both are formatted with the count.
            int idSectionTitleFormat = R.string.add_friends_section_title_plural;
            if (mStateHolder.getFriendsOnFoursquare().size() == 1) {
                idSectionTitleFormat = R.string.add_friends_section_title_single;
            }
            final String sectionTitle = getString(idSectionTitleFormat, mStateHolder.getFriendsOnFoursquare().size());
            mListAdapter.addView(UiUtil.getListSectionDivider(this, sectionTitle));
            RemoteResourceManager rrm = ((App) getApplication()).getRemoteResourceManager();
            AddFriendsByRequestAdapter fsa = 
                new AddFriendsByRequestAdapter(this, 
                                                    mButtonRowClickHandler, 
                                                    mStateHolder.getIsSignupFlow(), 
                                                    false, 
                                                    rrm);
            // The adapter reads each user's request status from the shared map, so a status change
            // only needs notifyDataSetChanged and no rebuild.
            fsa.setFriendRequestState(mStateHolder.getFriendRequestsState());
            fsa.setGroup(mStateHolder.getFriendsOnFoursquare());
            mListAdapter.addAdapter(fsa);
        }
        
        if (mStateHolder.getContactsNotOnFoursquare().size() > 0) {
            AddFriendsByInviteAdapter adapter = new AddFriendsByInviteAdapter(this, mAdapterListenerInvites);
            // The invite adapter shares the email-keyed state map in the same way.
            adapter.setFriendInvitesState(mStateHolder.getFriendInvitesState());
            adapter.setContacts(mStateHolder.getContactsNotOnFoursquare());
            mListAdapter.addView(
                UiUtil.getListSectionDivider(this, 
                                             getResources().getString(R.string.add_friends_contacts_not_found_on_foursqare, 
                                                                      mStateHolder.getContactsNotOnFoursquare().size())));
            mListAdapter.addAdapter(adapter);
        }
        
        // A new adapter replaces the list contents; the header is the same view object added
        // again.
        mListView.setAdapter(mListAdapter);
    }
    
    /**
     * Hides the progress area once there is something to show or nothing left to wait for. For
     * sources 0 to 2, if any has completed and either list is non-empty, it hides immediately.
     * Otherwise it hides only when no find task is running. Example: the address book finishes
     * with zero matches and no contacts while Facebook is still running, so the area stays
     * visible.
     */
    private void hideLoadingDialog() {
        for (int i = 0; i < 3; i++) {
            if (mStateHolder.taskCompleted(i)) {
                if (mStateHolder.getFriendsOnFoursquare().size() > 0 || 
                    mStateHolder.getContactsNotOnFoursquare().size() > 0) {
                    View progressContainer = findViewById(R.id.progressContainer);
                    progressContainer.setVisibility(View.GONE);
                    return;        
                }
            }
        }
        
        if (!mStateHolder.getIsRunningTasks()) {
            View progressContainer = findViewById(R.id.progressContainer);
            progressContainer.setVisibility(View.GONE);
            return;
        }
    }
    
    /**
     * Fills each option row of the header from the index-aligned resource arrays and the current
     * task state, then appends the header to the current adapter.
     */
    private void ensureAddFriendOptions() {
        
        if (mListHeader == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            mListHeader = (LinearLayout)inflater.inflate(R.layout.add_friends_header, null);
        }
        
        int[] optionLayoutIds = getOptionLayoutIds();
        for (int i = 0; i < optionLayoutIds.length; i++) {
            
            LinearLayout layout = (LinearLayout)mListHeader.findViewById(optionLayoutIds[i]);

            // In the signup flow the search row (index 3, the last) is hidden and not wired, and
            // the loop ends.
            if (mStateHolder.getIsSignupFlow() && i == 3) {
                layout.setVisibility(View.GONE);
                break;
            } 
            
            TextView title = (TextView)layout.findViewById(R.id.addFriendsOptionTitle);
            title.setText(getOptionTitleIds()[i]);
            
            // The Twitter row shows the known alias instead of its static title.
            if (i == 2 && !TextUtils.isEmpty(mStateHolder.getTwitterAlias())) {
                title.setText(mStateHolder.getTwitterAlias());
            }
            
            RelativeLayout optionContainer = (RelativeLayout)layout.findViewById(R.id.optionContainer);

            
            // Setup tick state.
            boolean ticked = mStateHolder.taskCompleted(i);
            
            // Setup icon state.
            boolean icon = mStateHolder.taskCompleted(i);
            
            // Setup on click listeners.
            View.OnClickListener listener = null;
            // The tick is on while an option's task runs or after it has completed, but the icon
            // turns on only after completion. Search (3) has no task flag.
            if (i == 0) {
                listener = new OnAddressBookClickListener();
                ticked |= mStateHolder.mIsRunningTaskFindFriendsPhone;
            } else if (i == 1) {
                listener = new OnFacebookClickListener();
                ticked |= mStateHolder.mIsRunningTaskFindFriendsFacebook;
            } else if (i == 2) {
                listener = new OnTwitterClickListener();
                ticked |= mStateHolder.mIsRunningTaskFindFriendsTwitter;
                // Twitter is the last tickable row, so it gets the bottom background.
                optionContainer.setBackgroundResource(R.drawable.add_friends_option_bg_bottom);  
            } else if (i == 3) {
                listener = new OnSearchClickListener();
                optionContainer.setBackgroundResource(R.drawable.add_friends_option_bg_bottom);
            }
            ImageView tickContainer = (ImageView) layout.findViewById(R.id.tickContainer);
            ImageView optionIcon = (ImageView) layout.findViewById(R.id.addFriendOptionIcon);
            // The same listener goes on the row, its icon and its tick, so a tap anywhere on the
            // row starts that option.
            tickContainer.setOnClickListener(listener);
            layout.setOnClickListener(listener);
            optionIcon.setOnClickListener(listener);
            
            TextView subTitle = (TextView) layout.findViewById(R.id.addFriendsOptionSubtitle);
            // The search row is a link, not a source. It always shows its icon, an arrow and a
            // right border, has no tick, and sits lower by a dimension margin.
            if (i == 3) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.add_friends_search_option_top_margin);  
                subTitle.setText(getString(getOptionSubTitleIds()[i]));
                optionIcon.setImageResource(getOptionImageOnIds()[i]);
                ImageView arrow = (ImageView) layout.findViewById(R.id.findFriendsArrow);
                arrow.setVisibility(View.VISIBLE);
                ImageView borderRight = (ImageView) layout.findViewById(R.id.rightSideBorder);
                borderRight.setVisibility(View.VISIBLE);
                tickContainer.setVisibility(View.GONE);
            } else {
    
                // Update icon state
                if (icon) {
                    optionIcon.setImageResource(getOptionImageOnIds()[i]);
                } else {
                    optionIcon.setImageResource(getOptionImageOffIds()[i]);
                }
                
                // Update tick state.
                if (ticked) {
                    tickContainer.setBackgroundResource(getOptionBackgroundOnIds()[i]);
                } else {
                    tickContainer.setBackgroundResource(getOptionBackgroundOffIds()[i]);
                }
                
                // Update the subtitle..
                int friendCount = mStateHolder.getFriendCount(i);
                // Once a source has completed, the found-count text is shown even for zero
                // (address book done with no matches reads as found 0); before that the prompt
                // subtitle is used. The found-count array has only three entries, which suffices
                // because index 3 takes the other branch.
                if (friendCount > 0 || mStateHolder.taskCompleted(i)) {
                    subTitle.setText(getString(getOptionSubTitleFriendsFoundIds()[i], friendCount));
                } else {
                    subTitle.setText(getString(getOptionSubTitleIds()[i]));
                }
            }
        }
        
        // Added as the first piece of the MergeAdapter that ensureListView has just created.
        mListAdapter.addView(mListHeader);
    }
    
    /**
     * The spinner reflects only the three find tasks; the link task uses a modal dialog instead.
     */
    private void ensureUiProgressBar() {
        
        if (mStateHolder.getIsRunningTasks()) {
            _setProgressBarIndeterminateVisibility(true);
        } else {
            _setProgressBarIndeterminateVisibility(false);
        }
        
        
        if (mStateHolder.getIsRunningTaskLinkFacebook()) {
            startProgressBar(getString(R.string.add_friends_option_facebook_loading));            
        } else {
            stopProgressBar();
        }
    }
    
    /**
     * The first call both creates and shows the dialog; later calls reuse it and show it again
     * only if it is hidden.
     */
    private void startProgressBar(String message) {
        if (mDlgProgress == null) {
            mDlgProgress = ProgressDialog.show(this, null, message);
        }
        if (!mDlgProgress.isShowing()) {
            mDlgProgress.show();
        }
    }
    
    private void stopProgressBar() {
        if (mDlgProgress != null) {
            if (mDlgProgress.isShowing()) {
                mDlgProgress.dismiss();
            }
            mDlgProgress = null;            
        }
    }
    
    /**
     * A request state for this id must already exist; addFriends creates one for every user it
     * lists.
     */
    private void userAdd(User user) {
        mStateHolder.startTaskSendFriendRequest(this, user.getId());
    }
    
    
    private void userInfo(User user) {    	
        startActivity(new Intent(this, UserDetailsActivity.class).putExtra(
            "com.teltania.foursquared.UserDetailsActivity.EXTRA_USER_PARCEL", user));
    }
    
    /**
     * Invite state is keyed by email; setContactsNotOnFoursquare creates an entry for every listed
     * contact.
     */
    private void userInvite(AddressBookEmailBuilder.ContactSimple friend) {
        mStateHolder.startTaskSendInvite(this, friend.mEmail);
    }


    /**
     * Authorizes the Facebook session and links the account on success.
     */
    private void startFacebookWebViewActivity() {
        
        final AddFriendsActivity activity = this; 
        // On success the Facebook object holds an access token, which onComplete hands to the link
        // task. The authorization result comes back through the default branch of
        // onActivityResult.
        mStateHolder.getFacebook().authorize(this, FACEBOOK_ADD_FRIENDS_PERMISSIONS,
            new Facebook.DialogListener() {
                @Override
                public void onComplete(Bundle values) {
                    mStateHolder.startTaskLinkFacebook(AddFriendsActivity.this);
                }
    
                @Override
                public void onFacebookError(FacebookError e) {
                    Log.e(TAG, "onFacebookError()..", e);
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
    
                @Override
                public void onError(DialogError e) {
                    Log.e(TAG, "onError()..", e);
                }
    
                @Override
                public void onCancel() {
                    Log.e(TAG, "onCancel()..");
                }
            });
    }
    
    /**
     * Starts a background thread to get the phone addresses and contact
     * data and check for Foursquare users matching some of the email addresses.
     */
    private void startAddressBookSearch() {
        mStateHolder.startTaskPhone(this);
    }
    
    /**
     * showHacks is true only for a tap on the Facebook option, where an unlinked account goes
     * through authorization; at launch (false) an unlinked account is left alone.
     */
    private void handleFacebookSearch(boolean showHacks) {
    
        if (facebookAccountIsLinked()) {
            startFacebookSearch(false);
        } else if (showHacks) {
            startFacebookSearch(true);
        } 
    }

    
    /**
     * true opens authorization, which links the account and then searches; false runs the search
     * task directly.
     */
    private void startFacebookSearch(boolean showHacks) {
    
        if (showHacks) {
            startFacebookWebViewActivity();
        } else {
            mStateHolder.startTaskFacebook(this);
        }
    }
    
    /**
     * An account counts as linked when the preferences hold a non-empty facebook_handle.
     */
    private boolean facebookAccountIsLinked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String facebookId = prefs.getString("facebook_handle", null);
        return !TextUtils.isEmpty(facebookId);
    }
     
    
    /**
     * option is a header row id such as R.id.phoneBookOption; only the background of that row's
     * tick image changes.
     */
    private void changeIcon(int option, int resId) {
        LinearLayout layout = (LinearLayout) mListHeader.findViewById(option);
        ImageView image = (ImageView) layout.findViewById(R.id.tickContainer);
        image.setBackgroundResource(resId);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        switch (requestCode) {
        
            // A confirmed alias replaces the stored one and reruns the Twitter search with true,
            // so the handle is also saved to the server. Any other result code leaves everything
            // as it was.
            case RESULT_TWITTER_ALIAS: {
                if (resultCode == RESULT_OK) {
                    String twitterAlias = intent.getStringExtra(
                        "com.teltania.foursquared.INTENT_EXTRA_TWITTER_ALIAS");
                    
                    mStateHolder.setTwitterAlias(twitterAlias);
                    mStateHolder.startTaskTwitter(this, true);
                }
                break;
            }
            default: {
                // Any other result belongs to the Facebook authorization.
                mStateHolder.getFacebook().authorizeCallback(requestCode, resultCode, intent);
                break;
            }
        }
    }


    /**
     * Called on the UI thread after TaskFindFriends has already merged the found users into
     * StateHolder. Only the address book source (0) supplies contacts not on Foursquare. A null
     * result means the task threw, and ex holds the reason. The list, the loading area and the
     * spinner are then refreshed.
     */
    private void onTaskFindFriendsComplete(FindFriendsResult result, Exception ex, int addFriendsFrom) { 

        if (result == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
        } else if(addFriendsFrom == 0) {
            mStateHolder.setContactsNotOnFoursquare(result.getFriendsNotOnFoursquare(), 0);
        }
        
        hideLoadingDialog();
        ensureListView();
        ensureUiProgressBar();
    }
    
    /**
     * The request state goes to 2 on success and back to 0 on failure or cancellation; the list is
     * then redrawn to show it.
     */
    private void onTaskFriendRequestComplete(User recipient, Exception ex, String userId) {
        if (recipient == null) {
            NotificationsUtil.ToastReasonForFailure(this, ex);
            mStateHolder.setFriendRequestState(userId, 0);
        } else {
            mStateHolder.setFriendRequestState(userId, 2);
        }
        
        mListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Success is judged only by ex being null, since TaskSendInvite returns no value.
     */
    private void onTaskFriendInviteComplete(Exception ex, String email) {
        if (ex != null) {
            
            NotificationsUtil.ToastReasonForFailure(this, ex);
            mStateHolder.setFriendInviteState(email, 0);
        } else {
            
            mStateHolder.setFriendInviteState(email, 2);
        }
        
        mListAdapter.notifyDataSetChanged();
    }
    
    /**
     * A 200 code means the account is linked: the Facebook search starts, the returned user is
     * stored through the preferences editor, and the client-side link flag is set so that Done in
     * the signup flow goes to the share screen. Other codes show the server's best message, and a
     * null result shows the exception.
     */
    private void onTaskLinkFacebookComplete(ResponseV2<User> result, Exception reason) {
        
        if (result == null) {
            NotificationsUtil.ToastReasonForFailure(this, reason);
        } else if (result.getMeta().getCode() == 200) {            
            
            startFacebookSearch(false);
            
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            Preferences.storeUser(editor, result.getResponse());
            mStateHolder.setFacebookAccountLinkedClientSide(true);
            
            // Outside the signup flow, go straight to the Facebook share screen.
            if (!mStateHolder.getIsSignupFlow()) {
                Intent intent = new Intent(this, AddFriendsShareFacebookActivity.class);
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, StringFormatters.getBestErrorMessage(result.getMeta()),
                Toast.LENGTH_SHORT).show();
        }
        
        // Runs for every outcome, so the link flag clears and the dialog is dismissed even after a
        // failure.
        mStateHolder.setIsRunningTaskLinkFacebook(false);
        ensureUiProgressBar();
    }

    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Handing the holder over keeps tasks, results and request states across a configuration
        // change; onCreate picks it up again.
        return mStateHolder;
    }
 
    
    
    /**
     * Adapter callbacks: Add sends a friend request, and tapping the info area opens that user's
     * details.
     */
    private AddFriendsByRequestAdapter.ButtonRowClickHandler mButtonRowClickHandler = new AddFriendsByRequestAdapter.ButtonRowClickHandler() {

        @Override
        public void onBtnClickAdd(User user) {
            userAdd(user);
        }

        @Override
        public void onInfoAreaClick(User user) {
            userInfo(user);
        }
    };
    
    /**
    * Users found on Foursquare and address book contacts that were not found.
    */
   private static class FindFriendsResult {

       /**
        * Starts empty, so a source with nothing to report still yields an empty, non-null group.
        */
       private Group<User> mUsersOnFoursquare = new Group<User>();
       /**
        * Starts empty for the same reason; only the address book search fills it.
        */
       private List<AddressBookEmailBuilder.ContactSimple> mUsersNotOnFoursquare = new ArrayList<AddressBookEmailBuilder.ContactSimple>();

       public FindFriendsResult() {
       }
       
       public List<AddressBookEmailBuilder.ContactSimple> getFriendsNotOnFoursquare(){
           return mUsersNotOnFoursquare;
       }
       
       /**
        * A null list keeps the current one, so getFriendsNotOnFoursquare never returns null.
        */
       public void setFriendsNotOnFoursquare(List<AddressBookEmailBuilder.ContactSimple> users) {
           if (users != null) {
               mUsersNotOnFoursquare = users;
           }
       }
       
       /**
        * Stores a filtered copy, not the group it is given, and a null group leaves the previous
        * value. Example: of 5 returned users, 2 already friends and 1 being the current user, 2
        * are kept.
        */
       public void setFriendsOnFoursquare(Group<User> users) {
           Group<User> copy = new Group<User>();
           if (users != null) {
               // Skip users who are already friends, pending, followed, or the current user.
               for (User user : users) {
                   if (!UserUtils.isFriend(user) &&
                       !UserUtils.isFriendStatusFollowingThem(user) &&
                       !UserUtils.isFriendStatusPendingThem(user) &&
                           !UserUtils.isMe(user)) {
                       
                       copy.add(user);
                   }
               }
               mUsersOnFoursquare = copy;
           }
       }
       
       public Group<User> getFriendsOnFoursquare() {
           return mUsersOnFoursquare;
       }
   }
   

/**
 * Per-user or per-email state shared with the list adapters. This activity sets the status to 0 at
 * first and after a failure, to 1 while a request or invite is in flight, and to 2 after success.
 */
public static class FriendRequestState {
    private int mFriendRequestStatus = 0;
    /**
     * Source indexes (0 to 2) that found this entry; the same index can appear twice if a source
     * runs again, for example a second Twitter search.
     */
    private ArrayList<Integer> mFriendSources = new ArrayList<Integer>();
    
    public FriendRequestState() {
        super();
    }
    
    public void addFriendSource(Integer sourceId) {
        mFriendSources.add(sourceId);
    }
    
    public ArrayList<Integer> getFriendSources() {
        return mFriendSources;
    }
    
    public int getFriendRequestStatus() {
        return mFriendRequestStatus;
    }
    
    public void setFriendRequestState(int friendRequestStatus) {
        mFriendRequestStatus = friendRequestStatus;
    }
}
    
    
    /**
     * Everything that must outlive one activity instance: tasks and their running flags, results,
     * request and invite states, per-source counts and the Facebook session. It is used only on
     * the UI thread, from activity methods and from the tasks' onPreExecute and onPostExecute.
     */
    private static class StateHolder {
       
        private TaskFindFriends mTaskFindFriendsPhone;
        private TaskFindFriends mTaskFindFriendsFacebook;
        private TaskFindFriends mTaskFindFriendsTwitter;
        private TaskLinkFacebook mTaskLinkFacebook;
        
        /**
         * Each flag is true from a task's start until its onPostExecute; it blocks duplicate
         * starts and drives the tick and the spinner.
         */
        private boolean mIsRunningTaskFindFriendsPhone;
        private boolean mIsRunningTaskFindFriendsFacebook;
        private boolean mIsRunningTaskFindFriendsTwitter;
        private boolean mIsRunningTaskLinkFacebook;
        
        private boolean mIsSignupFlow;
        
        private boolean mIsFacebookFlow;
        private String mTwitterAlias;
        /**
         * Set when linking succeeds on this screen; Done then goes to the Facebook share screen.
         */
        private boolean mWasFacebookLinkedOnClientSide;
        
        private Group<User> mUsersOnFoursquare;
        private List<AddressBookEmailBuilder.ContactSimple> mContactsNotOnFoursquare;
        
        /**
         * Keyed by user id; addFriends keeps an entry for every user in mUsersOnFoursquare.
         */
        private HashMap<String, FriendRequestState> mFriendRequestState;
        /**
         * Keyed by email; there is an entry for every contact ever passed to
         * setContactsNotOnFoursquare.
         */
        private HashMap<String, FriendRequestState> mFriendInviteState;
        
        /**
         * Maps a source index to the number of users that source returned; a key is present only
         * once that source has finished with a result.
         */
        private HashMap<Integer, Integer> mFriendCount;
        
        /**
         * One session for the holder's lifetime, used for authorization and for the token sent
         * when linking.
         */
        private Facebook mFacebook;
       
        public StateHolder(String facebookAppId) {
            mIsRunningTaskFindFriendsPhone = false;
            mIsRunningTaskFindFriendsFacebook = false;
            mIsRunningTaskFindFriendsTwitter = false;
            mIsRunningTaskLinkFacebook = false;
            mIsSignupFlow = false;
            mIsFacebookFlow = false;
            mWasFacebookLinkedOnClientSide = false;
            mUsersOnFoursquare = new Group<User>();
            mContactsNotOnFoursquare = new ArrayList<AddressBookEmailBuilder.ContactSimple>();
            mFriendRequestState = new HashMap<String, FriendRequestState>();
            mFriendInviteState = new HashMap<String, FriendRequestState>();
            mFacebook = new Facebook(facebookAppId);
            mFriendCount = new HashMap<Integer, Integer>();
        }
        
        public boolean getFacebookAccountLinkedClientSide() {
            return mWasFacebookLinkedOnClientSide;
        }
        
        public void setFacebookAccountLinkedClientSide(boolean linked) {
            mWasFacebookLinkedOnClientSide = linked;
        }
        
        public void setIsFacebookFlow(boolean isFacebook) {
            mIsFacebookFlow = isFacebook;
        }
        
        public boolean getIsFacebookSignupFlow() {
            return mIsFacebookFlow;
        }
        
        public List<AddressBookEmailBuilder.ContactSimple> getContactsNotOnFoursquare() {
            return mContactsNotOnFoursquare;
        }
        
        /**
         * Records addFrom as a source for each email, creating the state on first sight, then
         * replaces the list. An email listed twice yields one state with the source added twice.
         */
        public void setContactsNotOnFoursquare(List<AddressBookEmailBuilder.ContactSimple> contacts, int addFrom) {
            for (AddressBookEmailBuilder.ContactSimple contact : contacts) {
                if (mFriendInviteState.containsKey(contact.mEmail)) {
                    FriendRequestState requestState = mFriendInviteState.get(contact.mEmail);
                    requestState.addFriendSource(addFrom);
                } else {
                    FriendRequestState requestState = new FriendRequestState();
                    requestState.addFriendSource(addFrom);
                    mFriendInviteState.put(contact.mEmail, requestState);
                }
            }
            
            mContactsNotOnFoursquare = contacts;
            
        }
        
        
        /**
         * The holder does not keep this task, so it stays bound to the activity that started it.
         */
        public void startTaskSendInvite(AddFriendsActivity activity, String email) {
            TaskSendInvite invite = new TaskSendInvite(activity, email);
            invite.execute();
        }
        
        /**
         * Needs an existing entry for userId; nothing is created here.
         */
        public void setFriendRequestState(String userId, int state) {
            mFriendRequestState.get(userId).setFriendRequestState(state);
        }
        
        public HashMap<String, FriendRequestState> getFriendRequestsState() {
            return mFriendRequestState;
        }
        
        public void setFriendInviteState(String email, int state) {
            mFriendInviteState.get(email).setFriendRequestState(state);
        }
        
        public HashMap<String, FriendRequestState> getFriendInvitesState() {
            return mFriendInviteState;
        }
        
        public boolean getIsRunningTaskLinkFacebook() {
            return mIsRunningTaskLinkFacebook;
        }
        
        /**
         * Ignored while a link is already running. The token is read now, so authorization must
         * have completed first.
         */
        public void startTaskLinkFacebook(AddFriendsActivity activity) {
            if (!mIsRunningTaskLinkFacebook) {
                mTaskLinkFacebook = new TaskLinkFacebook(activity, mFacebook.getAccessToken());
                mTaskLinkFacebook.execute();
                setIsRunningTaskLinkFacebook(true);
                activity.ensureUiProgressBar();
            }
        }
        
        public void setIsRunningTaskLinkFacebook(boolean isRunning) {
            mIsRunningTaskLinkFacebook = isRunning;
        }
        
        public void addFriendCount(Integer friendOption, Integer friendCount) {
            mFriendCount.put(friendOption, friendCount);
        }
        
        /**
         * True exactly when addFriendCount has stored a count for this index, that is when that
         * source returned a result; failures store nothing and leave it false.
         */
        public boolean taskCompleted(int addFriendsFrom) {
            Set<Integer> keys = mFriendCount.keySet();
            boolean taskCompleted = false;
            for (Integer key : keys) {
                if (addFriendsFrom == key) {
                    taskCompleted = true;
                    break;
                }
            }
            
            return taskCompleted;
        }
        
        /**
         * Returns 0 for a source with no recorded count.
         */
        public int getFriendCount(Integer friendsOption) {
            int count = 0;
            if (mFriendCount.containsKey(friendsOption)) {
                count = mFriendCount.get(friendsOption);
            }
            return count;
        }
        
        public void setIsSignupFlow(boolean isSignupFlow) {
            mIsSignupFlow = isSignupFlow;
        }
        
        public boolean getIsSignupFlow() {
            return mIsSignupFlow;
        }
        
        public void setTwitterAlias(String twitterAlias) {
        	mTwitterAlias = twitterAlias;
        }
        
        public String getTwitterAlias() {
            return mTwitterAlias;
        }
        
        public Facebook getFacebook() {
            return mFacebook;
        }
        
        /**
         * Merges one source's users. An id seen before only gains another source index, while a
         * new id gets its state and joins the list; the whole list is then sorted again by first
         * name. Example: the address book finds A and B, then Facebook finds B and C, so the list
         * becomes A, B, C and B has sources 0 and 1.
         */
        public void addFriends(int addFriendsFromId, Group<User> friends) {
            for (User friend : friends) {
                if (mFriendRequestState.containsKey(friend.getId())) {
                    FriendRequestState requestState = mFriendRequestState.get(friend.getId());
                    requestState.addFriendSource(addFriendsFromId);
                } else {
                    FriendRequestState requestState = new FriendRequestState();
                    requestState.addFriendSource(addFriendsFromId);
                    mFriendRequestState.put(friend.getId(), requestState);
                    mUsersOnFoursquare.add(friend);
                }
            }
            Collections.sort(mUsersOnFoursquare, Comparators.getUserFirstNameComparator());
        }
          
        public Group<User> getFriendsOnFoursquare() {
        	return mUsersOnFoursquare;
        }
        
        /**
         * Once the address book search has succeeded, later taps on its row do nothing; a failed
         * run can be retried because no count was stored.
         */
        public void startTaskPhone(AddFriendsActivity activity) {
            if (!mIsRunningTaskFindFriendsPhone && !taskCompleted(0)) {
                mTaskFindFriendsPhone = new TaskFindFriends(activity, 0);
                mTaskFindFriendsPhone.execute();
                setIsRunningTask(0, true);
                activity.ensureUiProgressBar();
            }
        }
        
        /**
         * Same one-success rule as the address book search, for the Facebook source.
         */
        public void startTaskFacebook(AddFriendsActivity activity) {
            if (!mIsRunningTaskFindFriendsFacebook && !taskCompleted(1)) {
                mTaskFindFriendsFacebook = new TaskFindFriends(activity, 1);
                mTaskFindFriendsFacebook.execute();
                setIsRunningTask(1, true);
                activity.ensureUiProgressBar();
            }
        }
        
        /**
         * Unlike the other sources, Twitter may run again after completing, for example with a new
         * alias from the dialog; it needs a non-empty alias.
         */
        public void startTaskTwitter(AddFriendsActivity activity, boolean updateTwitterHandle) {
            if (!mIsRunningTaskFindFriendsTwitter && !TextUtils.isEmpty(mTwitterAlias)) {
                mTaskFindFriendsTwitter = new TaskFindFriends(activity, 
                                                              2, 
                                                              mTwitterAlias,
                                                              updateTwitterHandle);
                mTaskFindFriendsTwitter.execute();
                setIsRunningTask(2, true);
                activity.ensureUiProgressBar();
            }
        }
        
        public void startTaskSendFriendRequest(AddFriendsActivity activity, String userId) {
                TaskFriendRequest task = new TaskFriendRequest(activity, userId);
                task.execute();
        }
        
        /**
         * Indexes other than 0 to 2 are ignored.
         */
        public void setIsRunningTask(int addFriendsFromId, boolean isRunningTask) {
            switch (addFriendsFromId) {
                case 0: {
            		mIsRunningTaskFindFriendsPhone = isRunningTask;
            		break;
                }
                case 1: {
                    mIsRunningTaskFindFriendsFacebook = isRunningTask;
                    break;
                }
                case 2: {
                    mIsRunningTaskFindFriendsTwitter = isRunningTask;
                    break;
                }
            }
        }
        
        /**
         * Leaves out the link task, which has its own dialog.
         */
        public boolean getIsRunningTasks() {
            return mIsRunningTaskFindFriendsPhone || 
                   mIsRunningTaskFindFriendsFacebook || 
                   mIsRunningTaskFindFriendsTwitter;
        }
        
        /**
         * Called from onCreate on the retained holder so that task callbacks reach the new
         * instance.
         */
        public void setActivityTasks(AddFriendsActivity activity) {
            if (mTaskFindFriendsPhone != null) {
                mTaskFindFriendsPhone.setActivity(activity);
            }
            
            if (mTaskFindFriendsFacebook != null) {
                mTaskFindFriendsFacebook.setActivity(activity);
            }
            
            if (mTaskFindFriendsTwitter != null) {
                mTaskFindFriendsTwitter.setActivity(activity);
            }
            
            if (mTaskLinkFacebook != null) {
                mTaskLinkFacebook.setActivity(activity);
            }
        }
        
        /**
         * Cancels only the three find tasks; cancel(true) also interrupts a doInBackground that is
         * already running.
         */
        public void cancelTasks() {
            if (mTaskFindFriendsPhone != null) {
                mTaskFindFriendsPhone.cancel(true);
            }
            
            if (mTaskFindFriendsFacebook != null) {
                mTaskFindFriendsFacebook.cancel(true);
            }
            
            if (mTaskFindFriendsTwitter != null) {
                mTaskFindFriendsTwitter.cancel(true);
            }
        }
    }
    
    /**
     * Searches one source, chosen by mAddFriendsOption (0 address book, 1 Facebook, 2 Twitter).
     * The background step builds a FindFriendsResult, and onPostExecute merges it into the
     * activity's StateHolder.
     */
    private static class TaskFindFriends extends AsyncTask<Void, Void, AddFriendsActivity.FindFriendsResult> {
        
        /**
         * Replaced through setActivity after a configuration change.
         */
        private AddFriendsActivity mActivity;
        /**
         * Set in doInBackground when it fails and read in onPostExecute.
         */
        private Exception mReason;
        private int mAddFriendsOption;
        private String mTwitterAlias;
        /**
         * When true the alias is saved to the server after the search.
         */
        private boolean mUpdateTwitterAlias;
        
        public TaskFindFriends(AddFriendsActivity activity, int setFriendsFrom) {
            mActivity = activity;
            mAddFriendsOption = setFriendsFrom;
        }
        
        public TaskFindFriends(AddFriendsActivity activity, 
                               int setFriendsFrom,
                               String twitterAlias,
                               boolean updateTwitterAlias) {
            this(activity, setFriendsFrom); 
            mTwitterAlias = twitterAlias;
            mUpdateTwitterAlias = updateTwitterAlias;
        }
        
        public void setActivity(AddFriendsActivity activity) {
            mActivity = activity;
        }

        /**
         * Turns on the row's tick at once, before any result arrives; this needs mListHeader to be
         * built already.
         */
        @Override
        protected void onPreExecute() {
            
            if (mAddFriendsOption == 0) {
                
                mActivity.changeIcon(R.id.phoneBookOption, mActivity.getOptionBackgroundOnIds()[0]);
            } else if (mAddFriendsOption == 1) {
                
                mActivity.changeIcon(R.id.facebookOption, mActivity.getOptionBackgroundOnIds()[1]);
            } else if (mAddFriendsOption == 2) {
                
                mActivity.changeIcon(R.id.twitterOption, mActivity.getOptionBackgroundOnIds()[2]);
            }
        }
        
        /**
         * Any exception, including one from an API call, is stored in mReason and null is
         * returned. A source with nothing to search still returns an empty result.
         */
        @Override
        protected AddFriendsActivity.FindFriendsResult doInBackground(Void... params) {
            
            try {
                
                AddFriendsActivity.FindFriendsResult result = new AddFriendsActivity.FindFriendsResult();
                switch(mAddFriendsOption)
                {
                    case 0:
                        scanAddressBook(result);
                        break;
                    case 1:
                        result.setFriendsOnFoursquare(
                            FoursquareApi.usersSearchFacebook(
                                    App.httpInstance()).getResponse().getResults());
                        break;
                    case 2:
                        HttpImpl httpInstance = App.httpInstance();
                        result.setFriendsOnFoursquare(
                            FoursquareApi.usersSearch(httpInstance,
                                                  null, 
                                                  null, 
                                                  null,
                                                  mTwitterAlias,
                                                  null,
                                                  null).getResponse().getResults());
                        // Runs only after the search returns. It sits inside the same try, so if
                        // it throws, the task reports failure and the found users are dropped.
                        if (mUpdateTwitterAlias) {
                            FoursquareApi.updateUserTwitterHandle(httpInstance, mTwitterAlias);
                        }
                        break;
                }
                return result;
            } catch (Exception e) {
                Log.e(TAG, "Error finding friends.");
                mReason = e;
            }
            return null;
        }
        
        /**
         * Sends all contact phone numbers and emails in one search; if both are empty, no request
         * is made and result stays empty. Unmatched emails are mapped back to contacts and sorted
         * by name to form the invite list.
         */
        private void scanAddressBook(AddFriendsActivity.FindFriendsResult result) throws Exception {
           
            AddressBookUtils addr = AddressBookUtils.addressBookUtils();
            AddressBookEmailBuilder bld = addr.getAllContactsEmailAddressesInfo(mActivity);
            String phones = addr.getAllContactsPhoneNumbers(mActivity);
            String emails = bld.getEmailsCommaSeparated();
            
            if (!TextUtils.isEmpty(phones) || !TextUtils.isEmpty(emails)) {
              
                ResponseV2<UsersSearch> response = FoursquareApi.usersSearch(App.httpInstance(),
                                                      phones, 
                                                      emails, 
                                                      null,
                                                      null,
                                                      null,
                                                      null);
                result.setFriendsOnFoursquare(response.getResponse().getResults());
                List<AddressBookEmailBuilder.ContactSimple> contactsNotOnFoursquare = 
                    bld.getContactsSimpleForEmails(response.getResponse().getUnmatchedEmails());
                Collections.sort(contactsNotOnFoursquare,
                                 Comparators.getContactNameComparator());
                result.setFriendsNotOnFoursquare(contactsNotOnFoursquare);
            }
        }

        /**
         * Merges the users and records the count before clearing the running flag and calling
         * back, because the callback rebuilds the UI from these values. The count is the size of
         * this source's filtered group, not how many were new: 3 Facebook users with 1 already
         * found gives a count of 3 while the list grows by 2.
         */
        @Override
        protected void onPostExecute(AddFriendsActivity.FindFriendsResult result) {
            
            if (mActivity != null) {    
                if(result != null) {
                    Group<User> findFriendResultsGroup = result.getFriendsOnFoursquare();
                    mActivity.mStateHolder.addFriends(mAddFriendsOption, findFriendResultsGroup);
                    mActivity.mStateHolder.addFriendCount(mAddFriendsOption, findFriendResultsGroup.size());
                }
                mActivity.mStateHolder.setIsRunningTask(mAddFriendsOption, false);
                mActivity.onTaskFindFriendsComplete(result, mReason, mAddFriendsOption);
            }
        }
    }
    
    /**
     * Sends one friend request for mUserId; the user the server returns, or null on failure, goes
     * to onTaskFriendRequestComplete.
     */
    private static class TaskFriendRequest extends AsyncTask<String, Void, User> {
        
        private AddFriendsActivity mActivity;
        private Exception mReason;
        private String mUserId;
        
        public TaskFriendRequest(AddFriendsActivity activity, String userId) {   
            mActivity = activity;
            mUserId = userId;
        }
        
        /**
         * Marks the row as in flight (1) before the network call.
         */
        @Override
        protected void onPreExecute() {
            mActivity.mStateHolder.setFriendRequestState(mUserId, 1);
            mActivity.mListAdapter.notifyDataSetChanged();
        }
        
        @Override
        protected User doInBackground(String... params) {

            User friend = null;         
            
            try {				
                ResponseV2<User> result = 
                    FoursquareApi.friendSendrequest(App.httpInstance(), mUserId, null);
                
                // Fail on a non-200 response code.
                if(result.getMeta() != null && result.getMeta().getCode() != 200){		
                    // Caught just below, so a non-200 code ends as a null result with mReason set;
                    // a response without meta counts as success.
                    throw new FoursquareException(StringFormatters.getBestErrorMessage(result.getMeta()));
                }
                friend = result.getResponse();

            } catch (Exception e) {
                mReason = e;
            }
            return friend;
        }
        
        @Override
        protected void onPostExecute(User user) {
            if (mActivity != null) {
                mActivity.onTaskFriendRequestComplete(user, mReason, mUserId);
            }
        }
        
        /**
         * Cancellation is reported as a failure, so the request state returns to 0.
         */
        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                mActivity.onTaskFriendRequestComplete(null, new Exception("Friend request cancelled."), mUserId);
            }
        }
    }
    
    /**
     * Sends an email invite; only mReason tells success from failure.
     */
    private static class TaskSendInvite extends AsyncTask<Void, Void, Void> {
        
        private AddFriendsActivity mActivity;
        private Exception mReason;
        private String mEmail;
        
        public TaskSendInvite(AddFriendsActivity activity, String email) {   
            mEmail = email;
            mActivity = activity;
        }
        
        @Override
        protected void onPreExecute() {
            // Marks the contact as in flight (1) and redraws before the network call.
            mActivity.mStateHolder.setFriendInviteState(mEmail, 1);
            mActivity.mListAdapter.notifyDataSetChanged();
        }
        
        @Override
        protected Void doInBackground(Void... params) {

            try {
                FoursquareApi.usersInvite(App.httpInstance(), mEmail);
            } catch (ClassCastException ex) {
                Log.e(TAG, "ClassCastException");
                mReason = ex;
            } catch (Exception e) {
                Log.e(TAG, "SendInviteTask: Exception sending invite.", e);
                mReason = e;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            if (mActivity != null) {
                mActivity.onTaskFriendInviteComplete(mReason, mEmail);
            }
        }
        
        /**
         * Cancellation is reported as a failure, so the invite state returns to 0.
         */
        @Override
        protected void onCancelled() {
            if (mActivity != null) {
                mActivity.onTaskFriendInviteComplete(
                    new Exception("Friend invitation cancelled."), mEmail);
            }
        }
    }
    
    /**
     * Sends the Facebook access token to link the account; the full response, or null with mReason
     * set, goes to onTaskLinkFacebookComplete.
     */
    private static class TaskLinkFacebook extends AsyncTask<Void, Void, ResponseV2<User>> {
        
        private Exception mReason;        
        private String mFbToken;
        private AddFriendsActivity mActivity;
        
        public TaskLinkFacebook(AddFriendsActivity activity, String fbToken) {
            mFbToken = fbToken;
            mActivity = activity;
        }
        
        private void setActivity(AddFriendsActivity activity) {
            mActivity = activity;
        }
        
        @Override
        protected ResponseV2<User> doInBackground(Void... params) {
            try {
                return FoursquareApi.updateUserLinkFacebook(App.httpInstance(), 
                                                            mFbToken);
            } catch (Exception e) {
                
                Log.e(TAG, "Error linking Facebook account.");
                mReason = e;
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(ResponseV2<User> result) {
            if (mActivity != null) {
                mActivity.onTaskLinkFacebookComplete(result, mReason);
            }
        }
    }
    
    
    /**
     * Row ids for the four options in index order: 0 address book, 1 Facebook, 2 Twitter, 3
     * search. Every getOption...Ids array follows this order, and a new array is built on each
     * call.
     */
    public int[] getOptionLayoutIds() {
        int optionLayoutIds[] = {
            R.id.phoneBookOption,
            R.id.facebookOption,
            R.id.twitterOption,
            R.id.searchOption
        };
        return optionLayoutIds;
    }
    
    public int[] getOptionImageOffIds() {
        int optionImageIds[] = {
            R.drawable.add_friends_option_addressbook_off,
            R.drawable.add_friends_option_facebook_off,
            R.drawable.add_friends_option_twitter_off,
            R.drawable.add_friends_option_search
        };
        return optionImageIds;
    }
    
    public int[] getOptionImageOnIds() {
        int optionImageIds[] = {
            R.drawable.add_friends_option_addressbook_on,
            R.drawable.add_friends_option_facebook_on,
            R.drawable.add_friends_option_twitter_on,
            R.drawable.add_friends_option_search
        };
        return optionImageIds;
    }
    
    /**
     * Tick backgrounds; the search row uses the plain bottom background in both states.
     */
    public int[] getOptionBackgroundOnIds() {
        int optionBackgroundIds[] = {
            R.drawable.add_friends_option_bg_top_on,
            R.drawable.add_friends_option_bg_middle_on,
            R.drawable.add_friends_option_bg_bottom_on,
            R.drawable.add_friends_option_bg_bottom
        };
        return optionBackgroundIds;
    }
    
    public int[] getOptionBackgroundOffIds() {
        int optionBackgroundIds[] = {
            R.drawable.add_friends_option_bg_top_off,
            R.drawable.add_friends_option_bg_middle_off,
            R.drawable.add_friends_option_bg_bottom_off,
            R.drawable.add_friends_option_bg_bottom
        };
        return optionBackgroundIds;
    }
    
    public int[] getOptionTitleIds() {
        int optionTitleIds[] = {
            R.string.add_friends_option_phone,
            R.string.add_friends_option_facebook,
            R.string.add_friends_option_twitter,
            R.string.add_friends_option_search
        };
        return optionTitleIds;
    }
    
    public int[] getOptionSubTitleIds() {
        int optionSubTitleIds[] = {
            R.string.add_friends_action_subtitle_phone,
            R.string.add_friends_action_subtitle_facebook,
            R.string.add_friends_action_subtitle_twitter,
            R.string.add_friends_option_subtitle_search
        };
        return optionSubTitleIds;
    }
    
    /**
     * Only three entries, because the search option never shows a found count.
     */
    public int[] getOptionSubTitleFriendsFoundIds() {
        int optionSubTitleIds[] = {
            R.string.add_friends_option_found_phone,
            R.string.add_friends_option_found_facebook,
            R.string.add_friends_option_found_twitter
        };
        return optionSubTitleIds;
    }
    
    /**
     * The invite button sends an email invite to the tapped contact.
     */
    private AddFriendsByInviteAdapter.AdapterListener mAdapterListenerInvites = 
        new AddFriendsByInviteAdapter.AdapterListener() {

            @Override
            public void onBtnClickInvite(AddressBookEmailBuilder.ContactSimple friend) {
                userInvite(friend);
            }

            @Override
            public void onInfoAreaClick(AddressBookEmailBuilder.ContactSimple friend) {
            }
    };
    
    /**
     * Repeats the address book search; StateHolder ignores it while the search is running or after
     * it has succeeded.
     */
    private class OnAddressBookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startAddressBookSearch();
        }
    }
    
    /**
     * Opens user search; no result is read back here.
     */
    private class OnSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddFriendsActivity.this, SearchUsersActivity.class);
            startActivity(intent);
        }
        
    }
    
    /**
     * Opens the alias dialog, filled in with the current alias if there is one; its answer returns
     * through onActivityResult under RESULT_TWITTER_ALIAS.
     */
    private class OnTwitterClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            
            Intent intent = new Intent(AddFriendsActivity.this, TwitterInputDialog.class);
            if (!TextUtils.isEmpty(mStateHolder.getTwitterAlias())) {
                intent.putExtra("com.teltania.foursquared.INTENT_EXTRA_TWITTER_ALIAS", mStateHolder.getTwitterAlias());   
            }
            
            startActivityForResult(intent, RESULT_TWITTER_ALIAS);
        }
   }
    
    
    /**
     * true allows authorization when no account is linked yet.
     */
    private class OnFacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleFacebookSearch(true);
        }
    }
    
}
