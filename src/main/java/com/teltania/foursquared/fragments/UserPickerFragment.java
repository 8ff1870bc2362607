/*
 * Lets the user pick followed users to share an object with, then passes the object, share
 * message, view constant and chosen users to a compose screen. The object and options arrive as
 * extras built by createIntent and are read back from the arguments in onCreate. Picking happens
 * through a UserTokenWatcher on the search box, which keeps the UserPickerAdapter selection in
 * step with the typed tokens and recolors the next button. A compose result of RESULT_OK marks the
 * share done and finishes the activity; otherwise a cancel event is recorded, and onDestroy also
 * records a cancel when no share completed.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.OnDataChangedListener;
import com.ixtaren.data.db.FollowingStore;
import com.ixtaren.lib.types.FollowingResult;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ShareMessage;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.widget.UserPickerAdapter;
import com.teltania.foursquared.widget.UserTokenWatcher;

import java.util.HashMap;
import java.util.Map;

public class UserPickerFragment extends BaseUserFilterListFragment {

    private static final String TAG = UserPickerFragment.class.getSimpleName();

    /**
     * Extra keys written by createIntent and read from the fragment arguments in onCreate.
     */
    public static final String EXTRA_OBJECT_TO_SHARE = "com.teltania.foursquared." + TAG
        + ".INTENT_EXTRA_OBJECT_TO_SHARE";

    public static final String EXTRA_SHARE_MESSAGE = "com.teltania.foursquared." + TAG
        + ".INTENT_EXTRA_SHARE_MESSAGE";

    public static final String EXTRA_SHARE_VIEW_CONSTANT = "com.teltania.foursquared." + TAG
        + ".INTENT_EXTRA_SHARE_VIEW_CONSTANT";

    private FoursquareBase shareObject;

    private String shareViewConstant;

    private ShareMessage shareMessage;

    /**
     * Set only when compose returns RESULT_OK; onDestroy uses it to decide whether to record a
     * cancel event.
     */
    private boolean shareCompleted;

    /**
     * Created in onCreateOptionsMenu and null before the menu exists, which is why
     * updateDoneButtonColor checks it.
     */
    private TextView doneButton;

    private final View.OnTouchListener filterTouchListener = this::onFilterTouched;

    /**
     * onCreate casts the parcelable to FoursquareBase, so callers must pass an instance of that
     * type.
     */
    public static Intent createIntent(Context context, Parcelable object, ShareMessage shareMessage,
        String shareViewConstant) {
        Intent intent = FragmentShellActivity.createIntent(context, UserPickerFragment.class);
        intent.putExtra(EXTRA_OBJECT_TO_SHARE, object);
        intent.putExtra(EXTRA_SHARE_MESSAGE, shareMessage);
        intent.putExtra(EXTRA_SHARE_VIEW_CONSTANT, shareViewConstant);

        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_picker_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareObject = (FoursquareBase)getArguments().get(EXTRA_OBJECT_TO_SHARE);
        shareViewConstant = (String)getArguments().get(EXTRA_SHARE_VIEW_CONSTANT);
        shareMessage = (ShareMessage)getArguments().get(EXTRA_SHARE_MESSAGE);
        if (doneButton != null) {
            doneButton.setVisibility(shareObject == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens; onFilterTouched shows it later.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getActivity().setTitle(R.string.share_with);
    }

    @Override
    public void onDestroy() {
        if (!shareCompleted) {
            trackEvent(ActionFactory.shareAction(shareObject, "share-contacts",
                    "header-bar", "cancel", null));
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The item is displayed through an action view, and the TextView inside it serves as the
        // next button.
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE,
                R.string.next);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        View actionView = getLayoutInflater(null).inflate(
                R.layout.create_list_action_view, null);
        doneButton = (TextView)actionView.findViewById(android.R.id.button1);
        doneButton.setText(getString(R.string.next));
        DimensionUtil.applyTypeface(new TextView[]{doneButton});
        doneButton.setOnClickListener(this::onDoneClicked);
        MenuItemCompat.setActionView(item, actionView);
        // The button starts in its plain color until a user is added.
        updateDoneButtonColor(false);
    }

    void onDoneClicked(View v) {
        setupViews();
    }

    private void updateDoneButtonColor(boolean highlight) {
        if (doneButton != null) {
            // White signals that at least one user token has been added; green is the plain state.
            if (highlight) {
                doneButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                doneButton.setTextColor(getResources().getColor(R.color.fs_green));
            }
        }
    }

    @Override
    protected void configureScrolling(Context context, OnDataChangedListener onDataChangedListener) {
        // The adapter is created here because setupAdapter is left empty.
        adapter = new UserPickerAdapter(context, onDataChangedListener);
    }

    @Override
    protected void setupSearchBox() {
        super.setupSearchBox();

        getView().findViewById(R.id.textFilterContainer)
            .setOnTouchListener(filterTouchListener);

        UserTokenWatcher filterTextWatcher = new UserTokenWatcher(
            getActivity(), searchBox, getFilter(), this.getListView()) {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // An empty search box means no tokens remain, so the keyboard is hidden and the
                // button returns to its plain color.
                if (UserPickerFragment.this.searchBox.getText().length() == 0) {
                    hideSearchKeyboard();
                    updateDoneButtonColor(false);
                }
            }

            @Override
            protected void onSpanRemoved(Editable s, ImageSpan lastSpan) {
                // After a token is deleted, each remaining name is selected again by its trimmed
                // value. The list then redraws before the base class removes the span.
                for (String name : getNames()) {
                    ((UserPickerAdapter)UserPickerFragment.this.adapter).selectByName(name.trim());
                }
                UserPickerFragment.this.adapter.notifyDataSetChanged();
                super.onSpanRemoved(s, lastSpan);
            }

            @Override
            public void addUser(User user, Drawable markerIcon) {
                super.addUser(user, markerIcon);
                updateDoneButtonColor(true);
            }

            @Override
            public void removeUser(User user) {
                super.removeUser(user);
                // Removing a user resets the color only once the box is empty; any remaining
                // tokens keep the button highlighted.
                if (UserPickerFragment.this.searchBox.getText().length() == 0) {
                    updateDoneButtonColor(false);
                }
            }
        };
        ((UserPickerAdapter)adapter).setTextWatcher(filterTextWatcher);
        searchBox.addTextChangedListener(filterTextWatcher);
    }

    @Override
    void setupAdapter() {

    }

    @Override
    void onFilterPublished() {

    }

    private void setupViews() {
        // Nothing opens without a share object or with no selected users; compose starts only when
        // at least one user is selected.
        if (shareObject != null) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ShareComposeFragment.class);
            intent.putExtra(ShareComposeFragment.EXTRA_OBJECT_TO_SHARE, shareObject);
            intent.putExtra(ShareComposeFragment.EXTRA_SHARE_VIEW_CONSTANT, shareViewConstant);
            intent.putExtra(ShareComposeFragment.EXTRA_SHARE_OPTION, 0);
            intent.putExtra(ShareComposeFragment.EXTRA_SHARE_MESSAGE, shareMessage);
            Group<User> users = ((UserPickerAdapter)adapter).getSelectedUsers();
            if (users != null && users.size() != 0) {
                intent.putParcelableArrayListExtra(ShareComposeFragment.EXTRA_SHARE_USERS, users);

                Map<String, String> details = new HashMap<>();
                // The count is sent as text, so three selected users give "3".
                details.put("userCount", String.valueOf(users.size()));
                trackEvent(ActionFactory.shareAction(shareObject, "share-contacts",
                        "header-bar", "next", details));
                // Request code 550 is matched in onActivityResult.
                startActivityForResult(intent, 550);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 550:
                if (resultCode == Activity.RESULT_OK) {
                    // share completed
                    shareCompleted = true;
                    getActivity().finish();
                } else {
                    // share cancelled
                    trackEvent(ActionFactory.shareAction(shareObject, "share-compose",
                            "header-bar", "cancel", null));
                }
                break;
        }
    }

    boolean onFilterTouched(View view, MotionEvent motionEvent) {
        showSearchKeyboard();
        // Returning true consumes the touch, so the filter container gets no further handling of
        // it.
        return true;
    }

    @Override
    protected ApiCallback<FollowingResult> createFollowingCallback() {
        return new ApiCallback<FollowingResult>() {
            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void onRequestStarted(String requestKey) {
                // Both the start and the finish of the request refresh the following state.
                refreshFollowing();
            }

            @Override
            public void onRequestFinished(String requestKey) {
                refreshFollowing();
            }

            @Override
            public void onSuccess(FollowingResult result) {
                if (result != null) {
                    String checkSum = GlobalPrefs.getFollowingChecksum(getActivity());
                    // The following list is replaced and stored only when no checksum is saved or
                    // the server checksum differs. populateList runs on every non-null result,
                    // using either the new users or the existing users field.
                    if (checkSum == null || !checkSum.equals(result.getChecksum())) {
                        GlobalPrefs.setFollowingChecksum(getActivity(), result.getChecksum());
                        UserPickerFragment.this.users = result.getFollowingUsers();
                        FollowingStore.replaceFollowing(UserPickerFragment.this.users);
                    }
                    populateList();
                }
            }
        };
    }

    @Override
    protected OnDataChangedListener createScrollListener() {
        return new OnDataChangedListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Starting a touch scroll hides the keyboard, so it does not cover the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideSearchKeyboard();
                }
            }
        };
    }
}
