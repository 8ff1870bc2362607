/*
 * Shows a user's profile in a pull-to-refresh list. A ProfileViewModel holds the user, expertise
 * and tips, and calls onViewModelChanged with a type string; that method pushes the matching data
 * into ProfileRecyclerAdapter. The user comes from saved state, the arguments or
 * CurrentUserHolder, and is resolved in onActivityCreated after onCreate has restored or created
 * the view model. Adapter and menu clicks open other screens, and results from those started for a
 * result update the user, avatar photo or tips in onActivityResult. A picked avatar photo is kept
 * in pendingPhotoPath, confirmed in a dialog, uploaded through ApiClient under userCallback's
 * request key, and deleted when the activity finishes.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.network.ApiClient;
import com.ixtaren.core.Logger;
import com.ixtaren.common.R;
import com.ixtaren.common.api.requests.UserPhotoUploadRequest;
import com.ixtaren.common.app.AlertDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.FullSizeImageFragmentUserAvatar;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.FollowerFollowingActivity;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.ProfileRecyclerAdapter;
import com.teltania.foursquared.prefs.BadgeCounts;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.MenuHelper;
import com.teltania.foursquared.util.TagColors;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.viewmodel.ProfileViewModel;
import com.teltania.foursquared.widget.VenueTipView;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class ProfileFragment extends BaseFragment {

    /**
     * TAG is also part of every extra and saved-state key below, so renaming the class changes
     * those keys.
     */
    static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Argument key for a bare user id; onActivityCreated reads it only when there is no saved view
     * model and no EXTRA_USER_PARCEL.
     */
    public static final String EXTRA_USER_ID = "com.teltania.foursquared." + TAG + ".EXTRA_USER_ID";
    /**
     * Argument key for a whole User parcel; it takes precedence over EXTRA_USER_ID.
     */
    public static final String EXTRA_USER_PARCEL = "com.teltania.foursquared." + TAG + ".EXTRA_USER_PARCEL";
    /**
     * Result extra key; setResultUser writes the latest user under it on every USER change, so the
     * caller gets the last state.
     */
    public static final String EXTRA_USER_PARCEL_RETURN = "com.teltania.foursquared." + TAG + ".EXTRA_USER_PARCEL_RETURN";
    /**
     * Saved-state key for the parcelled view model; its presence makes onActivityCreated skip
     * resolving the user from the arguments.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";
    /**
     * Saved-state key for pendingPhotoPath, so the upload and the cleanup in onPause still find
     * the file after recreation.
     */
    private static final String PHOTO_PATH_KEY = TAG + ".PHOTO_PATH";

    /**
     * Restored from saved state in onCreate, so loaded data survives recreation; it reports
     * changes back through onViewModelChanged.
     */
    private ProfileViewModel viewModel;
    private ProfileRecyclerAdapter recyclerAdapter;
    /**
     * First options-menu item, kept only when isUserValid() is false; it stays null otherwise or
     * when the menu is empty, and updateMenuTitle then does nothing.
     */
    private MenuItem followMenuItem;
    /**
     * Path of the last picked photo; uploadPhoto reads it, and onPause deletes the file when the
     * activity finishes.
     */
    private String pendingPhotoPath;
    /**
     * Pairs registration in onResume with unregistration in onPause, so the receiver is never
     * registered twice or unregistered when absent.
     */
    private boolean receiverRegistered;
    /**
     * Tip ids already logged as impressions; each id is logged at most once for this fragment
     * instance, because the set is never cleared.
     */
    private final Set<String> loggedTipIds = new HashSet<>();
    /**
     * Built in onCreate with crop and multi-select disabled, which is why handlePhotoResult
     * accepts exactly one picked photo.
     */
    private RequestCodes permissionHelper;
    /**
     * Created in onActivityCreated only when arguments exist; it is passed to TipActions for tip
     * actions and details.
     */
    private ScreenTag actionDialog;

    @BindView(com.teltania.foursquared.R.id.recycler)
    RecyclerView profileRecyclerView;
    @BindView(com.teltania.foursquared.R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.teltania.foursquared.R.id.tvToolbar)
    Toolbar tvToolbar;
    @BindView(com.teltania.foursquared.R.id.llProfileContainer)
    LinearLayout llProfileContainer;

    /**
     * Set in onAttach and read by configureToolbar from onCreateView, which runs after attach.
     */
    private boolean inMainActivity;

    /**
     * On each BadgeCounts.ACTION_REFRESH broadcast received between onResume and onPause, it
     * rebuilds the options menu so the items MenuHelper adds are recreated.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "Refresh notification count broadcast received.");
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    /**
     * Builds a shell-activity intent carrying only a user id; if that id is the logged-in user's,
     * onActivityCreated loads the full current user instead.
     */
    public static Intent newIntent(Context context, String userId) {
        Intent intent = FragmentShellActivity.createIntent(context, ProfileFragment.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A view model saved under VIEW_MODEL_KEY is reused; otherwise a fresh one starts empty
        // and onActivityCreated fills it.
        viewModel = savedInstanceState != null && savedInstanceState.containsKey(VIEW_MODEL_KEY)
                ? (ProfileViewModel) savedInstanceState.getParcelable(VIEW_MODEL_KEY)
                : new ProfileViewModel();
        // Context and listener are set on both the restored and the new view model;
        // onActivityCreated sets the context again.
        viewModel.setContext(getActivity());
        viewModel.setListener(this);
        if (savedInstanceState != null) {
            pendingPhotoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
        }

        permissionHelper = new RequestCodes();
        permissionHelper.setCropEnabled(false);
        permissionHelper.setMultiSelectEnabled(false);

        // Both subscriptions end with the fragment through bindToLifecycle, so tips added or
        // removed elsewhere reach the view model only while this fragment is alive.
        EventBus.getInstance()
                .objectAdded(Tip.class)
                .compose(bindToLifecycle())
                .subscribe(tipAddListener);
        EventBus.getInstance()
                .objectRemoved(Tip.class)
                .compose(bindToLifecycle())
                .subscribe(tipRemoveListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any exception from unregistering is swallowed, and the flag is cleared either way so the
        // next onResume registers again.
        if (receiverRegistered) {
            try {
                getActivity().unregisterReceiver(refreshReceiver);
            } catch (Exception ex) {
            }
            receiverRegistered = false;
        }

        // The picked photo file is deleted only when the activity is finishing, not on an ordinary
        // pause, so a confirmed upload after returning can still read it; a failed delete is only
        // logged.
        if (getActivity().isFinishing() && !TextUtils.isEmpty(pendingPhotoPath)) {
            if (!new File(pendingPhotoPath).delete()) {
                Logger.warn(TAG, "Delete failed: " + pendingPhotoPath);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A dirty session state also rebuilds the options menu; the unconditional call below
        // rebuilds it on every resume as well.
        if (SessionState.getInstance().isDirty()) {
            getActivity().invalidateOptionsMenu();
        }

        // Registered on every resume and paired with the unregister in onPause, so broadcasts
        // arrive only while the fragment is resumed.
        if (!receiverRegistered) {
            getActivity().registerReceiver(refreshReceiver, new IntentFilter(BadgeCounts.ACTION_REFRESH));
            receiverRegistered = true;
        }

        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before configureToolbar runs, because that method uses the bound
        // toolbar and container.
        View view = inflater.inflate(2130903199, container, false);
        ButterKnife.bind(this, view);
        configureToolbar();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        inMainActivity = context instanceof MainActivity;
    }

    /**
     * Inside MainActivity the fragment's own toolbar becomes the support action bar and the
     * container's bottom margin is set to a dimension resource, keeping the other three margins;
     * in any other host the toolbar is hidden.
     */
    private void configureToolbar() {
        AppCompatActivity activity = (AppCompatActivity)getActivity();

        if (inMainActivity) {
            tvToolbar.setVisibility(View.VISIBLE);
            activity.setSupportActionBar(tvToolbar);

            // The cast assumes llProfileContainer sits in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llProfileContainer.getLayoutParams();
            int toolbarOptionsMenuPadding = (int) getContext().getResources().getDimension(2131427448);

            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    toolbarOptionsMenuPadding);

            llProfileContainer.setLayoutParams(layoutParams);
        } else {
            tvToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows progress at once if a request under userCallback's key is still running, for
        // example an upload started before recreation.
        updateProgress();

        recyclerAdapter = new ProfileRecyclerAdapter(getActivity());
        recyclerAdapter.setGuideClickListener(guideClickListener);
        recyclerAdapter.setFriendToggleListener(friendToggleListener);
        recyclerAdapter.setFollowersClickListener(followersClickListener);
        recyclerAdapter.setTipViewListener(tipViewListener);
        recyclerAdapter.setShareClickListener(shareClickListener);
        recyclerAdapter.setListsClickListener(listsClickListener);
        recyclerAdapter.setExpertiseClickListener(expertiseClickListener);
        recyclerAdapter.setAvatarClickListener(avatarClickListener);
        profileRecyclerView.setAdapter(recyclerAdapter);
        profileRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        EntitySpanFactory.setupRefreshColors(getActivity(), swipeRefreshLayout);

        // After recreation a photo dialog still showing is found by its tag and given this
        // instance's listener, so a confirm tap still reaches uploadPhoto here.
        Object photoDialog = getFragmentManager().findFragmentByTag(AlertDialogFragment.CLASS_NAME);
        if (photoDialog instanceof AlertDialogFragment) {
            ((AlertDialogFragment) photoDialog).setListener(photoDialogListener);
        }

        viewModel.setContext(getActivity());

        // Everything below, including loading and logging, runs only when arguments exist; without
        // them no user is set here.
        Bundle extras = getArguments();
        if (extras != null) {
            // User resolution order: restored view model, then User parcel, then user id, then the
            // current user as the default.
            if (savedInstanceState != null && savedInstanceState.containsKey(VIEW_MODEL_KEY)) {
                // The user was restored with the view model in onCreate.
            } else if (extras.containsKey(EXTRA_USER_PARCEL)) {
                User user = extras.getParcelable(EXTRA_USER_PARCEL);
                viewModel.setUser(user);
            } else if (extras.containsKey(EXTRA_USER_ID)) {
                String userId = extras.getString(EXTRA_USER_ID);
                User tempUser = new User();
                tempUser.setId(userId);
                // Example: an id equal to the logged-in user's id loads the full User from
                // CurrentUserHolder rather than an id-only placeholder.
                if (UserUtils.isCurrentUser(tempUser)) {
                    // You're asking for the currently logged in user
                    loadCurrentUser();
                } else {
                    viewModel.setUser(tempUser);
                }
            } else {
                loadCurrentUser();
            }

            // Tips are fetched only when both expertise and tips are null, as on a fresh view
            // model; data already present from a restored view model is not fetched again.
            if (viewModel.getExpertise() == null && viewModel.getTips() == null) {
                viewModel.loadRecentTips();
            } else {
                viewModel.reset();
            }

            if (!viewModel.isUserValid()) {
                getActivity().supportInvalidateOptionsMenu();
            }

            // The logged source depends on the resolved user, so this must run after the user is
            // set above.
            logAction(ActionFactory.profileView(getLogSource()));
            actionDialog = new ScreenTag(getLogSource());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
        outState.putString(PHOTO_PATH_KEY, pendingPhotoPath);
    }

    /**
     * When no current user is held, a placeholder with a null id and relationship "self" is used,
     * so the view model always receives a non-null user.
     */
    private void loadCurrentUser() {
        User user = CurrentUserHolder.getInstance()
                .getUser();

        if (user == null) {
            user = new User();
            user.setId(null);
            user.setRelationship("self");
        }

        viewModel.setUser(user);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The flag is the negation of isUserValid(); when it is true MenuHelper's first item
        // becomes followMenuItem, and when false an item with id 7 is added.
        boolean currentUserValid = !viewModel.isUserValid();
        MenuHelper.addProfileItems(menu, getContext(), menuListener, currentUserValid);

        if (currentUserValid) {
            try {
                followMenuItem = menu.getItem(0);
            } catch (ArrayIndexOutOfBoundsException ex) {
                // menu has no items
                followMenuItem = null;
            }
        } else {
            // Item id 7 is handled in onOptionsItemSelected by opening
            // EditProfileSettingsFragment.
            menu.add(Menu.NONE, 7, 0, 2131296540);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // First check if there's a menu helper command handled. Otherwise take care of it below.
        if (!MenuHelper.handleItem(getActivity(), item)) {
            // Item 2 asks to confirm removal when the user is a friend; otherwise it opens
            // UserWoesFragment and logs a report click.
            switch (item.getItemId()) {
                case 2:
                    if (UserUtils.isFriend(viewModel.getUser())) {
                        showDeleteDialog();
                    } else {
                        Intent intent = FragmentShellActivity.createIntent(
                                getActivity(), UserWoesFragment.class);
                        intent.putExtra(UserWoesFragment.EXTRA_OBJECT_USER, viewModel.getUser());
                        // Request 552's result, if OK, replaces the view model's user in
                        // onActivityResult.
                        startActivityForResult(intent, 552);

                        ActionFactory factory = new ActionFactory();
                        logAction(factory.reportClick(viewModel.getUser()
                                .getId()));
                    }
                    break;

                case 7:
                    // Request 553's result reloads recent tips in onActivityResult, whatever its
                    // result code.
                    startActivityForResult(FragmentShellActivity.createIntent(
                                    getActivity(), EditProfileSettingsFragment.class),
                            553);
                    break;
            }
        }

        // The superclass is called even after an item was handled here, and its return value is
        // what the menu sees.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The positive button goes to onDeleteConfirmed; the negative button has no listener and only
     * closes the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131297213);
        builder.setMessage(getActivity()
                .getString(2131297212, UserUtils.getDisplayName(viewModel.getUser())));
        builder.setPositiveButton(2131297301, this::onDeleteConfirmed);
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * The removal is logged only when removeRelationship() returns true.
     */
    void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (viewModel.removeRelationship()) {
            ActionFactory factory = new ActionFactory();
            logAction(factory.removeConfirmed(viewModel.getUser().getId()));
        }
    }

    //region UI Updates

    private void updateTitle() {
        // Runs on every USER change, so the activity title follows the latest display name.
        String title = UserUtils.getDisplayName(viewModel.getUser());
        getActivity().setTitle(title);
    }

    /**
     * The title switches between two strings depending on whether the user is a friend; nothing
     * happens when no follow item was kept.
     */
    private void updateMenuTitle() {
        if (followMenuItem != null) {
            boolean isCurrentUser = UserUtils.isFriend(viewModel.getUser());
            followMenuItem.setTitle(isCurrentUser
                    ? 2131297213
                    : 2131296450);
        }
    }

    /**
     * Sets RESULT_OK with the current user on every call, so a caller started for a result always
     * gets the latest user.
     */
    private void setResultUser() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_USER_PARCEL_RETURN, viewModel.getUser());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Fed by the EventBus subscription from onCreate; each added tip goes straight into the view
     * model.
     */
    private final Action1<Tip> tipAddListener = new Action1<Tip>() {
        @Override
        public void call(Tip tip) {
            viewModel.addTip(tip);
        }
    };

    /**
     * Fed by the EventBus subscription from onCreate; each removed tip is taken out of the view
     * model.
     */
    private final Action1<Tip> tipRemoveListener = new Action1<Tip>() {
        @Override
        public void call(Tip tip) {
            viewModel.removeTip(tip);
        }
    };

    /**
     * Passed to MenuHelper when the menu is built; its click opens the notification tray.
     */
    private View.OnClickListener menuListener = this::openNotificationTray;

    /**
     * A pull reloads recent tips; onViewModelChanged stops the spinner when the view model reports
     * any change.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.loadRecentTips();
        }
    };

    private View.OnClickListener guideClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            User user = viewModel.getUser();
            Intent intent = GuideFragment.newUserLikesIntent(getActivity(), user);
            startActivity(intent);
        }
    };

    /**
     * A pending relationship triggers a full user reload; any other state loads only the user's
     * extras.
     */
    private View.OnClickListener friendToggleListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (UserUtils.isRelationshipPending(viewModel.getUser())) {
                viewModel.loadUser();
            } else {
                viewModel.loadUserExtras();
            }
        }
    };

    private View.OnClickListener followersClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            User user = viewModel.getUser();
            // With no user the click is ignored; missing follower or following groups are passed
            // as a count of 0.
            if (user != null) {
                logAction(ActionFactory.followersClick(getLogSource()));
                Intent intent = new Intent(getActivity(), FollowerFollowingActivity.class);
                intent.putExtra(FollowerFollowingActivity.EXTRA_ID, user.getId());
                intent.putExtra(FollowerFollowingActivity.EXTRA_FOLLOWER_COUNT,
                        user.getFollowers() != null ? user.getFollowers()
                                .getCount() : 0);
                intent.putExtra(FollowerFollowingActivity.EXTRA_FOLLOWING_COUNT,
                        user.getFollowing() != null ? user.getFollowing()
                                .getCount() : 0);
                startActivity(intent);
            }
        }
    };

    /**
     * Attached to the adapter only once loaded tips have a count above zero.
     */
    private View.OnClickListener tipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), TipListFragment.class);
            intent.putExtra(TipListFragment.EXTRA_USER, viewModel.getUser());
            startActivity(intent);
            logAction(ActionFactory.tipsClick(getLogSource()));
        }
    };

    /**
     * When isUserValid() is true a share without user details is used; otherwise the user's id and
     * first name are passed.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewModel.isUserValid()) {
                TagColors.shareProfile(getActivity(), false);
            } else {
                TagColors.shareProfile(getActivity(), viewModel.getUser().getId(), viewModel.getUser().getFirstname(), false);
            }
        }
    };

    private View.OnClickListener listsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), TipListsFragment.class);
            intent.putExtra(TipListsFragment.EXTRA_USER, viewModel.getUser());
            startActivity(intent);
        }
    };

    private View.OnClickListener expertiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Valid user opens expertise progress; any other user opens the expertise list with
            // the loaded expertise and the user.
            if (viewModel.isUserValid()) {
                Intent intent = FragmentShellActivity.createIntent(getActivity(), ExpertiseProgressFragment.class);
                startActivity(intent);
            } else {
                Intent intent = FragmentShellActivity.createIntent(getActivity(), ExpertiseFragment.class);
                intent.putExtra(ExpertiseFragment.EXTRA_LIST_EXPERTISE, (Parcelable) viewModel.getExpertise());
                intent.putExtra(ExpertiseFragment.EXTRA_USER, viewModel.getUser());
                startActivity(intent);
            }

            // The logged user id is null for the valid-user path and the shown user's id
            // otherwise.
            String userId = viewModel.isUserValid() ? null : viewModel.getUser().getId();
            logAction(ActionFactory.expertiseClick(getLogSource(), userId));
        }
    };

    /**
     * With a photo: another user's avatar opens full size, the own default avatar starts a camera
     * permission request, and the own custom avatar opens full size for request 551.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            User user = viewModel.getUser();
            Photo photo = user != null ? user.getPhoto() : null;

            // A user without a photo, or no user at all, makes the click do nothing.
            if (null != photo) {
                if (!UserUtils.isSelf(user.getId())) {
                    Intent intent = FragmentShellActivity.createIntent(getActivity(),
                            FullSizeImageFragmentUserAvatar.class, 2131492933);
                    intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_USER, user);
                    startActivity(intent);
                } else if (user.isDefaultAvatar()) {
                    permissionHelper.requestCameraPermission(getActivity(), getString(2131296642));
                } else {
                    Intent intent = FragmentShellActivity.createIntent(getActivity(),
                            FullSizeImageFragmentUserAvatar.class, 2131492933);
                    intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_USER, user);
                    intent.putExtra(FullSizeImageFragmentUserAvatar.EXTRA_HIDE_ICON, true);
                    startActivityForResult(intent, 551);
                }
            }
        }
    };

    private VenueTipView.ActionListener tipViewListener = new VenueTipView.ActionListener() {
        @Override
        public void onTipClicked(Tip tip) {
            String tipId = tip.getId();
            // An impression is logged only for a non-empty id seen for the first time whose tip
            // says it should be logged.
            if (!TextUtils.isEmpty(tipId) && !loggedTipIds.contains(tipId) && tip.shouldLogView()) {
                loggedTipIds.add(tipId);
                ActionLogger.getInstance()
                        .log(ActionFactory.tipImpression(tipId, getLogSource()));
            }
        }

        @Override
        public void onTipLongClicked(Tip tip) {
            TipActions.showActions(getActivity(), tip, actionDialog);
        }

        @Override
        public void onItemAction(FoursquareBase tip) {
            logAction(ActionFactory.listActions.itemAction(getLogSource()));
        }

        @Override
        public void onItemShare(FoursquareBase tip) {
            FoursquareBaseDialogs.showShareDialog(getFragmentManager(), tip, getLogSource());
        }

        @Override
        public void onItemEdit(FoursquareBase tip) {
            EditListDialogFragment.newInstance(tip)
                    .show(getFragmentManager(), "dialog");
            logAction(ActionFactory.listActions.editListClick(getLogSource()));
        }

        @Override
        public void onTipDetailClicked(Tip tip) {
            TipActions.showDetail(getActivity(), tip, actionDialog);
        }

        @Override
        public void onVenueImpressed(Venue venue) {
            Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(), venue, "profile");
            startActivity(intent);
        }

        @Override
        public void onTipTextClicked(Tip tip) {
            EntitySpanFactory.openUrl(getActivity(), null, tip.getUrl(), false, false);
        }
    };

    /**
     * Its request key gates both uploadPhoto and updateProgress, so progress shows for exactly the
     * requests submitted with this callback.
     */
    private ApiCallback<UserResponse> userCallback = new ApiCallback<UserResponse>() {
        @Override
        public void onRequestStarted(String result) {
            updateProgress();
        }

        @Override
        public void onRequestFinished(String error) {
            updateProgress();
        }

        @Override
        public void onSuccess(UserResponse data) {
            // Only the returned photo is copied onto the shown user; a null response or a response
            // without a user leaves it unchanged.
            User user = data == null ? null : data.getUser();

            if (null != user) {
                viewModel.getUser().setPhoto(user.getPhoto());
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Called by the view model with "EXPERTISE", "TIPS" or "USER"; each type pushes only its own
     * data into the adapter.
     */
    @Override
    public void onViewModelChanged(String type) {
        // Any change from the view model ends a pull-to-refresh in progress.
        swipeRefreshLayout.setRefreshing(false);

        switch (type) {
            case "EXPERTISE":
                recyclerAdapter.setExpertise(viewModel.getExpertise());
                break;

            case "TIPS":
                recyclerAdapter.setTips(viewModel.getTips());

                // Example: tips with a count of 0 leave tipsClickListener unattached; a count of 3
                // attaches it.
                boolean hasTips = (viewModel.getTips() != null) && (viewModel.getTips().getCount() > 0);

                if (hasTips) {
                    recyclerAdapter.setTipsClickListener(tipsClickListener);
                }
                break;

            case "USER":
                updateTitle();
                updateMenuTitle();
                setResultUser();
                recyclerAdapter.setUser(viewModel.getUser());
                break;
        }

        // The adapter is refreshed after every call, including a type not listed above.
        recyclerAdapter.notifyDataSetChanged();
    }
    //endregion

    //region Activity result handlers
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 553 reloads tips, 551 takes a new avatar photo, 552 takes an updated user, and other
        // codes go to the photo picker handling.
        switch (requestCode) {
            case 553:
                viewModel.loadRecentTips();
                break;

            case 551:
                // A cancelled or failed result leaves the avatar unchanged.
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }

                Photo photo = data == null ? null :
                        data.getParcelableExtra(FullSizeImageFragmentUserAvatar.RESULT_PHOTO);

                if (photo != null) {
                    User user = viewModel.getUser();
                    if (user != null) {
                        user.setPhoto(photo);
                    }
                    // The held current user gets the new photo too, even when the view model has
                    // no user.
                    CurrentUserHolder.getInstance().updatePhoto(photo);
                }
                break;

            case 552:
                // A cancelled or failed result keeps the current user.
                if (Activity.RESULT_OK != resultCode) {
                    return;
                }

                User user = data == null ? null :
                        data.getParcelableExtra(UserWoesFragment.EXTRA_RETURN_OBJECT_USER);

                if (user != null) {
                    viewModel.setUser(user);
                }
                break;

            default:
                // Codes that RequestCodes recognises as photo requests return picked photos, which
                // are then checked and offered for upload.
                if (RequestCodes.isPhotoRequest(requestCode)) {
                    List<PickedPhoto> photos = permissionHelper.getPhotoResults(getActivity(), requestCode, resultCode, data);
                    handlePhotoResult(photos);
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is forwarded to permissionHelper, which issued the camera
        // permission request from avatarClickListener.
        permissionHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }
    //endregion

    private String getLogSource() {
        // "batman-profile-self" is returned only for a non-null user for which isUserValid() is
        // true.
        boolean isCurrentUser = viewModel.getUser() != null && viewModel.isUserValid();
        return isCurrentUser ? "batman-profile-self" : "batman-profile";
    }

    /**
     * Reached through menuListener from the options menu built by MenuHelper.
     */
    void openNotificationTray(View view) {
        startActivity(FragmentShellActivity.createIntent(getActivity(), NotificationTrayFragment.class));
    }

    //region Private methods
    private void handlePhotoResult(List<PickedPhoto> photoResult) {
        // Only exactly one result with a non-empty path is accepted; an empty list, two photos or
        // a blank path does nothing.
        if (photoResult != null && photoResult.size() == 1 && !TextUtils.isEmpty(photoResult.get(0)
                .getPath())) {
            String masterPath = photoResult.get(0)
                    .getPath();
            pendingPhotoPath = masterPath; // Stored so the file can be deleted when the activity finishes.

            // Ask whether to upload the photo.
            updateProgress();
            // The dialog decides whether to upload; nothing is uploaded until its positive button
            // is pressed.
            showPhotoDialog();

            // Save image into gallery
            if (PhotoStorage.isSaveable(masterPath) && PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getBoolean(getString(2131297361), false)) {
                // The gallery copy is made only for a saveable path with the preference switched
                // on (default false); a failure is logged and does not stop the upload dialog.
                try {
                    PhotoStorage.saveToGallery(getActivity(), masterPath);
                } catch (Exception ex) {
                    Logger.error(TAG, "Error saving photo from camera to gallery.");
                }
            }
        }
    }

    /**
     * Shown under the tag AlertDialogFragment.CLASS_NAME, which onActivityCreated searches for to
     * reattach the listener after recreation.
     */
    private void showPhotoDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt(AlertDialogFragment.EXTRA_TITLE, 2131297236);
        bundle.putInt(AlertDialogFragment.EXTRA_MESSAGE, 2131297235);
        bundle.putInt(AlertDialogFragment.EXTRA_OK, 2131296822);
        bundle.putInt(AlertDialogFragment.EXTRA_CANCEL, 2131296461);

        AlertDialogFragment alert = new AlertDialogFragment();
        alert.setArguments(bundle);
        alert.setListener(photoDialogListener);
        alert.show(getFragmentManager(), AlertDialogFragment.CLASS_NAME);
    }

    private final DialogPresenter photoDialogListener = new DialogPresenter() {
        @Override
        public void onResult(int which, Object data) {
            // Only the positive button uploads; any other button leaves pendingPhotoPath for the
            // cleanup in onPause.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                uploadPhoto();
            }
        }
    };

    /**
     * The activity's progress shows while the photo upload runs.
     */
    private void updateProgress() {
        // Also called from userCallback when a request starts and finishes, so the progress
        // indicator follows the request.
        setProgressVisible(ApiClient.getInstance().isRunning(userCallback.getRequestKey()));
    }

    private void uploadPhoto() {
        // A second confirm while an upload runs submits nothing, which prevents a duplicate
        // upload; pendingPhotoPath must already be set by handlePhotoResult.
        if (!ApiClient.getInstance()
                .isRunning(userCallback.getRequestKey())) {
            ApiClient.getInstance()
                    .submit(new UserPhotoUploadRequest(new File(pendingPhotoPath)),
                            userCallback);
        }
    }
    //endregion
}
