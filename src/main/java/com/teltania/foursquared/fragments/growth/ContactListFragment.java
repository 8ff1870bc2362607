/*
 * Builds a sectioned contact list for one contact source and lets the user pick whom to follow,
 * unfollow or invite. After the source's API call fills ContactData, populateList splits the
 * returned users by follow status. It merges the sections, with optional headers, into one
 * MergeAdapter. Row clicks, select-all toggles and profile results all write into the shared
 * ContactData maps, and those maps drive both row rendering and saveSelections. A text filter
 * narrows every section at once. Subclasses supply the source, the request and several display
 * switches through the abstract and overridable hooks.
 */
package com.teltania.foursquared.fragments.growth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequestFactory;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.contacts.FriendState;
import com.ixtaren.common.app.selection.SelectionState;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.core.fragments.BaseListWithViewAndHeaderFragment;
import com.ixtaren.common.app.support.ListViewPositionSaver;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.FollowUser;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.model.ContactsResult;
import com.teltania.foursquared.widget.ContactRowBase;
import com.teltania.foursquared.widget.FollowUserListAdapter;
import com.teltania.foursquared.widget.InviteListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class ContactListFragment extends BaseListWithViewAndHeaderFragment {
    private static final String simpleName = ContactListFragment.class.getSimpleName();

    /**
     * Key under which each section header's select-all view stores its current checked flag as a
     * Boolean; onSelectAllClicked reads and flips it.
     */
    private static final int selectedTagKey = ("com.teltania.foursquared" + simpleName + ".TAG_SELECTED").hashCode();

    /**
     * Rebuilt from scratch on every populateList call; it concatenates the header views and
     * section adapters in the order they are added.
     */
    protected MergeAdapter sectionAdapter;
    /**
     * Row adapter created once by createFriendsSection and handed to both follow sections, so both
     * render rows through the same FollowRowAdapter.
     */
    protected ContactRowAdapter contactAdapter;
    /**
     * Holds the users populateList finds not yet followed; saveSelections sends a follow request
     * for those whose state is 2.
     */
    private FollowUserListAdapter friendsList;
    /**
     * Holds the users UserUtils reports as already followed; saveSelections unfollows those whose
     * state was set to 0.
     */
    private FollowUserListAdapter otherList;
    /**
     * Contacts without an account, with their invite state taken from ContactData's suggestion
     * map.
     */
    private InviteListAdapter suggestionsList;

    /**
     * Stay null until a non-empty section gets a header; the filter watcher toggles the two follow
     * headers, and headerFilterListener updates the suggestions one.
     */
    private View friendsHeader;
    private View otherHeader;
    private View suggestionsHeader;
    /**
     * Created in onCreate and kept across list rebuilds, so selections survive each populateList
     * call.
     */
    protected ContactData contactData;
    
    /**
     * Forwards selection changes of suggested contacts.
     */
    InviteListAdapter.OnSelectionChangedListener userActionListener = new InviteListAdapter.OnSelectionChangedListener() {

        @Override
        public void onSelectionChanged(CompactUser user, int followLevel) {
            // Routed through the overridable onFollowChanged so subclasses can change the pending
            // and suggestion bookkeeping.
            onFollowChanged(user, followLevel);
        }
    };

    /**
     * Opens the profile of the clicked user.
     */
    private OnClickListener inviteClickListener = v -> onProfileClicked(v);

    /**
     * Registered by setupFilter and removed in onDestroy; only onTextChanged does any work.
     */
    private TextWatcher filterWatcher = new TextWatcher() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke refilters all three sections with the same text; only the suggestions
            // filter reports back to update its header.
            friendsList.getFilter().filter(s, filterListener);
            otherList.getFilter().filter(s, filterListener);
            suggestionsList.getFilter().filter(s, headerFilterListener);

            // With the filter cleared, the follow headers come back and the list jumps to the top;
            // while filtering they are hidden, so only matching rows show.
            if (TextUtils.isEmpty(s.toString())) {
                sectionAdapter.setActive(otherHeader, true);
                sectionAdapter.setActive(friendsHeader, true);
                getListView().setSelection(0);
            } else {
                sectionAdapter.setActive(otherHeader, false);
                sectionAdapter.setActive(friendsHeader, false);
            }
        }
    };

    /**
     * Does nothing; it exists only so the follow sections can be filtered with a callback.
     */
    private Filter.FilterListener filterListener = count -> {
    };

    private Filter.FilterListener headerFilterListener = new Filter.FilterListener() {

        @Override
        public void onFilterComplete(int count) {
            // Skips the update when the subclass reports no active filter or when no suggestions
            // header was built.
            if (!isFilterActive() || suggestionsHeader == null) {
                return;
            }

            String title = getFilterResultText(count);

            if (suggestionsHeader != null) {
                // Hides the suggestions header when no suggestion matches and otherwise refreshes
                // its text; this is the same view that createSectionHeader fills with the title.
                suggestionsHeader.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                TextView text = (TextView) suggestionsHeader.findViewById(2131821238);
                text.setText(title);
            }
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists, so populateList can rely on a non-null ContactData from
        // initViews on.
        contactData = new ContactData();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903151, container, false);

        View filterContainer = root.findViewById(R.id.textFilterContainer);
        if (filterContainer != null) {
            // The filter row is shown or hidden once, here, based on the subclass's
            // isFilterVisible.
            filterContainer.setVisibility(isFilterVisible() ? View.VISIBLE : View.GONE);
        }

        return root;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(2131296589);
        KeyboardUtils.hideKeyboard(getActivity());

        initViews();

        // The first page with no active filter is built by initViews from cached data only; any
        // other case also starts the contact request.
        if (isFirstPage() && !isFilterActive()) {
            return;
        }
        loadContacts(false);
    }

    /**
     * Added as a source to every FriendState this fragment creates; a value of 1 is also passed to
     * InviteListAdapter as a flag.
     */
    protected abstract int getSourceType();

    protected abstract String getSourceName();

    /**
     * Its request id tells updateInviteState whether a load is in flight, and its hasData decides
     * hasContacts.
     */
    protected abstract ApiCallback<? extends FoursquareType> getContactSource();

    protected abstract ApiRequest2 getContactRequester();

    public abstract boolean isFirstPage();

    protected abstract boolean isFilterActive();

    protected abstract boolean isFilterVisible();

    protected abstract boolean isInviteVisible();

    /**
     * Rebuilds the sections from contactData and re-registers the filter watcher; subclasses call
     * it after new data arrives.
     */
    protected void reloadContent() {
        populateList();
        setupFilter();
    }

    protected void onResponse(ApiError error) {
        // No action by default
    }
    
    protected void onPrepare() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (getFilterEditText() != null) {
            getFilterEditText().removeTextChangedListener(filterWatcher);
        }
    }

    /**
     * Used to determine if we should sort the contacts alphabetically or just take them in order.
     *
     * @return True if the contacts should be sorted, false otherwise.
     */
    protected boolean shouldSortContacts() {
        return true;
    }

    /**
     * Used to organize the display: when true, the friends section comes before the other section.
     *
     * @return true if the friends section comes before the other section
     */
    protected boolean friendsFirst() {
        return true;
    }

    /**
     * @return True if we should show headers for each section, false otherwise.
     */
    protected boolean showSectionHeaders() {
        return true;
    }

    /**
     * Subclasses should display their own appropriate messaging
     */
    protected String getEmptyMessage() {
        return getString(2131296590, getSourceName());
    }

    /**
     * Only stores the result; nothing is shown until populateList runs again.
     */
    protected void setData(ContactsResult contacts) {
        contactData.setContacts(contacts);

    }

    /**
     * Title of the already-followed section, with a singular string when total is 1 and otherwise
     * one formatted with the count and source name.
     */
    protected String getSectionTitle(int total) {
        if (total == 1) {
            return getString(2131296630, getSourceName());
        }
        return getString(2131296627, total, getSourceName());
    }

    protected String getResultsTitle(int total) {
        // Picks the singular string only when total is exactly 1; for example, 0 or 5 both use the
        // plural form with the count.
        return getString((total == 1) ? 2131296827 : 2131296752, total);
    }

    protected String getFilterResultText(int total) {
        return getString(2131296364);
    }
    
    protected FollowUserListAdapter createFriendsSection() {
        if (contactAdapter == null) {
            // The row adapter is created lazily here, so both follow sections built in one
            // populateList share it.
            contactAdapter = new FollowRowAdapter(getActivity());
        }
        return new FollowUserListAdapter(getActivity(), contactAdapter, false);
    }

    protected InviteListAdapter createSuggestionsSection() {
        // The suggestion adapter reports selection changes to userActionListener, which updates
        // ContactData through onFollowChanged.
        return new InviteListAdapter(getActivity(), userActionListener, getSourceType() == 1);
    }

    /**
     * Tells us whether we have the suggestions header bar containing message from {@link #getFilterResultText(int)} populated
     */
    protected boolean showSuggestionsHeader() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();

        setupActionBar();
        populateList();
        setupFilter();
    }

    public void updateInviteState() {
        // The invite controls and the refresh indicator show exactly while the source's request is
        // still pending in ApiClient.
        boolean visible = ApiClient.getInstance().isRequestPending(getContactSource().getRequestId());

        setInviteVisible(visible);
        setRefreshing(visible);
    }

    /**
     * The invite controls are busy while the contacts load.
     */
    public void setInviteVisible(boolean visible) {
        setInviteLoading(visible);
    }

    public void setInviteLoading(boolean loading) {
        setProgressVisible(loading);
    }

    /**
     * A message (and icon) in place of the list, e.g. a hint what to search for.
     */
    protected void setMessage(String message, int iconId) {
        showEmptyView(message, iconId);
    }

    public void setupActionBar() {
        // Assumes the host activity is an AppCompatActivity; a missing action bar is tolerated.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void populateList() {
        // Lets focusable views inside rows, such as the follow buttons, take focus.
        getListView().setItemsCanFocus(true);
        getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        getListView().setDivider(getResources().getDrawable(2130837893));

        // A fresh merge adapter and fresh section adapters are built each time, so headers are
        // re-added only once per rebuild.
        sectionAdapter = new MergeAdapter();
        friendsList = createFriendsSection();
        otherList = createFriendsSection();
        suggestionsList = createSuggestionsSection();

        ContactsResult mContacts = contactData.getContacts();

        if (mContacts != null) {
            Group<FollowUser> friendsTemp = new Group<FollowUser>();
            Group<FollowUser> otherTemp = new Group<FollowUser>();

            final Group<FollowUser> groupFollowUsers = mContacts.getFollowUsers();
            if (groupFollowUsers != null) {

                // Entries without a user are skipped, so they appear in neither section.
                for (FollowUser user : groupFollowUsers) {
                    if (user.getUser() == null) {
                        continue;
                    }

                    if (UserUtils.isFollowing(user.getUser())) {
                        friendsTemp.add(user);
                    } else {
                        otherTemp.add(user);
                    }
                }
            }

            // Both follow groups are sorted by first name, with null names first; for example,
            // [null, "Ann", "Bob"].
            if (shouldSortContacts()) {
                Collections.sort(otherTemp, new FollowUserComparator());
                Collections.sort(friendsTemp, new FollowUserComparator());
            }

            // The not-yet-followed users go into friendsList and the followed ones into otherList,
            // matching how saveSelections turns them into follow and unfollow requests.
            friendsList.setUsers(otherTemp);
            otherList.setUsers(friendsTemp);

            Group<CompactUser> groupNonFoursquareUsers = mContacts.getNonFoursquareUsers();
            if (shouldSortContacts() && groupNonFoursquareUsers != null) {
                // Sorts the result's own group in place, so the stored ContactsResult keeps the
                // sorted order.
                Collections.sort(groupNonFoursquareUsers, new FirstNameComparator());
            }
            suggestionsList.setUsers(groupNonFoursquareUsers);

            final boolean hasFollowUsers = groupFollowUsers != null;
            final boolean hasNonFoursquareUsers = groupNonFoursquareUsers != null;
            // The adapter is attached only when at least one group came back; if both are null,
            // the previous adapter stays on the list.
            if (hasFollowUsers || hasNonFoursquareUsers) {
                if (hasFollowUsers) {
                    // friendsFirst only swaps the order in which the two follow sections and their
                    // headers are added to the merge adapter.
                    if (friendsFirst()) {
                        addFriendsSection(otherTemp, groupFollowUsers);
                        addOtherSection(friendsTemp);
                    } else {
                        addOtherSection(friendsTemp);
                        addFriendsSection(otherTemp, groupFollowUsers);
                    }
                }

                // With the default showSuggestionsHeader of false, contacts without an account are
                // never added to the merge adapter, although suggestionsList still holds them.
                if (hasNonFoursquareUsers && showSuggestionsHeader()) {
                    String title = getFilterResultText(groupNonFoursquareUsers.size());
                    if (groupNonFoursquareUsers.size() > 0) {
                        suggestionsHeader = createSectionHeader(getActivity(), title, false, false, null);
                        sectionAdapter.addView(suggestionsHeader);
                    }

                    suggestionsList.setStates(contactData.getSuggestionStates());
                    suggestionsList.setUsers(groupNonFoursquareUsers);
                    sectionAdapter.addAdapter(suggestionsList);
                }

                // Captures the scroll position before the new adapter resets the list, so a
                // rebuild after a follow change keeps the user's place.
                ListViewPositionSaver listViewPosotionSaver = new ListViewPositionSaver(getListView());
                setListAdapter(sectionAdapter);
                listViewPosotionSaver.restorePosition(getListView());
            }

            // The empty view shows only when both groups are present and both empty; one null
            // group and one empty group leaves it hidden.
            setEmptyState(groupFollowUsers != null && groupFollowUsers.size() == 0
                    && groupNonFoursquareUsers != null && groupNonFoursquareUsers.size() == 0);
        } else {
            setEmptyState(true);
        }
    }

    /**
     * Adds the not-yet-followed section; the first argument fills the rows and the second only
     * sizes the header title.
     */
    protected void addFriendsSection(Group<FollowUser> facebookFollowUsers, Group<FollowUser> groupFollowUsers) {
        boolean checked = false;

        int countFollowing = 0;
        if (contactData != null) {
            countFollowing = contactData.countFriends();
        }

        // The select-all box starts checked when the count of states set to 2 equals the number of
        // rows; for example, 3 rows with 3 selected states. Because the count covers every known
        // state, states outside these rows also count.
        if (isInviteVisible() && facebookFollowUsers.size() > 0 && facebookFollowUsers.size() == countFollowing) {
            checked = true;
        }

        String title = getResultsTitle(groupFollowUsers.size());

        // No header is added for an empty section, so friendsHeader may stay null or keep a header
        // from an earlier rebuild.
        if (showSectionHeaders() && facebookFollowUsers.size() > 0) {
            friendsHeader = createSectionHeader(getActivity(), title, isInviteVisible(), checked, sectionClickListener);
            sectionAdapter.addView(friendsHeader);
        }

        // Both follow sections read the same friend-state map, so a change made through one row
        // adapter shows in every row for that user.
        friendsList.setStates(contactData.getFriendStates());
        friendsList.setUsers(facebookFollowUsers);
        sectionAdapter.addAdapter(friendsList);
    }

    protected void addOtherSection(Group<FollowUser> friendsTemp) {
        String title = getSectionTitle(friendsTemp.size());

        // The followed section's header never has a select-all button.
        if (showSectionHeaders() && friendsTemp.size() > 0) {
            otherHeader = createSectionHeader(getActivity(), title, false, false, null);
            sectionAdapter.addView(otherHeader);
        }

        otherList.setStates(contactData.getFriendStates());
        otherList.setUsers(friendsTemp);
        sectionAdapter.addAdapter(otherList);
    }

    public void setEmptyState(boolean show) {
        if (show) {
            showEmptyView(getEmptyMessage(), 0);
        } else {
            hideEmptyView();
        }
    }

    /**
     * Inflated without a parent, so the header has no parent layout parameters until the list
     * attaches it.
     */
    private static View createSectionHeader(Context context, String title, boolean showButton, boolean checked, OnClickListener listener) {
        View result = LayoutInflater.from(context).inflate(2130903236, null);

        TextView titleTextView = (TextView) result.findViewById(2131821238);
        // The title is upper-cased with the device's default locale.
        titleTextView.setText(title.toUpperCase(Locale.getDefault()));

        TextView selectAllTextView = (TextView) result.findViewById(2131821239);
        // The select-all view shows only when both a button is requested and a listener is given;
        // its tag is seeded with the starting checked flag, which onSelectAllClicked later flips.
        if (showButton) {
            if (listener != null) {
                selectAllTextView.setTag(selectedTagKey, Boolean.valueOf(checked));
                selectAllTextView.setVisibility(View.VISIBLE);
                selectAllTextView.setOnClickListener(listener);
            } else {
                selectAllTextView.setVisibility(View.GONE);
            }
        } else {
            selectAllTextView.setVisibility(View.GONE);
        }

        return result;
    }

    protected void setupFilter() {
        setFilterHint(getString(R.string.friend_mentions_filter_hint), false);
        addFilterTextWatcher(filterWatcher);
        // Filtering stays disabled until the contact source has data.
        setFilterEnabled(hasContacts());
    }

    /**
     * Whether the contacts are in: the contact source has answered.
     */
    protected boolean hasContacts() {
        return getContactSource().hasData();
    }

    /**
     * Requests the contacts when none are cached or when forceFetch is set. The empty view is
     * hidden during the load. The invite state is refreshed either way.
     */
    protected void loadContacts(boolean forceFetch) {
        if (!hasContacts() || forceFetch) {
            setEmptyState(false);
            ApiClient.getInstance().execute(getContactRequester(), getContactSource());
        }
        updateInviteState();
    }

    void onProfileClicked(View v) {
        // The row adapter is expected to store the user in the row view's tag under
        // contact_row_user; a view without it does nothing.
        User user = (User) v.getTag(R.id.contact_row_user);
        if (user != null) {

            logProfileView(user);

            Intent intent = FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
            intent.putExtra(ProfileFragment.EXTRA_USER_ID, user);
            // The request code 500 is the one onActivityResult matches to apply the profile's
            // returned follow state.
            startActivityForResult(intent, 500);
        }
    }

    protected void onFollowChanged(CompactUser user, int followLevel) {
        // A follow level of 1 drops the user from the pending list and any other level adds it
        // again. The suggestion state becomes 0 for any non-zero level, so levels 1 or 2 give 0
        // and level 0 gives 1.
        if (followLevel == 1) {
            contactData.removePending(user);
        } else {
            contactData.addPending(user);
        }
        // setSuggestionState expects an entry for this id, as populateSelectionState creates for
        // each contact without an account.
        contactData.setSuggestionState(user.getId(), followLevel != 0 ? 0 : 1);
        sectionAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 500: {
            if (resultCode == Activity.RESULT_OK) {
                User returnedUser = data.getParcelableExtra(ProfileFragment.EXTRA_USER_PARCEL_RETURN);
                if (returnedUser != null) {
                    // Replaces the user's entry in the stored result and updates their friend
                    // state, then rebuilds the list so the row moves to the matching section.
                    contactData.updateFollow(new FollowUser(returnedUser));
                    populateList();
                }
            }
            break;
        }
        default: {
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
        }
    }
    
    /**
     * Merges one source's result into the shared state maps. A user already known only gains this
     * source, so their first-recorded state is kept.
     */
    protected void populateSelectionState(ContactsResult contacts) {
        if (contacts != null) {
            HashMap<String, FriendState> friends = contactData.getFriendStates();
            HashMap<String, FriendState> suggestions = contactData.getSuggestionStates();

            // Assumes both groups of the result are non-null; only a null contacts argument is
            // guarded.
            for (FollowUser followUser : contacts.getFollowUsers()) {
                User user = followUser.getUser();
                if (user == null) {
                    continue;
                }

                if (friends.containsKey(user.getId())) {
                    friends.get(user.getId()).addSource(Integer.valueOf(getSourceType()));
                    continue;
                }

                FriendState state = new FriendState();
                // New entries start at state 2 when the user is already a friend, already followed
                // or has a follow pending; otherwise FriendState keeps its own default.
                if (UserUtils.isFriend(user) || UserUtils.isFollowing(user) || UserUtils.isFollowPending(user)) {
                    state.setState(2);
                }

                state.addSource(Integer.valueOf(getSourceType()));
                friends.put(user.getId(), state);
            }

            for (CompactUser user : contacts.getNonFoursquareUsers()) {
                if (suggestions.containsKey(user.getId())) {
                    suggestions.get(user.getId()).addSource(Integer.valueOf(getSourceType()));
                    continue;
                }

                FriendState state = new FriendState();
                state.addSource(Integer.valueOf(getSourceType()));
                suggestions.put(user.getId(), state);
            }
        }
    }

    /**
     * Sends one bulk follow and one bulk unfollow request built from the current states. Every
     * listed user must have a friend-state entry, as populateSelectionState creates.
     */
    public void saveSelections() {
        HashMap<String, FriendState> friendStates = this.contactData.getFriendStates();

        if (friendsList.getUsers() != null) {
            int count = 0;
            String userIds = null;
            for (FollowUser followUser : friendsList.getUsers()) {
                User user = followUser.getUser();
                if (user == null) {
                    continue;
                }

                if (friendStates.get(user.getId()).getState() == 2) {
                    count++;
                    // Builds a comma-separated id list; for example, selected ids a and b give
                    // "a,b".
                    userIds = userIds == null ? user.getId() : userIds + "," + user.getId();
                }
            }
            // The follow count is logged even when it is zero, but the request is sent only if at
            // least one id was collected.
            logAction(ActionFactory.BulkFollow.followed(count));
            if (!TextUtils.isEmpty(userIds)) {
                ApiClient.getInstance().send(ApiRequestFactory.followUsers(userIds));
            }
        }

        if (otherList.getUsers() != null) {

            String userIds = null;
            for (FollowUser followUser : otherList.getUsers()) {
                User user = followUser.getUser();
                if (user == null) {
                    continue;
                }

                // A followed user whose state was set back to 0, for example through the unfollow
                // button or select-all, is unfollowed.
                if (friendStates.get(user.getId()).getState() == 0) {
                    userIds = userIds == null ? user.getId() : userIds + "," + user.getId();
                }
            }

            if (!TextUtils.isEmpty(userIds)) {
                ApiClient.getInstance().send(ApiRequestFactory.unfollowUsers(userIds));
            }
        }
    }

    private void setAllSelected(boolean selected) {
        // Selecting sets every row in the not-yet-followed section to 2 and deselecting sets it to
        // 0; the followed section is untouched.
        int state = selected ? 2 : 0;
        
        for (FollowUser followUser : friendsList.getUsers()) {
            if (followUser.getUser() != null) {
                contactData.setFriendState(followUser.getUser().getId(), state);
            }
        }
        friendsList.notifyDataSetChanged();
    }

    /**
     * Toggles the selection of the whole friends section.
     */
    private OnClickListener sectionClickListener = v -> onSelectAllClicked(v);

    void onSelectAllClicked(View v) {
        // The tag holds the state before the click, so the new state is its negation; the header
        // must have been built with a listener so that this tag exists.
        boolean selected = !(Boolean) v.getTag(selectedTagKey);
        v.setTag(selectedTagKey, Boolean.valueOf(selected));

        if (selected) {
            logSelectAll();
        }

        TextView tv = (TextView) v;
        // The label switches to match the new selection, and only turning selection on is logged.
        tv.setText(selected ? 2131296461 : 2131297012);

        setAllSelected(selected);
    }
    
    protected void logAddUser(User user) {
        if (user == null) {
            return;
        }
        String userId = user.getId();
        Action a = null;
        // Chooses the analytics action by the concrete subclass; for any other subclass, logAction
        // receives null.
        if (this instanceof PhonebookContactListFragment) {
            a = ActionFactory.FindFriends.Phonebook.addUser(userId);
        } else if (this instanceof FacebookContactListFragment) {
            a = ActionFactory.FindFriends.Facebook.addUser(userId);
        } else if (this instanceof TwitterContactListFragment) {
            a = ActionFactory.FindFriends.Twitter.addUser(userId);
        } else if (this instanceof UserSearchFragment) {
            a = ActionFactory.FindFriends.UserSearch.addUser(userId);
        }
        logAction(a);
    }
    
    protected void logRemoveUser(User user) {
        if (user == null) {
            return;
        }
        String userId = user.getId();
        Action a = null;
        if (this instanceof PhonebookContactListFragment) {
            a = ActionFactory.FindFriends.Phonebook.removeUser(userId);
        } else if (this instanceof FacebookContactListFragment) {
            a = ActionFactory.FindFriends.Facebook.removeUser(userId);
        } else if (this instanceof TwitterContactListFragment) {
            a = ActionFactory.FindFriends.Twitter.removeUser(userId);
        } else if (this instanceof UserSearchFragment) {
            a = ActionFactory.FindFriends.UserSearch.removeUser(userId);
        }
        logAction(a);
    }
    
    /**
     * There is no branch for UserSearchFragment here, so select-all from that subclass logs a null
     * action.
     */
    private void logSelectAll() {
        Action a = null;
        if (this instanceof PhonebookContactListFragment) {
            a = ActionFactory.FindFriends.Phonebook.selectAll();
        } else if (this instanceof FacebookContactListFragment) {
            a = ActionFactory.FindFriends.Facebook.selectAll();
        } else if (this instanceof TwitterContactListFragment) {
            a = ActionFactory.FindFriends.Twitter.selectAll();
        }
        logAction(a);
    }
    
    private void logProfileView(User user) {
        if (user == null) {
            return;
        }
        String userId = user.getId();
        Action a = null;
        if (this instanceof PhonebookContactListFragment) {
            a = ActionFactory.FindFriends.Phonebook.viewProfile(userId);
        } else if (this instanceof FacebookContactListFragment) {
            a = ActionFactory.FindFriends.Facebook.viewProfile(userId);
        } else if (this instanceof TwitterContactListFragment) {
            a = ActionFactory.FindFriends.Twitter.viewProfile(userId);
        } else if (this instanceof UserSearchFragment) {
            a = ActionFactory.FindFriends.UserSearch.viewProfile(userId);
        }
        logAction(a);
    }

    /**
     * Gives every row built from this adapter the profile-opening click listener.
     */
    public class ContactRowAdapter extends ContactRowBase {
        public ContactRowAdapter(Context context) {
            super(context);
        }

        public OnClickListener getClickListener() {
            return inviteClickListener;
        }
    }

    /**
     * Raw Comparator over CompactUser; two null first names compare equal, and a null name sorts
     * before any present name.
     */
    private static class FirstNameComparator implements Comparator, Serializable {
        @Override
        public int compare(Object left, Object right) {
            return compareNames((CompactUser) left, (CompactUser) right);
        }

        public int compareNames(CompactUser left, CompactUser right) {
            String leftCompare = left.getFirstname();
            String rightCompare = right.getFirstname();

            if (leftCompare != null && rightCompare != null) {
                return leftCompare.compareTo(rightCompare);
            }
            // Only reached when at least one name is null; for example, a null left and a present
            // right give 0 - 1 = -1.
            return (leftCompare == null ? 0 : 1) - (rightCompare == null ? 0 : 1);
        }
    }

    private static class FollowUserComparator implements Comparator, Serializable {
        @Override
        public int compare(Object left, Object right) {
            return compareFollowUsers((FollowUser) left, (FollowUser) right);
        }

        /**
         * A missing user or first name sorts before any first name, as in FirstNameComparator.
         */
        public int compareFollowUsers(FollowUser left, FollowUser right) {
            String leftCompare = null;
            String rightCompare = null;

            if (left.getUser() != null) {
                leftCompare = left.getUser().getFirstname();
            }

            if (right.getUser() != null) {
                rightCompare = right.getUser().getFirstname();
            }

            if (leftCompare != null && rightCompare != null) {
                return leftCompare.compareTo(rightCompare);
            }
            return (leftCompare == null ? 0 : 1) - (rightCompare == null ? 0 : 1);
        }
    }

    private class FollowRowAdapter extends ContactRowAdapter {
        public FollowRowAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean isFollowing(User user) {
            // A user without a friend-state entry is shown as not followed.
            FriendState state = contactData.getFriendStates().get(user.getId());
            return state != null && state.getState() == 2;
        }

        @Override
        public void onFollowClick(User user, Button actionBtn) {
            // Updates the button and the shared friend state together. Nothing is sent until
            // saveSelections runs, and the user must already have a friend-state entry.
            setButtonState(true, actionBtn);
            contactData.setFriendState(user.getId(), 2);
            logAddUser(user);
        }

        @Override
        public void onUnfollowClick(User user, Button actionBtn) {
            setButtonState(false, actionBtn);
            contactData.setFriendState(user.getId(), 0);
            logRemoveUser(user);
        }
    }

    /**
     * Per-fragment store of the last contact result plus follow and invite states keyed by user
     * id, together with a list of users with a pending invite.
     */
    protected static class ContactData {
        private HashMap<String, FriendState> friendStates;
        private HashMap<String, FriendState> suggestionStates;
        private List<CompactUser> pendingUsers;
        private ContactsResult contacts;

        public ContactData() {
            friendStates = new HashMap<String, FriendState>();
            suggestionStates = new HashMap<String, FriendState>();
            pendingUsers = new ArrayList<CompactUser>();
        }

        /**
         * Assumes the id is already in the map; unlike putState, it adds no entry.
         */
        public void setFriendState(String id, int state) {
            friendStates.get(id).setState(state);
        }

        public HashMap<String, FriendState> getFriendStates() {
            return friendStates;
        }

        /**
         * Counts across every stored friend state, not only the rows now shown.
         */
        public int countByState(int state) {
            int count = 0;
            for (FriendState fs : friendStates.values()) {
                if (fs.getState() == state) {
                    count++;
                }
            }
            return count;
        }

        public int countFriends() {
            return countByState(2);
        }

        public void setSuggestionState(String id, int state) {
            suggestionStates.get(id).setState(state);
        }

        public HashMap<String, FriendState> getSuggestionStates() {
            return suggestionStates;
        }

        /**
         * The live selections of the users (the friend states).
         */
        public HashMap<String, ? extends SelectionState> getSelections() {
            return friendStates;
        }

        /**
         * A copy of the users' selections.
         */
        public HashMap<String, SelectionState> getSelectionMap() {
            return new HashMap<String, SelectionState>(friendStates);
        }

        /**
         * Sets a user's state, adding the user when not yet known.
         */
        public void putState(String id, int state) {
            FriendState friendState = friendStates.get(id);
            if (friendState == null) {
                friendState = new FriendState();
                friendStates.put(id, friendState);
            }
            friendState.setState(state);
        }

        /**
         * Sets the invite state of a contact without an account, adding the contact when not yet
         * known.
         */
        public void setState(String id, int state) {
            FriendState friendState = suggestionStates.get(id);
            if (friendState == null) {
                friendState = new FriendState();
                suggestionStates.put(id, friendState);
            }
            friendState.setState(state);
        }

        public ContactsResult getContacts() {
            return contacts;
        }

        public void setContacts(ContactsResult contacts) {
            this.contacts = contacts;
        }

        public void addPending(CompactUser user) {
            pendingUsers.add(user);
        }

        /**
         * Returns whether the user was in the pending list.
         */
        public boolean removePending(CompactUser user) {
            return pendingUsers.remove(user);
        }

        /**
         * Swaps the matching entry for the returned user in place, so its position stays the same,
         * then sets its state to 2 when the relationship is "followingThem" and to 0 otherwise.
         * Only the first match changes, and a user without a state entry keeps no state.
         */
        public void updateFollow(FollowUser followUser) {
            ContactsResult contacts = getContacts();
            
            if (contacts != null) {
                Group<FollowUser> users = contacts.getFollowUsers();
                int count = users.size();

                for (int i = 0; i < count; i++) {
                    User returnedUser = followUser.getUser();
                    // A returned FollowUser without a user leaves everything unchanged; with an
                    // empty group the loop never reaches this check.
                    if (returnedUser == null) {
                        
                        return;
                    }

                    if (users.get(i).getUser() != null
                            && users.get(i).getUser().getId().equals(returnedUser.getId())) {
                        users.remove(i);
                        users.add(i, followUser);

                        FriendState state = friendStates.get(returnedUser.getId());
                        if (state != null) {
                            if (returnedUser.getFollowingRelationship() != null
                                    && returnedUser.getFollowingRelationship().equals("followingThem")) {
                                state.setState(2);
                            } else {
                                state.setState(0);
                            }
                        }
                        return;
                    }
                }
            
            }
        }
    }
}
