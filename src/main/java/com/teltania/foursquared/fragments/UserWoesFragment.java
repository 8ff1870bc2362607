/*
 * Lets the viewer report a user through a flag checkbox, checked by default, and three reason rows
 * whose keys are collected in selectedReasons. The user arrives as a parcelable argument;
 * onActivityCreated binds the rows once the view exists and sets the action bar title, and the
 * options menu is replaced by a single done button. On click, any selected reasons go out as one
 * comma-joined report, and a flag request is sent only when the checkbox differs from the user's
 * current flag state. A successful flag response stores the returned user as the activity result
 * and finishes; with no flag change the activity finishes at once.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtaren.common.api.UserApi;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.network.ApiClient;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.util.UserHelper;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class UserWoesFragment extends BaseFragment {
    static final String TAG = UserWoesFragment.class.getSimpleName();

    /**
     * User, a parcable object, for our target user.
     */
    public static final String EXTRA_OBJECT_USER = "com.example.app." + UserWoesFragment.TAG + ".INTENT_EXTRA_OBJECT_USER";

    /**
     * User, a parcable object, for the result a user was flagged.
     */
    public static final String EXTRA_RETURN_OBJECT_USER = "com.example.app." + UserWoesFragment.TAG
            + ".INTENT_RETURN_OBJECT_USER";

    private User user;

    private String userName;
    /**
     * Starts true, so the checkbox shows checked and submitting without touching it sends a flag
     * request for a user who is not already flagged.
     */
    private boolean flagSelected = true;
    /**
     * Reason keys of the checked rows, in click order; a key is added when its box is checked and
     * one occurrence is removed when unchecked.
     */
    private List<String> selectedReasons = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // Without the argument user and userName stay null; the flag request and reason report are
        // then skipped by their null checks, and the headers are formatted with a null name.
        if (extras != null
                && extras.containsKey(EXTRA_OBJECT_USER)) {

            user = (User) extras.getParcelable(EXTRA_OBJECT_USER);
            userName = UserUtils.getDisplayName(user);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_woes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound here rather than in onCreateView because the bind methods find their views through
        // getView(), which is set only after onCreateView returns.
        setupUi();

        // The cast requires the host to be an AppCompatActivity with a support action bar.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setTitle(R.string.woes_header);
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes any items already added so the menu holds only the done action, with item id 1.
        menu.clear();
        MenuItem mi = menu.add(0, 1, 0, R.string.action_post);
        View confirmButton = LayoutInflater.from(getActivity()).inflate(R.layout.button_confirm, null);
        android.support.v4.view.MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The action view is a custom confirm button, so the press reaches submitClickListener
        // through the button's own listener.
        android.support.v4.view.MenuItemCompat.setActionView(mi, confirmButton);
        TextView button = (TextView) confirmButton.findViewById(android.R.id.button1);
        button.setText(DateFormatter.formatLabel(getString(R.string.done)));
        button.setOnClickListener(submitClickListener);
    }

    //region Binding

    @Override
    public void updateUi() {

    }

    @Override
    public boolean showsProgress() {
        return false;
    }

    @Override
    public void setupUi() {
        super.setupUi();

        bindFlagRow();
        bindSpamRow();
        bindOffensiveRow();
        bindBadExpertRow();
    }

    private void bindFlagRow() {
        View row = getView().findViewById(R.id.user_flag_row);
        TextView text = (TextView) getView().findViewById(R.id.user_text);
        text.setText(getActivity().getString(R.string.user_flag_header, userName));

        TextView title = (TextView) row.findViewById(android.R.id.title);
        CheckBox checkBox = (CheckBox) row.findViewById(com.ixtaren.common.R.id.checkbox);
        // The flag row is styled as a warning: no background and a bold red title that names the
        // user.
        row.setBackgroundResource(0);
        title.setText(getActivity().getString(R.string.user_flag_title, userName));
        title.setTextColor(getActivity().getResources().getColor(R.color.holo_red_light));
        title.setTypeface(null, Typeface.BOLD);

        checkBox.setChecked(flagSelected);

        // A checkbox click has already toggled the box when its listener runs, so only its state
        // is read; a row click toggles the box by hand first.
        checkBox.setOnClickListener(v -> onFlagBoxClicked(checkBox, v));
        row.setOnClickListener(v -> onFlagRowClicked(checkBox, v));
    }

    void onFlagBoxClicked(CheckBox checkBox, View v) {
        flagSelected = checkBox.isChecked();
    }

    void onFlagRowClicked(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
        flagSelected = checkBox.isChecked();
    }

    private void bindSpamRow() {
        bindReasonRow("spam", R.id.user_spam_row, R.string.user_spam_title, R.string.user_spam_summary);
    }

    private void bindOffensiveRow() {
        bindReasonRow("offensive", R.id.user_offensive_row, R.string.user_offensive_title, R.string.user_offensive_summary);
    }

    private void bindBadExpertRow() {
        bindReasonRow("bad_expert", R.id.user_bad_expert_row, R.string.user_bad_expert_title,
                R.string.user_bad_expert_summary);
    }

    /**
     * Shared by the three reason rows; a row id missing from the layout leaves that reason
     * unbound. The reason key captured by the listeners is the value later reported.
     */
    private void bindReasonRow(final String expertiseReason, int rowResourceId, int titleResourceId, int summaryResourceId) {
        View row = getView().findViewById(rowResourceId);
        if (row != null) {
            row.setBackgroundResource(0);

            //view references
            TextView title = (TextView) row.findViewById(android.R.id.title);
            TextView summary = (TextView) row.findViewById(android.R.id.summary);
            CheckBox checkBox = (CheckBox) row.findViewById(com.ixtaren.common.R.id.checkbox);

            //set some attributes
            title.setText(getActivity().getString(titleResourceId));
            title.setTextColor(getActivity().getResources().getColor(com.ixtaren.common.R.color.text_secondary_color));
            title.setTypeface(null, Typeface.NORMAL);

            summary.setText(summaryResourceId);
            summary.setVisibility(View.VISIBLE);

            //bind listeners
            checkBox.setOnClickListener(v -> onReasonBoxClicked(expertiseReason, checkBox, v));
            row.setOnClickListener(v -> onReasonRowClicked(checkBox, expertiseReason, v));
        }
    }

    void onReasonBoxClicked(String expertiseReason, CheckBox checkBox, View view) {
        updateReason(expertiseReason, checkBox.isChecked());
    }

    void onReasonRowClicked(CheckBox checkBox, String expertiseReason, View view) {
        checkBox.setChecked(!checkBox.isChecked());

        updateReason(expertiseReason, checkBox.isChecked());
    }

    /**
     * Example: checking spam, then offensive, then unchecking spam leaves [offensive], which
     * submitReasons joins as "offensive".
     */
    private void updateReason(String reason, boolean isChecked) {
        if (selectedReasons != null) {
            if (isChecked) {
                selectedReasons.add(reason);
            } else {
                selectedReasons.remove(reason);
            }
        }
    }

    //endregion

    private void setResultUser() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RETURN_OBJECT_USER, user);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    private void submitReasons() {
        // Skipped while a report is already in flight or when no user was passed.
        if (!ApiClient.getInstance().isRunning(expertiseCallback.getRequestId()) && user != null) {
            ApiClient.getInstance()
                    .submit(new UserApi.ReportExpertiseRequest(user.getId(),
                                    TextUtils.join(",", selectedReasons)),
                            expertiseCallback);
        }
    }

    //region click handlers

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reasons are sent independently of the flag decision, and the report's outcome does
            // not affect whether the screen closes.
            if (selectedReasons != null && !selectedReasons.isEmpty()) {
                submitReasons();
            }

            // Compared with flagSelected below; only a difference between the two triggers a flag
            // request.
            boolean currentlyFlagged = UserHelper.isFlagged(user);

            //first, check to see if it's a change--only trigger the call if it is
            if (flagSelected && !currentlyFlagged || !flagSelected && currentlyFlagged) {
                //and now, really need a user to be set still
                if (!ApiClient.getInstance().isRunning(userCallback.getRequestId()) && user != null) {
                    // Sends the new flag state for this user; analytics are tracked only when the
                    // request is actually submitted.
                    ApiClient.getInstance()
                            .submit(
                                    new UserApi.FlagUserRequest(user.getId(), flagSelected),
                                    userCallback);

                    new ActionFactory();
                    track(ActionFactory.flagUser(user.getId()));
                }
            } else {
                //if there wasn't a change, go ahead and just close this fragment
                getActivity().finish();
            }
        }
    };

    //endregion

    //region callbacks

    private ApiCallback<UserResponse> userCallback = new ApiCallback<UserResponse>() {

        @Override
        public void onSuccess(UserResponse obj) {
            // A successful response without a user leaves the screen open.
            User user = obj == null ? null : obj.getUser();
            if (user != null) {
                //ok, we got the updated user
                UserWoesFragment.this.user = user;
                // The updated user is returned to the caller under EXTRA_RETURN_OBJECT_USER before
                // the activity finishes.
                setResultUser();
                getActivity().finish();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Supplies only a context; the report's response is not read.
     */
    private ApiCallback<Expertise> expertiseCallback = new ApiCallback<Expertise>() {

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    //endregion

}
