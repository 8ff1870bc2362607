/*
 * Shows a title-less dialog after an upsell signup, greeting the current user by display name and
 * adding a description chosen by the new-user flag and the action string. The nested Builder
 * copies its four values straight into fields of a retained fragment rather than into an arguments
 * Bundle. After the activity is created the views bound in onCreateView are filled in. Dismissing
 * notifies the upsell manager first and then the optional callback.
 */
package com.teltania.foursquared.fragments.signup;

import com.teltania.foursquared.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltania.foursquared.widget.UserImageView;
import com.teltania.foursquared.widget.UserUpsellManager;

import com.ixtaren.common.util.UserUtils;
import rx.functions.Action0;
import com.ixtaren.common.user.CurrentUserHolder;

public class UpsellSignupResultDialog extends DialogFragment {
    /**
     * Every setter is optional: an unset flag is false, and an unset action, manager or callback
     * is null, which each later use tolerates.
     */
    public static class Builder {
        private boolean newUser;
        private String action;
        private UserUpsellManager upsellManager;
        private Action0 onDismissCallback;

        public UpsellSignupResultDialog build() {
            UpsellSignupResultDialog fragment = new UpsellSignupResultDialog();
            // The values live only in plain fields, so retaining the instance is what keeps them
            // across configuration changes.
            fragment.setRetainInstance(true);
            fragment.isNewUser = newUser;
            fragment.action = action;
            fragment.upsellManager = upsellManager;
            fragment.onDismissCallback = onDismissCallback;
            return fragment;
        }

        public Builder setNewUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        public Builder setOnDismissCallback(Action0 onDismissCallback) {
            this.onDismissCallback = onDismissCallback;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setUpsellManager(UserUpsellManager upsellManager) {
            this.upsellManager = upsellManager;
            return this;
        }
    }

    public static final String TAG = UpsellSignupResultDialog.class.getSimpleName();

    @BindView(R.id.uivUserAvatar)
    UserImageView uivUserAvatar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvContinue)
    TextView tvContinue;


    private boolean isNewUser;
    private String action;
    private UserUpsellManager upsellManager;
    private Action0 onDismissCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the views bound there exist when
        // updateContent writes to them.
        updateContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while dropping the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upsell_result, container, false);
        // Binding must happen here, before any code touches the annotated view fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both listeners are optional; the manager is told before the callback runs.
        super.onDismiss(dialog);
        if (upsellManager != null) {
            upsellManager.onResultDialogDismissed();
        }
        if (onDismissCallback != null) {
            onDismissCallback.call();
        }
    }

    /**
     * Views must already be bound before this runs; calling it again rebuilds the text and
     * replaces the click listener.
     */
    public void updateContent() {
        uivUserAvatar.setUser(CurrentUserHolder.getInstance().getUser());
        String userName = UserUtils.getDisplayName(CurrentUserHolder.getInstance().getUser());
        StringBuilder description = new StringBuilder();
        // The flag picks between two title and description pairs, and each title is formatted with
        // the user's display name.
        if (isNewUser) {
            tvTitle.setText(getString(R.string.upsell_result_welcome_title, userName));
            description.append(getString(R.string.upsell_result_welcome_description));
        } else {
            tvTitle.setText(getString(R.string.upsell_result_back_title, userName));
            description.append(getString(R.string.upsell_result_back_description));
        }

        // The separator is appended before the action is checked, so it is present for every
        // action value.
        description.append(' ');
        if (!TextUtils.isEmpty(action)) {
            // Only these four action strings add a sentence; any other non-empty value matches no
            // case and adds nothing after the space.
            switch (action) {
                case "tip-add":
                    description.append(getString(R.string.upsell_result_source_add_tip));
                    break;
                case "photo-add":
                    description.append(getString(R.string.upsell_result_source_add_photo));
                    break;
                case "personalize":
                    description.append(getString(R.string.upsell_result_source_personalize));
                    break;
                case "share":
                    description.append(getString(R.string.upsell_result_source_share));
                    break;
            }
        } else {
            // A null or empty action gets the generic source sentence.
            description.append(getString(R.string.upsell_result_source_none));
        }

        tvDescription.setText(description.toString());
        tvContinue.setOnClickListener(this::onContinueClick);
    }

    /**
     * dismiss() leads to onDismiss, which notifies the manager and the callback.
     */
    private void onContinueClick(View v) {
        dismiss();
    }
}
