/*
 * Lists the users the current user follows and keeps a running followingCount in step with follow
 * and unfollow actions. The count starts from the EXTRA_COUNT argument and moves by one in the
 * inner FollowingUserAdapter's onFollow and onUnfollow, and in onFollowingChanged after a profile
 * screen returns. Every change goes to the optional CountListener. On a successful load, the
 * stored users are replaced only when the server checksum differs from the saved one, and the
 * views refresh in both cases. Failures and errors call refreshFollowing instead.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.data.db.FollowingStore;
import com.ixtaren.lib.types.FollowingResult;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.widget.ContactRowBase;

import java.util.List;

/**
 * users, adapter, listView, searchBox and searchFilter come from BaseUserFilterListFragment. Here
 * the adapter is assigned in configureScrolling.
 */
public class MyFollowingUserListFragment extends BaseUserFilterListFragment {
    /**
     * Argument key for the starting count. When the key is absent, the count starts at 0.
     */
    public static final String EXTRA_COUNT = MyFollowingUserListFragment.class.getName()+".INTENT_EXTRA_COUNT";
    private FollowingUserAdapter followingAdapter;
    private CountListener countListener;
    /**
     * Changed only by single-step increments and decrements after its initial value, never
     * recounted from the list.
     */
    private int followingCount;

    /**
     * The row that leads to finding more users. setupViews shows it only when the list is empty.
     */
    @BindView(R.id.findMoreLinearLayout) LinearLayout findMoreLinearLayout;

    public interface CountListener {
        void onCountChanged(int count);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onUserClick(v);
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Moves to the first row before filtering, so a shorter filtered list is viewed from
            // its top.
            listView.setSelection(0);
            searchFilter.filter(s);
        }
    };

    private View.OnClickListener findMoreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onFindMoreClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_user_filter_list_layout, container, false);
        ButterKnife.bind(this, view);
        // Attached right after binding, once findMoreLinearLayout exists.
        findMoreLinearLayout.setOnClickListener(findMoreClickListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an arguments bundle. Without one, getArguments() returns null and this line
        // throws.
        if (getArguments().containsKey(EXTRA_COUNT)) {
            followingCount = getArguments().getInt(EXTRA_COUNT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when SessionState reports pending changes; otherwise the earlier list
        // stays.
        if(SessionState.get().hasPendingChanges()) {
            super.requestFollowing();
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        setupViews();
    }

    private void setupViews() {
        // Shows find-more only for a single empty section. For example, sections [[]] show it,
        // while [[u1]] or two sections hide it.
        if (adapter.getSections().size() == 1 && ((List) adapter.getSections().get(0)).size() == 0) {
            findMoreLinearLayout.setVisibility(View.VISIBLE);
        } else {
            findMoreLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupSearchBox() {
        super.setupSearchBox();
        // The watcher is added after the base setup, and clearing focus keeps the box from
        // starting focused.
        searchBox.setHint(getString(R.string.friend_requests_filter_hint));
        searchBox.addTextChangedListener(searchWatcher);
        searchBox.clearFocus();
    }

    @Override
    void onFilterPublished() {
        setupViews();
    }

    @Override
    protected void setupAdapter() {
        // noop
    }

    /**
     * Created once and reused, so configureScrolling and any later calls share the same row
     * adapter.
     */
    private FollowingUserAdapter getFollowingAdapter() {
        if (followingAdapter == null) {
            followingAdapter = new FollowingUserAdapter(getActivity());
        }
        return followingAdapter;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Does nothing until setCountListener is called. The listener receives the new total, not a
     * delta.
     */
    private void notifyCountChanged() {
        if (countListener != null) {
            countListener.onCountChanged(followingCount);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 500 pairs with startActivityForResult in onUserClick. Other request codes, and results
        // other than RESULT_OK, are ignored.
        switch (requestCode) {
            case 500:
                if (resultCode == Activity.RESULT_OK) {
                    User user = data.getParcelableExtra(ProfileFragment.EXTRA_USER_PARCEL_RETURN);
                    onFollowingChanged(user);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null user is ignored. A returned user with no following relationship counts as an unfollow
     * and any other as a follow, so a count of 10 becomes 9 after an unfollow. The user with the
     * same id in users gets the new relationship, and the adapter redraws.
     */
    public void onFollowingChanged(User user) {
        if (user == null) { return; }

        if (user.getFollowingRelationship() == null) {
            followingCount--;
        } else {
            followingCount++;
        }
        notifyCountChanged();
        if (users != null) {
            for (User u : users) {
                if (u.getId().equals(user.getId())) {
                    u.setFollowingRelationship(user.getFollowingRelationship());
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void configureScrolling(Context context, OnDataChangedListener scrollListener) {
        // Wraps the single FollowingUserAdapter together with the scroll listener. The result
        // becomes the adapter that setupViews and onFollowingChanged read.
        adapter = new com.teltania.foursquared.widget.FollowingListAdapter(context,
                scrollListener, getFollowingAdapter());
    }

    @Override
    protected ApiCallback<FollowingResult> createFollowingCallback() {
        return new ApiCallback<FollowingResult>() {
            @Override
            public void onFailure(String message) {
                // Failure and error take the same path.
                refreshFollowing();
            }

            @Override
            public void onError(String message) {
                refreshFollowing();
            }

            @Override
            public void onSuccess(FollowingResult followingResult) {
                if (followingResult != null) {
                    String savedChecksum = GlobalPrefs.getFollowingChecksum(getActivity());
                    String newChecksum = followingResult.getChecksum();
                    // only replace the stored users when the checksum changed
                    if (savedChecksum == null || !savedChecksum.equals(newChecksum)) {
                        // A null saved checksum, as before any save, counts as a change. The
                        // checksum is saved before the users and store are replaced.
                        GlobalPrefs.setFollowingChecksum(getActivity(), followingResult.getChecksum());
                        MyFollowingUserListFragment.this.users = followingResult.getFollowingUsers();
                        FollowingStore.replaceFollowing(users);
                    }
                    // Runs whether or not the checksum changed, so the views refresh from whatever
                    // users are current.
                    MyFollowingUserListFragment.this.refreshViews();

                }
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        };
    }

    @Override
    protected OnDataChangedListener createScrollListener() {
        return new OnDataChangedListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Only a touch-driven scroll hides the keyboard. Flings and the idle state leave
                // it as is.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideSearchKeyboard();
                }
            }
        };
    }

    void onUserClick(View v) {

        // Rows without a User tagged under contact_row_user are ignored.
        User contact = (User) v.getTag(R.id.contact_row_user);

        if (contact != null) {
            Intent profileIntent =
                    FragmentShellActivity.createIntent(getActivity(), ProfileFragment.class);
            profileIntent.putExtra(ProfileFragment.EXTRA_USER_PARCEL, contact);
            // The same request code 500 lets the returned user reach onActivityResult.
            startActivityForResult(profileIntent, 500);
        }
    }

    void onFindMoreClick(View v) {
        // Opens PersonalizeFragment on its user-follow page without waiting for a result.
        Intent find = FragmentShellActivity.createIntent(getActivity(), PersonalizeFragment.class);
        find.putExtra(PersonalizeFragment.INITIAL_PAGE_KEY, PersonalizeFragment.PageType.USER_FOLLOW_PAGE);
        startActivity(find);
    }

    /**
     * Not a static class, so the row actions can reach the fragment's count, listener and
     * tracking.
     */
    public class FollowingUserAdapter extends ContactRowBase {
        public FollowingUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View.OnClickListener getClickListener() {
            return itemClickListener;
        }

        @Override
        public void onFollow(final User user) {
            super.onFollow(user);

            // After the base handling, the store and the count follow the row action. onUnfollow
            // reverses each step.
            FollowingStore.addFollowing(user);
            MyFollowingUserListFragment.this.followingCount++;
            MyFollowingUserListFragment.this.notifyCountChanged();
            MyFollowingUserListFragment.this.trackAction(ActionFactory.followUser("following",user.getId()));
        }

        @Override
        public void onUnfollow(final User user) {
            super.onUnfollow(user);

            FollowingStore.removeFollowing(user);
            MyFollowingUserListFragment.this.followingCount--;
            MyFollowingUserListFragment.this.notifyCountChanged();
            MyFollowingUserListFragment.this.trackAction(ActionFactory.unfollowUser("following",user.getId()));
        }

    }
}
