/*
 * Shows people to follow under a header with rows for phone contacts, Facebook and Twitter, plus a
 * search row, and pages in more suggestions as the list scrolls. onCreate seeds SuggestionData
 * from the newInstance arguments. onViewCreated fills the header, and setupList (run from
 * onActivityCreated) puts the header and the suggestion rows into one merged adapter. Pages come
 * through suggestionsCallback into updateSuggestions, which replaces or appends depending on the
 * offset of the last fetch. refresh also reloads the user and settings through an Rx chain. A
 * network row either opens ContactsActivity at once or links the account first, then resumes
 * through facebookAuthCallback or onActivityResult.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FacebookAuthFragment;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.TwitterAuthActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.core.fragments.BaseListWithViewAndHeaderFragment;
import com.ixtaren.common.global.PopupManager;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.FloatingPopup;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.FollowSuggestion;
import com.ixtaren.lib.types.FollowSuggestionsResponse;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.core.ConnectivityUtils;
import com.teltania.foursquared.App;
import com.teltania.foursquared.ContactsActivity;
import com.teltania.foursquared.SearchUsersActivity;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.ContactRowBase;
import com.teltania.foursquared.widget.FollowSuggestionsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowSuggestionListFragment extends BaseListWithViewAndHeaderFragment {
    public static final String TAG = FollowSuggestionListFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String REQUEST_INTENT_EXTRA = FollowingUserListFragment.class.getName()
            + ".INTENT_EXTRA_REQUEST_INTENT";
    public static final String SHOULD_RETAIN_INSTANCE_EXTRA = FollowingUserListFragment.class.getName()
            + ".INTENT_SHOULD_RETAIN_INSTANCE";
    public static final String FOLLOW_SUGGESTIONS_EXTRA = FollowingUserListFragment.class.getName()
            + ".INTENT_EXTRA_FOLLOW_SUGGESTIONS";

    /**
     * Picks the network type that openContactsFor passes to ContactsActivity.
     */
    private static enum AuthProvider {
        FACEBOOK, TWITTER
    }

    /**
     * Holds the request intent, the loaded suggestions and the paging flag; its list object is
     * handed to suggestionAdapter by reference.
     */
    protected SuggestionData suggestionData;
    protected FollowSuggestionsAdapter suggestionAdapter;
    /**
     * Draws each suggestion row; setupList keeps it while the activity it was built with is
     * unchanged.
     */
    protected SuggestionAdapter suggestionRowAdapter;
    /**
     * Lists the header view first and the suggestion rows after it, so the header sits at position
     * 0.
     */
    private com.commonsware.cwac.merge.MergeAdapter listAdapter;

    private View headerView;
    private View facebookRow;
    private View twitterRow;
    private View contactsRow;
    private View searchRow;
    private TextView hintText;

    private FacebookAuthFragment facebookAuthFragment;
    @BindView(R.id.llMain) LinearLayout llMain;
    private String[] permissions;
    private String[] permissionRationales;

    /**
     * Offset of the most recently submitted suggestions request; updateSuggestions replaces the
     * list when it is 0 and appends otherwise.
     */
    private int offset;

    /**
     * Last popup shown; it is dismissed on scroll, in onPause and when the fragment is hidden.
     */
    private FloatingPopup popup;
    /**
     * Stays true unless the arguments say otherwise; shouldRetainInstance returns it.
     */
    private boolean retainInstance = true;

    /**
     * A null requestIntent or response leaves its key out, so onCreate keeps its defaults: no
     * request intent and an empty list.
     */
    public static FollowSuggestionListFragment newInstance(boolean shouldRetain,
            String requestIntent,
            FollowSuggestionsResponse response) {
        FollowSuggestionListFragment fragment = new FollowSuggestionListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOULD_RETAIN_INSTANCE_EXTRA, shouldRetain);
        if (requestIntent != null) {
            args.putString(REQUEST_INTENT_EXTRA, requestIntent);
        }

        if (response != null) {
            args.putParcelable(FOLLOW_SUGGESTIONS_EXTRA, response);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must exist before the arguments are read, since both setRequestIntent and
        // updateSuggestions write into it.
        suggestionData = new SuggestionData();

        Bundle params = getArguments();
        if (params != null) {
            if (params.containsKey(REQUEST_INTENT_EXTRA)) {
                suggestionData.setRequestIntent(params.getString(REQUEST_INTENT_EXTRA));
            }

            if (params.containsKey(SHOULD_RETAIN_INSTANCE_EXTRA)) {
                retainInstance = params.getBoolean(SHOULD_RETAIN_INSTANCE_EXTRA);
            }

            if (params.containsKey(FOLLOW_SUGGESTIONS_EXTRA)) {
                // suggestionAdapter is still null here, so only the data is stored; offset is
                // still 0, so the page replaces the empty list.
                updateSuggestions((FollowSuggestionsResponse) params.getParcelable(FOLLOW_SUGGESTIONS_EXTRA));
            }
        }

        super.onCreate(savedInstanceState);

        // These two arrays are only passed on to facebookAuthFragment, in
        // requestFacebookPermissions.
        permissions = getResources().getStringArray(2131755011);
        permissionRationales = getResources().getStringArray(2131755012);

        // The auth fragment has no view and is added by tag to the activity's fragment manager; it
        // reports back through facebookAuthCallback.
        facebookAuthFragment = new FacebookAuthFragment();
        facebookAuthFragment.setListener(facebookAuthCallback);
        facebookAuthFragment.setUseSessionPermissions(false);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(facebookAuthFragment, "facebookAuthFragment");
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903165, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is inflated only once, so a kept instance reuses it when the view is rebuilt;
        // the rows are looked up again each time.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(2130903240, null);
        }

        contactsRow = headerView.findViewById(2131821244);
        setRowTitle(contactsRow, 2131296493);
        setRowIcon(contactsRow, 2130838239);

        facebookRow = headerView.findViewById(2131821245);
        setRowTitle(facebookRow, 2131296569);
        setRowIcon(facebookRow, 2130838240);

        twitterRow = headerView.findViewById(2131821246);
        setRowTitle(twitterRow, 2131297210);
        setRowIcon(twitterRow, 2130838242);

        hintText = (TextView) headerView.findViewById(2131820809);
        hintText.setText(Html.fromHtml(getString(2131297096)));
        EntitySpanFactory.applyLinkStyle(hintText);
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
        // The hint only becomes visible when the mapper is enabled; otherwise it keeps whatever
        // visibility the layout gives it.
        if (AuthorInteractionMapper.isEnabled()) {
            hintText.setVisibility(View.VISIBLE);
        }

        TextView instructionsView = DimensionUtil.createHintView(getActivity(), getString(2131297103));
        RelativeLayout layout = (RelativeLayout) headerView.findViewById(2131821247);
        // The header outlives the view when the instance is kept, so its earlier hint goes first.
        layout.removeAllViews();
        layout.addView(instructionsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The search row comes from the fragment's own view, not from the header.
        if (view != null) {
            searchRow = view.findViewById(2131821052);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList needs the header rows found in onViewCreated, which runs before this callback.
        setupList();
    }

    @Override
    public boolean shouldRetainInstance() {
        return retainInstance;
    }

    @Override
    public void refresh() {
        loadFriendSuggestions();
        // A refresh always restarts paging at offset 0, so the result replaces the current list.
        fetchSuggestions(0);
    }

    /**
     * Every call routed through this callback shares one request id; fetchSuggestions and
     * hideProgress check that id to see whether a page is in flight.
     */
    protected ApiCallback<FollowSuggestionsResponse> suggestionsCallback = new ApiCallback<FollowSuggestionsResponse>() {
        @Override
        public void onError(String message) {
            FollowSuggestionListFragment.this.hideProgress();
            FollowSuggestionListFragment.this.handleError();
        }

        @Override
        public void onFailure(String message) {
            FollowSuggestionListFragment.this.hideProgress();
            FollowSuggestionListFragment.this.handleFailure();
        }

        @Override
        public void onSuccess(FollowSuggestionsResponse result) {
            FollowSuggestionListFragment.this.updateSuggestions(result);
        }

        @Override
        public Context getContext() {
            return FollowSuggestionListFragment.this.getActivity();
        }
    };

    /**
     * Fetches 25 suggestions from the given offset. A call made while a request is running is
     * dropped, and offset is left alone, so the pending response is still merged under the offset
     * it was sent with.
     */
    public void fetchSuggestions(int offset) {
        if (!ApiClient.getInstance().isRunning(suggestionsCallback.getRequestId())) {
            this.offset = offset;
            ApiClient.getInstance().submit(
                    ApiRequests.followSuggestions(25, offset,
                            suggestionData != null ? suggestionData.getRequestIntent() : null),
                    suggestionsCallback);
        }
    }

    @Override
    public void setupList() {
        super.setupList();

        // The merged adapter is rebuilt on every setup; the header is added before the suggestions
        // so it scrolls with the list.
        listAdapter = new com.commonsware.cwac.merge.MergeAdapter();
        // A new list adapter is built on every setup, but the row adapter is reused while the
        // activity it loads photos for is the same.
        if (suggestionRowAdapter == null || suggestionRowAdapter.getContext() != getActivity()) {
            suggestionRowAdapter = new SuggestionAdapter(getActivity());
        }
        // Needs the row views from onViewCreated and searchRow from the fragment view, so it must
        // run after both exist.
        setupClickListeners();

        listAdapter.addView(headerView);
        suggestionAdapter = new FollowSuggestionsAdapter(getActivity(), suggestionRowAdapter);
        // Passes the live list, so items appended by addSuggestions show up after
        // notifyDataSetChanged without being passed again.
        suggestionAdapter.setSuggestions(suggestionData.getSuggestions());
        listAdapter.addAdapter(suggestionAdapter);

        ListView listView = getListView();
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(getScrollListener());
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onListScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This listener replaces the paging one set above, so it pages the list as well.
                onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    /**
     * The connected marker follows the current user's Twitter and Facebook links each time the
     * list is set up; the contacts row is always marked.
     */
    private void setupClickListeners() {
        boolean isConnected = isTwitterLinked();
        setRowConnected(twitterRow, isConnected);
        twitterRow.setOnClickListener(twitterClickListener);

        isConnected = isFacebookLinked();
        setRowConnected(facebookRow, isConnected);
        facebookRow.setOnClickListener(facebookClickListener);

        setRowConnected(contactsRow, true);
        contactsRow.setOnClickListener(contactsClickListener);

        searchRow.setOnClickListener(searchClickListener);
    }

    /**
     * Uses INVISIBLE, not GONE, so the row keeps the space of the marker when it is hidden.
     */
    private void setRowConnected(View row, boolean connected) {
        if (connected) {
            View tv = row.findViewById(2131821249);
            tv.setBackgroundResource(2130838238);
            tv.setVisibility(View.VISIBLE);
        } else {
            row.findViewById(2131821249).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the title and removes the row's second text line from the layout.
     */
    private void setRowTitle(View row, int stringId) {
        ((TextView) row.findViewById(2131820852)).setText(stringId);
        View tv = row.findViewById(2131820853);
        tv.setVisibility(View.GONE);
    }

    private void setRowIcon(View row, int imageId) {
        SquircleImageView imageView = (SquircleImageView) row.findViewById(2131821225);
        imageView.setImageDrawable(getResources().getDrawable(imageId));
    }

    /**
     * Loading stays on only while a suggestions request with this callback's id is still running.
     */
    public void hideProgress() {
        setLoading(ApiClient.getInstance().isRunning(suggestionsCallback.getRequestId()));
    }

    public void updateSuggestions(FollowSuggestionsResponse result) {
        // A null response, or one with no items, changes nothing.
        List<FollowSuggestion> suggestions = (result == null) ? null : result.getItems();

        if (suggestions != null) {
            // The flag is set only when a page comes back empty, and loadMore stops fetching once
            // it is set; for example, 25 items leave it false and 0 items set it true.
            suggestionData.setHasMoreData(suggestions.size() == 0);
            if (offset == 0) {
                suggestionData.setSuggestions(suggestions);
                // After a replacement the adapter must be given the new list object, because it
                // still holds the old one.
                if (suggestionAdapter != null) {
                    suggestionAdapter.setSuggestions(suggestionData.getSuggestions());
                }
            } else {
                suggestionData.addSuggestions(suggestions);
            }

            if (suggestionAdapter != null) {
                suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onProfileClick(view);
        }
    };

    /**
     * The user comes from the row view's tag. The profile opens through the parent fragment under
     * request code 500, the code that onActivityResult handles.
     */
    void onProfileClick(View view) {
        User user = (User) view.getTag(R.id.contact_row_user);
        if (user != null) {
            track(ActionFactory.FollowFriends.profileClick(user.getId()));
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
            intent.putExtra(ProfileFragment.EXTRA_USER_PARCEL, user);
            getParentFragment().startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Do nothing
    }

    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onFacebookClick(view);
        }
    };

    /**
     * If Facebook is already linked, contacts open at once; otherwise permissions are requested,
     * and facebookAuthCallback opens contacts after they are granted.
     */
    void onFacebookClick(View v) {
        if (isFacebookLinked()) {
            track(ActionFactory.FollowFriends.Facebook.click());
            openContactsFor(AuthProvider.FACEBOOK);
        } else {
            requestFacebookPermissions();
        }
    }

    private View.OnClickListener twitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onTwitterClick(view);
        }
    };

    /**
     * If Twitter is not linked, TwitterAuthActivity is started under code 510; on RESULT_OK,
     * onActivityResult refreshes and then opens the Twitter contacts.
     */
    void onTwitterClick(View v) {
        if (isTwitterLinked()) {
            track(ActionFactory.FollowFriends.Twitter.click());
            openContactsFor(AuthProvider.TWITTER);
        } else {
            startTwitterAuth();
        }
    }

    private View.OnClickListener contactsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onContactsClick(view);
        }
    };

    /**
     * Checks run in this order: granted opens contacts; blocked offers the settings screen; a
     * pending rationale shows a popup with a grant action; anything else asks the system directly
     * under code 101.
     */
    void onContactsClick(View v) {
        if (App.getInstance().getPermissions().hasContactsPermission(getContext())) {
            openContacts();
            // Records that the permission was asked for, the same flag onRequestPermissionsResult
            // sets after a final denial.
            App.getInstance().getPermissions().setContactsPermissionRequested(getActivity(), true);
        } else if (App.getInstance().getPermissions().isContactsPermissionBlocked(getActivity())) {
            showSettingsRationale();
        } else if (App.getInstance().getPermissions().shouldShowContactsRationale(getActivity())) {
            showContactsRationale();
        } else {
            App.getInstance().getPermissions().requestContactsPermission(this, 101);
        }
    }

    private void openContacts() {
        track(ActionFactory.FollowFriends.Contacts.click());
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        intent.putExtra(ContactsActivity.EXTRA_NETWORK_TYPE, ContactsActivity.NETWORK_PHONEBOOK);
        startActivity(intent);
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onSearchUsersClick(view);
        }
    };

    void onSearchUsersClick(View v) {
        track(ActionFactory.FollowFriends.searchClick());
        startActivity(new Intent(getActivity(), SearchUsersActivity.class));
    }

    private FacebookAuthFragment.AuthListener facebookAuthCallback = new FacebookAuthFragment.AuthListener() {

        // Refreshes so the newly linked account is reflected, then goes on to the Facebook
        // contacts.
        @Override
        public void onSuccess2() {
            FollowSuggestionListFragment.this.refresh();

            FollowSuggestionListFragment.this.openContactsFor(AuthProvider.FACEBOOK);
        }

        @Override
        public void onFailure() {
        }
    };

    private void openContactsFor(AuthProvider provider) {
        String networkType = null;
        switch (provider) {
            case FACEBOOK:
                networkType = ContactsActivity.NETWORK_FACEBOOK;
                break;
            case TWITTER:
                networkType = ContactsActivity.NETWORK_TWITTER;
                break;
        }

        // Nothing opens unless a network type was chosen and the parent fragment is attached to an
        // activity; the activity is started from the parent fragment.
        if (!TextUtils.isEmpty(networkType) &&
                getParentFragment() != null &&
                getParentFragment().getActivity() != null) {

            Intent intent = new Intent(getParentFragment().getActivity(), ContactsActivity.class);
            intent.putExtra(ContactsActivity.EXTRA_NETWORK_TYPE, networkType);
            getParentFragment().startActivity(intent);
        }
    }

    @Override
    protected void notifyDataChanged() {
        // Requires setupList to have run, since suggestionAdapter is only assigned there.
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadMore() {
        // The next offset is the current list size; with 50 items loaded, the request asks for
        // items from 50 on.
        if (!suggestionData.hasMoreData()) {
            fetchSuggestions(suggestionData.getSuggestions().size());
        }
    }

    private void loadFriendSuggestions() {
        boolean wifiConnected = ConnectivityUtils.isWifiConnected(getActivity());
        boolean mobileConnected = ConnectivityUtils.isMobileConnected(getActivity());
        // The request carries the current Wi-Fi and mobile connection state.
        ApiRequests.UserAndSettingsRequest request =
                new ApiRequests.UserAndSettingsRequest(null, null, wifiConnected, mobileConnected);
        // Storing runs on the IO scheduler and results arrive on the main thread. Loading shows on
        // subscribe and clears on completion or error. onRequestResult only runs for items that
        // storeUserAndSettings emits, so an empty result clears loading without calling
        // onRefreshComplete.
        ApiClient.getInstance().observe(request).compose(lifecycleTransformer()).observeOn(rx.schedulers.Schedulers.io())
                .concatMap(FollowSuggestionListFragment::storeUserAndSettings).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(this::disableSocialSync).doOnTerminate(this::enableSocialSync).subscribe(this::onRequestResult);
    }

    // Saves the fetched user and settings; emits nothing when either part is missing.
    static rx.Observable storeUserAndSettings(ApiResponse apiResult) {
        Settings settings = null;
        rx.Observable observable;
        // The combined result holds the user response first and the settings response second.
        if (apiResult.getResult() != null && ((TwoResponses) apiResult.getResult()).getResponse1().getResult() != null
                && ((TwoResponses) apiResult.getResult()).getResponse2().getResult() != null) {
            UserResponse userResponse = (UserResponse) ((TwoResponses) apiResult.getResult()).getResponse1().getResult();
            User user;
            if (userResponse == null) {
                user = null;
            } else {
                user = userResponse.getUser();
            }
            SettingsResponse settingsResponse =
                    (SettingsResponse) ((TwoResponses) apiResult.getResult()).getResponse2().getResult();
            if (settingsResponse != null) {
                settings = settingsResponse.getSettings();
            }
            // merge subscribes to both saves and passes on whatever either emits; if the user or
            // the settings are missing, nothing is saved.
            observable = settings != null && user != null
                    ? rx.Observable.merge(CurrentUserHolder.get().saveUser(user), CurrentUserHolder.get().saveSettings(settings))
                    : rx.Observable.empty();
        } else {
            observable = rx.Observable.empty();
        }
        return observable;
    }

    /**
     * Holds the suggestion state that paging and profile results update.
     */
    protected static class SuggestionData {
        private String requestIntent;
        private List<FollowSuggestion> suggestions;
        private boolean hasMoreData;

        public SuggestionData() {
            suggestions = new ArrayList<FollowSuggestion>();
            hasMoreData = false;
        }

        public String getRequestIntent() {
            return requestIntent;
        }

        public void setRequestIntent(String requestIntent) {
            this.requestIntent = requestIntent;
        }

        public List<FollowSuggestion> getSuggestions() {
            return suggestions;
        }

        /**
         * Stores the caller's list itself, so later appends go into that same object.
         */
        public void setSuggestions(List<FollowSuggestion> suggestions) {
            this.suggestions = suggestions;
        }

        /**
         * Does nothing while the list is null.
         */
        public void addSuggestions(List<FollowSuggestion> suggestions) {
            if (this.suggestions != null) {
                this.suggestions.addAll(suggestions);
            }
        }

        /**
         * Swaps in the returned user for the first suggestion whose user id matches, then stops
         * looking.
         */
        public void updateUser(User user) {
            if (user != null) {
                for (FollowSuggestion suggestion : suggestions) {
                    if (suggestion.getUser().getId().equals(user.getId())) {
                        suggestion.setUser(user);
                        break;
                    }
                }
            }
        }

        public boolean hasMoreData() {
            return hasMoreData;
        }

        public void setHasMoreData(boolean moreData) {
            hasMoreData = moreData;
        }
    }

    /**
     * Shows loading while the user and settings request is active; enableSocialSync clears it when
     * the request ends.
     */
    void disableSocialSync() {
        setLoading(true);
    }

    void enableSocialSync() {
        setLoading(false);
    }

    /**
     * The emitted value is not used; any save result finishes the refresh.
     */
    void onRequestResult(Object ignore) {
        onRefreshComplete();
    }

    // TWITTER ///////////////////////
    private boolean isTwitterLinked() {
        return CurrentUserHolder.get().isTwitterConnected();
    }

    private void startTwitterAuth() {
        Intent intent = new Intent(getActivity(), TwitterAuthActivity.class);
        getParentFragment().startActivityForResult(intent, 510);
    }

    // FACEBOOK //////////////////////////
    private boolean isFacebookLinked() {
        return CurrentUserHolder.get().isFacebookConnected();
    }

    /**
     * Asks for permissions only when the auth fragment reports they are not all held yet.
     */
    public void requestFacebookPermissions() {
        if (!facebookAuthFragment.hasPermissions(permissions, permissionRationales)) {
            facebookAuthFragment.requestPermissions(permissions, permissionRationales);
        }
    }

    // ON ACTIVITY RESULT /////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces the matching suggestion's user with the one the profile returned,
                    // then redraws the rows.
                    if (data.getExtras().containsKey(ProfileFragment.EXTRA_USER_PARCEL_RETURN)) {
                        User user = (User) data.getExtras().get(ProfileFragment.EXTRA_USER_PARCEL_RETURN);
                        suggestionData.updateUser(user);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 510:
                if (resultCode == Activity.RESULT_OK) {
                    refresh();

                    openContactsFor(AuthProvider.TWITTER);
                }
                break;
        }
    }

    // PERMISSIONS //////////////////////////
    // ON REQUEST PERMISSIONS RESULT /////////////////
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Only a contacts request with exactly one result is handled.
        if (requestCode == 101 && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContacts();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                    && !App.getInstance().getPermissions().shouldShowContactsRationale(getActivity())) {
                App.getInstance().getPermissions().setContactsPermissionRequested(getActivity(), true); // Don't show over and over.
                showSettingsRationale();
            }
        }
    }

    /**
     * Shows nothing if PopupManager returns no popup. The click handler goes on the message text,
     * and the popup slides in at the bottom over 275 ms and dismisses itself.
     */
    private void showPopupMessage(int titleTextResId, int messageTextResId,
            View.OnClickListener clickListener) {
        popup = PopupManager.getInstance().createPopup(getActivity());
        if (popup == null) {
            return;
        }
        ViewGroup container = popup.getContainer();
        View popupView = LayoutInflater.from(getActivity()).inflate(2130903442, container,
                false);

        TextView tv = (TextView) popupView.findViewById(2131821632);
        tv.setText(titleTextResId);

        tv = (TextView) popupView.findViewById(2131821631);

        tv.setText(messageTextResId);
        tv.setOnClickListener(clickListener);

        popup.setGravity(Gravity.BOTTOM);
        popup.setShowDuration(275L);
        popup.setHideDuration(275L);
        popup.setAutoDismiss(true);
        popup.show(popupView);
    }

    void onPermissionGrantClick(View v) {
        App.getInstance().getPermissions().requestContactsPermission(this, 101);
    }

    void showContactsRationale() {
        showPopupMessage(2131296494,
                2131296650,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPermissionGrantClick(v);
                    }
                });
    }

    void showSettingsRationale() {
        showPopupMessage(2131296494,
                2131296427,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAppSettings(v);
                    }
                });

    }

    /**
     * Opens this app's details screen in system settings; no case in onActivityResult handles code
     * 101, so the result is not acted on here.
     */
    void openAppSettings(View v) {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(i, 101);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding dismisses the popup; becoming visible leaves it as it is.
        if (!isVisibleToUser && popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Row adapter for suggestions: row clicks go to onProfileClick, and follow and unfollow keep
     * the base behavior and add an analytics event.
     */
    public class SuggestionAdapter extends ContactRowBase {
        public SuggestionAdapter(Context context) {
            super(context);
        }

        public View.OnClickListener getClickListener() {
            return FollowSuggestionListFragment.this.itemClickListener;
        }

        @Override
        public void onFollowClick(User user, Button followButton) {
            super.onFollowClick(user, followButton);

            FollowSuggestionListFragment.this.track(ActionFactory.FollowFriends.followClick(user.getId()));
        }

        @Override
        public void onUnfollowClick(User user,
                Button followButton) {
            super.onUnfollowClick(user, followButton);

            FollowSuggestionListFragment.this.track(ActionFactory.FollowFriends.unfollowClick(user.getId()));
        }
    }
}
