/*
 * Shows a user's tastes as a list of titled chip walls, one wall per taste group, and lets the
 * viewer toggle tastes on and off. fetchData sends a tastes request for userId (using the current
 * user's id when it is empty) and a self-user request, each only if not already running. Their
 * callbacks store the results and call updateUi, which rebuilds a MergeAdapter from the cached
 * groups. Each wall is held by weak reference so that chip toggles, and failed add or remove
 * requests, can set the same taste id on every wall. Taste events from the EventBus update the
 * cached groups when viewing own tastes and set needsReload, so onResume refetches and may redraw.
 */
package com.teltania.foursquared.fragments;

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

import butterknife.ButterKnife;

import com.ixtaren.common.api.UserApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TastesResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.TagColors;
import com.teltania.foursquared.widget.TasteChip;
import com.teltania.foursquared.widget.TasteWallLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserTasteFragment extends BaseListFragment {
    static final String TAG = UserTasteFragment.class.getSimpleName();
    /**
     * Argument keys are prefixed with the class's simple name; callers must store values under
     * these exact keys for onCreate to read them.
     */
    public static final String EXTRA_USER_ID = "com.example.app." + UserTasteFragment.TAG + ".EXTRA_USER_ID";
    public static final String EXTRA_USER_FIRST_NAME = "com.example.app." + UserTasteFragment.TAG
            + ".EXTRA_USER_FIRST_NAME";
    public static final String EXTRA_FROM_TASTE_PERSONALIZE = "com.example.app." + UserTasteFragment.TAG
            + ".EXTRA_FROM_TASTE_PERSONALIZE";

    /**
     * The userId for the tastes we are viewing or editing.
     */
    private String userId;

    private String userFirstName;

    /**
     * Cached groups from the last usable tastes response; onCreate sets it to an empty list, and
     * updateLocalTaste edits its entries in place.
     */
    private List<Group<Taste>> tasteGroups;

    protected com.commonsware.cwac.merge.MergeAdapter adapter;

    private LayoutInflater layoutInflater;

    /**
     * Weak references to the walls built by the latest updateUi; each updateUi swaps in a fresh
     * list, so walls from an earlier adapter stop receiving checked-state updates.
     */
    private ArrayList<WeakReference<TasteWallLayout>> tasteWalls = new ArrayList<WeakReference<TasteWallLayout>>();

    /**
     * Handles the self request: a returned user replaces the holder's current user and triggers a
     * redraw, while a null response or a null user is ignored.
     */
    private ApiCallback<UserResponse> userCallback = new ApiCallback<UserResponse>() {

        @Override
        public void onRequestStarted(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onSuccess(UserResponse obj) {
            User user = obj == null ? null : obj.getUser();
            if (user != null) {
                //update the current user
                CurrentUserHolder.getInstance().setUser(user);

                updateUi();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * A response whose tastes or group list is null leaves the previous tasteGroups in place and
     * skips the redraw.
     */
    private ApiCallback<TastesResponse> tastesCallback = new ApiCallback<TastesResponse>() {

        @Override
        public void onRequestStarted(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onRequestFinished(String requestId) {
            updateLoadingState();
        }

        @Override
        public void onSuccess(TastesResponse obj) {
            Groups<Taste> tastesGroups = obj == null ? null : obj.getTastes();
            if (tastesGroups != null && tastesGroups.getGroups() != null) {
                tasteGroups = tastesGroups.getGroups();
                updateUi();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * The two handlers differ only in the isRecent flag sent with the toggle analytics, so toggles
     * in the recentTastes wall can be told apart from toggles in other walls.
     */
    private TasteChipHandler recentChipHandler = new TasteChipHandler(true);
    private TasteChipHandler otherChipHandler = new TasteChipHandler(false);

    private class TasteChipHandler extends TasteChip.TasteChipHandler {
        private boolean isRecent;

        public TasteChipHandler(boolean isRecent) {
            super();
            this.isRecent = isRecent;
        }

        @Override
        public void onChipUnchecked(Object item) {
            onTasteUnchecked((Taste) item);
        }

        @Override
        public void onChipChecked(Object item) {
            onTasteChecked((Taste) item);
        }

        /**
         * Order matters: the base handler handles the chip first, then syncTasteState pushes the
         * taste's isOnUser value to every wall holding the same id, and only then is the add
         * request sent; its failure callback undoes the check.
         */
        public void onTasteChecked(Taste taste) {
            super.onChipChecked(taste);
            syncTasteState(taste);
            TagColors.addTaste(taste, addTasteCallback);
            UserTasteFragment.this.track(ActionFactory.TasteActions.toggleTaste(isViewingOwnTastes(), isRecent,
                    taste.getId(), true));
        }

        /**
         * Mirrors onTasteChecked, with removeTasteCallback re-checking the chips if the removal
         * fails.
         */
        public void onTasteUnchecked(Taste taste) {
            super.onChipUnchecked(taste);
            syncTasteState(taste);
            TagColors.removeTaste(taste, removeTasteCallback);
            UserTasteFragment.this.track(ActionFactory.TasteActions.toggleTaste(isViewingOwnTastes(), isRecent,
                    taste.getId(), false));
        }
    }

    /**
     * needsReload is set by taste events and cleared in onResume; tastesChanged is set only when a
     * cached taste actually matched the event, so onResume redraws only in that case.
     */
    private boolean tastesChanged;
    private boolean needsReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the argument userId stays null, which isViewingOwnTastes treats as the signed-in
        // user and fetchData replaces with the current user's id.
        Bundle extras = getArguments();
        if (extras != null
                && extras.containsKey(EXTRA_USER_ID)) {

            userId = extras.getString(EXTRA_USER_ID);
        } else {
            userId = null;
        }

        if (extras != null
                && extras.containsKey(EXTRA_USER_FIRST_NAME)) {

            userFirstName = extras.getString(EXTRA_USER_FIRST_NAME);
        } else {
            userFirstName = null;
        }

        tasteGroups = new ArrayList<Group<Taste>>();
        tastesChanged = false;
        needsReload = false;

        // Taste events are observed on the Android main thread; tasteSubscriber is a field
        // initializer, so it is already assigned when this subscription is made.
        EventBus.getInstance().observe(Taste.class)
                .compose(lifecycleTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tasteSubscriber);

        setHasOptionsMenu(true);
        track(ActionFactory.TasteActions.viewTastes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_of_lists, container, false);

        // Keep this for later use.
        layoutInflater = inflater;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after a taste event arrived since the last resume: the server data is
        // refetched, and if a cached taste was edited the list is redrawn at once from the local
        // copy without waiting for the response.
        if (needsReload) {
            fetchData();
            needsReload = false;

            if (tastesChanged) {
                tastesChanged = false;
                updateUi();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateUi();

        // updateUi first draws whatever tasteGroups holds (an empty list on first creation); the
        // fetch is skipped when the tastes callback reports it has already loaded.
        if (!tastesCallback.hasLoaded()) {
            fetchData();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add-taste action appears when no userId was given or UserUtils.isSelf accepts it;
        // this check differs from isViewingOwnTastes.
        if (userId == null || UserUtils.isSelf(userId)) {
            // Add a button to go to the PersonalizeFragment and add any other tastes.
            MenuItem doneMenuItem = menu.add(R.string.personalize);
            android.support.v4.view.MenuItemCompat.setShowAsAction(doneMenuItem
                            .setIcon(R.drawable.ic_action_add_taste)
                            .setOnMenuItemClickListener(this::openPersonalize),
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    /**
     * Returning true marks the menu click as handled.
     */
    boolean openPersonalize(MenuItem item) {
        Intent intent = PersonalizeFragment.newTasteIntent(getActivity());
        startActivity(intent);
        return true;
    }

    public void updateLoadingState() {
        // The loading indicator follows only the tastes request; the self-user request does not
        // affect it.
        setLoading(ApiClient.getInstance().isRunning(tastesCallback.getRequestId()));
    }

    @Override
    public void fetchData() {
        // Prevents a second tastes request while one is in flight. An empty userId is overwritten
        // with the current user's id and kept, so later fetches and isViewingOwnTastes use that
        // id.
        if (!ApiClient.getInstance().isRunning(tastesCallback.getRequestId())) {
            if (TextUtils.isEmpty(userId)) {
                userId = CurrentUserHolder.getInstance().getUserId();
            }
            ApiClient.getInstance().submit(
                    new UserApi.UserTastesRequest(userId), tastesCallback);
        }

        // The self request goes out on every fetch, subject to its own in-flight check, even when
        // another user's tastes are shown.
        fetchCurrentUser();
    }

    private void fetchCurrentUser() {
        if (!ApiClient.getInstance().isRunning(userCallback.getRequestId())) {
            ApiClient.getInstance().submit(
                    UserApi.selfRequest(), userCallback);
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();

        // Set the header or current user's first name.
        if (isViewingOwnTastes()) {
            getActivity().setTitle(getResources().getString(R.string.taste_page_header));
        } else {
            // For another user the header is formatted with userFirstName, which is null when the
            // argument was absent.
            getActivity().setTitle(getResources().getString(R.string.user_taste_page_header, userFirstName));
        }

        // The adapter and wall list are rebuilt from scratch on every call, one inflated wall per
        // group in list order.
        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        tasteWalls = new ArrayList<WeakReference<TasteWallLayout>>();

        if (tasteGroups != null) {
            for (Group<Taste> group : tasteGroups) {
                View groupWall = createGroupView(group);
                adapter.addView(groupWall);
            }
        }
        setListAdapter(adapter);
    }

    private boolean isViewingOwnTastes() {
        // True when no userId was given or it equals the current user's id held by
        // CurrentUserHolder.
        return TextUtils.isEmpty(userId) || CurrentUserHolder.getInstance().getUserId().equals(userId);
    }

    protected View createGroupView(Group<Taste> group) {
        // Inflated with the list view as parent for layout params but not attached; layoutInflater
        // is only set in onCreateView, so this runs after the view exists.
        View groupWall = layoutInflater.inflate(R.layout.listitem_taste_wall, getListView(), false);
        TextView title = (TextView) groupWall.findViewById(com.ixtaren.common.R.id.title);
        title.setText(group.getName());

        // A group whose type matches recentTastes, ignoring case, gets the recent handler; every
        // other group shares the other handler.
        boolean isRecent = group.getType().equalsIgnoreCase("recentTastes");
        TasteWallLayout layout = (TasteWallLayout) ButterKnife.findById(groupWall, R.id.tasteView);
        layout.setTastes(group);
        layout.setTasteChipHandler(isRecent ? recentChipHandler : otherChipHandler);

        tasteWalls.add(new WeakReference<TasteWallLayout>(layout));

        return groupWall;
    }

    private void syncTasteState(Taste taste) {
        if (taste != null) {
            // The taste's own isOnUser flag is the checked state written to every wall.
            setTasteChecked(taste.getId(), taste.getIsOnUser());
        }
    }

    private void setTasteChecked(String id, boolean checked) {
        // One taste id can appear in several groups, so every wall still referenced is updated;
        // cleared references are skipped.
        for (WeakReference<TasteWallLayout> weakWall : tasteWalls) {
            TasteWallLayout wall = weakWall.get();
            if (wall != null) {
                wall.setTasteOn(id, checked);
            }
        }
    }

    /**
     * Sets needsReload whenever cached groups exist, even if no id matches. Every matching entry
     * in any group takes the event's isOnUser value; for example a taste present in both the
     * recent group and another group gets both copies updated and sets tastesChanged.
     */
    private void updateLocalTaste(Taste taste) {
        if (tasteGroups != null) {
            needsReload = true;
            for (Group<Taste> tasteList : tasteGroups) {
                for (Taste oldTaste : tasteList) {
                    if (oldTaste.getId().equals(taste.getId())) {
                        oldTaste.setIsOnUser(taste.getIsOnUser());
                        tastesChanged = true;
                    }
                }
            }
        }
    }

    //region callbacks

    private ApiCallback<Empty> addTasteCallback = new ApiCallback<Empty>() {
        @Override
        public void onFail(String requestId, ApiError error, String tag, ResponseV2<Empty> result, RequestError errors) {
            super.onFail(requestId, error, tag, result, errors);

            // The taste id is recovered from the request id through TagColors, and its chips are
            // set unchecked to undo the check made before the request.
            String id = TagColors.getTasteId(requestId);
            setTasteChecked(id, false);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        // Overridden as no-ops, so add and remove requests never call updateLoadingState.
        @Override
        public void onRequestStarted(String requestId) {
        }

        @Override
        public void onRequestFinished(String requestId) {
        }
    };

    private ApiCallback<Empty> removeTasteCallback = new ApiCallback<Empty>() {
        @Override
        public void onFail(String requestId, ApiError error, String tag, ResponseV2<Empty> result, RequestError errors) {
            super.onFail(requestId, error, tag, result, errors);

            String id = TagColors.getTasteId(requestId);
            // A failed removal re-checks the taste's chips on every wall.
            setTasteChecked(id, true);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String requestId) {
        }

        @Override
        public void onRequestFinished(String requestId) {
        }
    };

    //endregion

    //region event handling

    private final rx.functions.Action1<Taste> tasteSubscriber = this::onOwnTasteChanged;

    /**
     * Null events are ignored, and events change cached data only while the viewer is looking at
     * their own tastes.
     */
    void onOwnTasteChanged(Taste taste) {
        if (taste != null && isViewingOwnTastes()) {
            updateLocalTaste(taste);
        }
    }

    //endregion
}
