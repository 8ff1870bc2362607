/*
 * Confirms a finished onboarding with the current user's avatar, a title carrying their display
 * name, and a description built from the first-time flag and the source. newInstance stores its
 * arguments in fields. The views are bound in onCreateView and filled in onActivityCreated.
 * Tapping continue dismisses the dialog, and any dismissal notifies the tracker that was passed
 * in, if there is one.
 */
package com.teltania.foursquared.fragments.onboarding;

import com.teltania.foursquared.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.widget.ExploreTracker;
import com.teltania.foursquared.widget.UserImageView;

public class UpsellOnboardingResultDialog extends DialogFragment {
    
    public static final String TAG = UpsellOnboardingResultDialog.class.getSimpleName();

    private boolean isFirstTime;
    private String source;

    /**
     * Tracker belonging to whoever created the dialog. It may be null, which onDismiss allows for.
     */
    private ExploreTracker helper;

    @BindView(R.id.tvContinue) TextView tvContinue;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.uivUserAvatar) UserImageView uivUserAvatar;

    /**
     * Create a new instance of this dialog to display as onboarding confirmation.
     *
     * @param isFirstTime true to show the new-user texts
     * @param source screen from which the interaction was initiated
     * @param helper explore tracker notified when this dialog is dismissed
     * @return new instance of this dialog
     */
    public static UpsellOnboardingResultDialog newInstance(boolean isFirstTime, String source, ExploreTracker helper) {
        UpsellOnboardingResultDialog dialog = new UpsellOnboardingResultDialog();
        // Retaining the instance keeps these field values across a configuration change. They are
        // never put into arguments, so nothing else restores them.
        dialog.setRetainInstance(true);
        dialog.isFirstTime = isFirstTime;
        dialog.source = source;
        dialog.helper = helper;
        return dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903113, container, false);
        // Binding here fills the @BindView fields before populateViews uses them in
        // onActivityCreated.
        ButterKnife.bind(this, v);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Every dismissal notifies the tracker, whether it comes from the continue tap or from
        // anything else.
        if (helper != null) {
            helper.onResultDismissed();
        }
    }

    void onContinueClicked(View v) {
        dismiss();
    }
    
    public void populateViews() {
        uivUserAvatar.setUser(CurrentUserHolder.getInstance().getUser());
        String userName = UserUtils.getDisplayName(CurrentUserHolder.getInstance().getUser());
        
        // Example: a returning user who came from "share" gets the returning-user text, then a
        // space, then the share sentence.
        StringBuilder description = new StringBuilder();
        
        // title
        if (isFirstTime) {
            tvTitle.setText(getString(2131297229, userName));
            description.append(getString(2131297228));
        } else {
            tvTitle.setText(getString(2131297218, userName));
            description.append(getString(2131297217));
        }
        
        // A non-empty source other than the three known ones adds nothing. Only an empty or null
        // source gets the generic closing sentence.
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("tip-add")) {
                description.append(' ').append(getString(2131297221));
            } else if (source.equals("share")) {
                description.append(' ').append(getString(2131297225));
            } else if (source.equals("personalize")) {
                description.append(' ').append(getString(2131297223));
            }
        } else {
            description.append(' ').append(getString(2131297227));
        }
        
        tvDescription.setText(description.toString());
        // The continue listener is set here, so it exists only once populateViews has run.
        tvContinue.setOnClickListener(this::onContinueClicked);
    }
}
