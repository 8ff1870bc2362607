/*
 * Runs a dialog that walks the user through a series of opinion prompts about a venue. A
 * parcelable OpinionatorViewModel holds the prompt state and calls back into onModelChanged with
 * property names; each callback updates the progress bar, the venue header, the footer buttons or
 * the active prompt widget. One of four prompt widgets is chosen as activeView per prompt. The
 * skip and next buttons log that view's action and advance the model, and the dialog closes when
 * the model reports IS_DONE or the user cancels. Photo-picker and permission results are routed
 * into the model's opinion state.
 */
package com.teltania.foursquared.fragments;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.animation.DoubleActor;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.util.ApiLevelCheck;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;
import com.teltania.foursquared.widget.OpinionatorMultiSelectView;
import com.teltania.foursquared.widget.OpinionatorPhotoView;
import com.teltania.foursquared.widget.OpinionatorRateView;
import com.teltania.foursquared.widget.OpinionatorTipView;
import com.teltania.foursquared.widget.OpinionatorView;

import java.util.List;

public class OpinionatorDialogFragment extends DialogFragment implements BaseViewModel.ModelListener {

    /**
     * Argument keys used by newInstance and read back in onActivityCreated, plus the key under
     * which the whole view model is saved across recreation.
     */
    private static final String EXTRA_VENUE = "EXTRA_VENUE";
    private static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID";
    private static final String SAVED_INSTANCE_VIEW_MODEL = "SAVED_INSTANCE_VIEW_MODEL";

    public interface DismissListener {
        void onResult(boolean hasInteraction);
    }

    @BindView(R.id.llMain) LinearLayout llMain;
    @BindView(R.id.ivOpinionatorIcon) ImageView ivOpinionatorIcon;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;
    @BindView(R.id.tvProgressLabel) TextView tvProgressLabel;
    @BindView(R.id.tvRateVenueTitle) TextView tvRateVenueTitle;
    @BindView(R.id.tvRateVenueSubtitle) TextView tvRateVenueSubtitle;
    @BindView(R.id.tvPromptTitle) TextView tvPromptTitle;
    @BindView(R.id.tvCancel) TextView tvCancel;
    @BindView(R.id.tvSkip) TextView tvSkip;
    @BindView(R.id.tvNext) TextView tvNext;
    @BindView(R.id.orvRate) OpinionatorRateView orvRate;
    @BindView(R.id.omsvMultiView) OpinionatorMultiSelectView omsvMultiView;
    @BindView(R.id.otvTipView) OpinionatorTipView otvTipView;
    @BindView(R.id.opvPhotoView) OpinionatorPhotoView opvPhotoView;
    @BindDrawable(R.drawable.rate_opinion_icon_24) Drawable rateOpinionIconDrawable;
    @BindDrawable(R.drawable.ic_22_checkthick) Drawable opinionatorCheckDrawable;
    @BindString(R.string.next) String nextString;
    @BindString(R.string.done) String doneString;

    /**
     * Optional callback told on dismissal whether the user interacted; left null unless
     * setDismissListener is called.
     */
    private DismissListener dismissListener;

    private OpinionatorViewModel viewModel;

    /**
     * Method reference to elasticOut, used only for the check-icon fade in updateFooter.
     */
    private final Interpolator interpolator = OpinionatorDialogFragment::elasticOut;
    /**
     * Widget for the current prompt, chosen by selectActiveView; null until a prompt with a
     * recognised module type has been shown.
     */
    private OpinionatorView activeView;

    /**
     * Creates the dialog for the given venue.
     *
     * @param venue              venue to show opinionator prompts for
     * @param checkinCompositeId request id handed to the view model
     * @return Opinionator Dialog Fragment
     */
    public static OpinionatorDialogFragment newInstance(Venue venue, String checkinCompositeId) {
        // Venue and request id go into the arguments bundle so the framework can hand them back if
        // it recreates the fragment.
        OpinionatorDialogFragment fragment = new OpinionatorDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VENUE, venue);
        args.putString(EXTRA_REQUEST_ID, checkinCompositeId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the no-title style and theme
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_opinionator, container, false);
        // Binds the annotated views, drawables and strings so they are usable from
        // onActivityCreated onward.
        ButterKnife.bind(this, rootView);

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.gray_rounded_corners);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The entire view model is parcelled, so a recreated dialog resumes at the same prompt
        // instead of starting over.
        outState.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // disableTransitionType only exists from API 16, hence the version guard.
        if (ApiLevelCheck.isJellyBean()) {
            disableLayoutTransitions();
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_INSTANCE_VIEW_MODEL)) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEW_MODEL);
            // The restored model gets its context and this listener set again before reset() is
            // called on it.
            viewModel.setContext(getContext());
            viewModel.setModelListener(this);
            viewModel.reset();
        } else {
            Venue venue = getArguments().getParcelable(EXTRA_VENUE);
            String compositeCheckinId = getArguments().getString(EXTRA_REQUEST_ID);

            // Fresh start: the listener is attached before the request id and venue are set, so
            // any change notifications those setters raise reach onModelChanged.
            viewModel = new OpinionatorViewModel(getContext());
            viewModel.setModelListener(this);
            viewModel.setPromptResponse(compositeCheckinId);
            viewModel.setVenue(venue);
        }

        // Click handlers are wired only after viewModel exists, since every handler uses it.
        tvSkip.setOnClickListener(view -> onSkipClicked(view));
        tvNext.setOnClickListener(view -> onNextClicked(view));
        tvCancel.setOnClickListener(view -> onCancelClicked(view));
    }

    void onSkipClicked(View view) {
        // Logs the current view's action with false, then moves on without calling submit or
        // marking interaction.
        ActionLogger.getInstance().log(activeView.buildAction(false));
        viewModel.advanceToNextPrompt();
    }

    void onNextClicked(View view) {
        if (activeView != null) {
            // Submits the current answer and records that the user interacted, which onDismiss
            // later reports to the listener.
            activeView.submit();
            viewModel.setHasInteraction(true);
        }
        // Logging and advancing happen in the same order as skip: the action is logged before the
        // model moves to the next prompt.
        ActionLogger.getInstance().log(activeView.buildAction(false));
        viewModel.advanceToNextPrompt();
    }

    void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the interaction flag to the listener, then logs the active view's action with
        // true, where skip and next pass false.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onResult(viewModel.hasInteraction());
        }

        if (activeView != null) {
            ActionLogger.getInstance().log(activeView.buildAction(true));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void disableLayoutTransitions() {
        // Turns off the disappearing and change-disappearing animations on llMain, leaving
        // appearing animations in place.
        LayoutTransition lt = llMain.getLayoutTransition();
        lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        lt.disableTransitionType(LayoutTransition.DISAPPEARING);
        llMain.setLayoutTransition(lt);
    }

    private void updateProgress() {
        // The label text is updated in every orientation, while the bar is only resized and
        // animated in portrait.
        tvProgressLabel.setText(viewModel.getProgressText());

        // Animate for portrait orientation only.
        if (isPortrait()) {
            // The maximum is the prompt count, so for 5 prompts and getProgress() returning 2 the
            // bar animates to 2 of 5 over 500 ms.
            pbProgress.setMax(viewModel.getPromptCount());
            int progress = viewModel.getProgress();
            ObjectAnimator animation = ObjectAnimator.ofInt(pbProgress, "progress", progress);
            animation.setDuration(500);
            animation.start();
        }
    }

    private void updatePromptViews(boolean isFirst) {
        // The venue title and subtitle are only touched in portrait: they are visible on the first
        // prompt and hidden on the others.
        if (isPortrait()) {
            if (isFirst) {
                tvRateVenueTitle.setVisibility(View.VISIBLE);
                tvRateVenueSubtitle.setVisibility(View.VISIBLE);
            } else {
                tvRateVenueTitle.setVisibility(View.GONE);
                tvRateVenueSubtitle.setVisibility(View.GONE);
            }
        }

        // Reset all prompt views
        omsvMultiView.reset();
        // All four widgets are reset on every prompt change, whichever one becomes active next.
        orvRate.reset();
        otvTipView.reset();
        opvPhotoView.reset();
    }

    private void selectActiveView(String moduleType) {
        // singleChoice and like share the rate widget. Any other module type leaves activeView
        // unchanged, so it still points at whatever was chosen before.
        switch (moduleType) {
            case "singleChoice":
            case "like":
                activeView = orvRate;
                break;
            case "multiChoice":
                activeView = omsvMultiView;
                break;
            case "tip":
                activeView = otvTipView;
                break;
            case "uploadPhoto":
                activeView = opvPhotoView;
                break;
        }

        if (activeView != null) {
            // The view model serves both as the data source the widget binds to and as its change
            // listener.
            activeView.bind(viewModel);
            activeView.setChangeListener(viewModel);
        }
    }

    private void updateFooter(boolean hasChanges) {
        // Before any changes have been made, the footer should have a
        // skip button. Otherwise, there should be a next/done button.
        if (hasChanges) {
            // On the last prompt with changes, show the check icon
            if (viewModel.isLastPrompt()) {
                // The check icon is only set and faded in when it isn't already the current
                // drawable, so repeated changes on the last prompt don't replay the fade.
                if (!ivOpinionatorIcon.getDrawable().equals(opinionatorCheckDrawable)) {
                    ivOpinionatorIcon.setImageDrawable(opinionatorCheckDrawable);

                    // fade in check icon
                    DoubleActor.fade(ivOpinionatorIcon, 0.0F, 1.0F).duration(750L).interpolator(interpolator).start();
                }

                tvNext.setText(doneString);
            } else {
                // On earlier prompts with changes, the footer shows the rate icon and the "next"
                // label.
                ivOpinionatorIcon.setImageDrawable(rateOpinionIconDrawable);
                tvNext.setText(nextString);
            }

            tvNext.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
        } else {
            // With no changes, only skip is visible and the icon goes back to the rate drawable.
            ivOpinionatorIcon.setImageDrawable(rateOpinionIconDrawable);

            tvNext.setVisibility(View.GONE);
            tvSkip.setVisibility(View.VISIBLE);
        }
    }

    // Elastic ease-out curve used when fading in the check icon
    static float elasticOut(float input) {
        // Decay halves every 0.1 of input and the sine has a period of 0.3. At input 0 the result
        // is sin(-π/2)·1 + 1 = 0, and at input 1 it is about 0.5·0.000977 + 1 ≈ 1.0005, so the
        // curve overshoots and settles at 1.
        double decay = Math.pow(2.0, -10.0F * input);
        return (float) (Math.sin((input - 0.3F / 4.0F) * 6.283185307179586 / 0.3F) * decay + 1.0);
    }

    @Override
    public void onModelChanged(String propertyName) {
        // Property names from the model are matched as plain strings, and unlisted names are
        // ignored.
        switch (propertyName) {
            case "PROMPTS":
                if (isPortrait()) {
                    tvRateVenueTitle.setText(viewModel.getPromptText2());
                }
                break;

            case "CURRENT_PROMPT_INDEX":
                updateProgress();
                // Prompt index 0 counts as the first prompt. updatePromptViews resets the widgets
                // before selectActiveView binds the new one.
                updatePromptViews(viewModel.getCurrentPromptIndex() == 0);
                selectActiveView(viewModel.getCurrentPrompt().getModuleType());
                tvPromptTitle.setText(viewModel.getCurrentPromptText());
                break;

            case "HAS_CHANGES":
                updateFooter(viewModel.getHasChanges());
                updateProgress();
                break;

            case "IS_DONE":
                // IS_DONE can be raised with a false value, so the dialog is dismissed only when
                // isDone() is true.
                if (viewModel.isDone()) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RequestCodes.isPhotoRequest(requestCode)) {
            // Photo results go to the model's opinion state. The returned photos are passed on
            // only when at least one exists and the photo widget is the active view.
            List<PickedPhoto> mediaWrappers = viewModel.getOpinionState().handleActivityResult(getActivity(), requestCode, resultCode, data);
            if (mediaWrappers != null && mediaWrappers.size() > 0) {
                if (activeView instanceof OpinionatorPhotoView) {
                    ((OpinionatorPhotoView) activeView).addPhotos(mediaWrappers);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is forwarded to the opinion state, with no filtering by request
        // code.
        viewModel.getOpinionState().handleRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setDismissListener(DismissListener dismissListener) {
        // A single listener is kept, and each call replaces the previous one.
        this.dismissListener = dismissListener;
    }
}
