/*
 * Lets the user flag a tip and moves the view through three states: the flag form, a progress
 * spinner, and a finished message. bind stores the tip, screen tag and dismiss listener and shows
 * the form. A reason click reports to the screen tag and then either makes a local 200 response
 * (disagree, null reason) or sends a FlagTipRequest. Subscribing shows progress.
 * flagResponseAction shows the flagged state on success and dismisses when the one-second timer
 * fires; on an error it shows a snackbar and returns to the form. Subscriptions are cleared when
 * the view is detached.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.api.ApiRequests.FlagTipRequest;
import com.ixtaren.common.api.ApiRequests.FlagTipRequest.TipFlagReason;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.Foursquare;
import com.teltania.foursquared.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public final class TipDownvoteActionsView extends FrameLayout {

    @BindView(R.id.hsvFlagTipContainer) HorizontalScrollView hsvFlagTipContainer;
    @BindView(R.id.ibDismiss1) ImageButton ibDismiss1;
    @BindView(R.id.ibDismiss2) ImageButton ibDismiss2;
    @BindView(R.id.llFinishedFlaggingContainer) LinearLayout llFinishedFlaggingContainer;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;
    @BindView(R.id.tvFinishedFlagging) TextView tvFinishedFlagging;

    private Tip tip;
    private DismissListener dismissListener;
    private ScreenTag screenTag;

    /**
     * Holds the flag streams that are still running. Clearing it on detach stops a late response
     * or timer tick from touching the views or calling dismissListener.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    // Successful responses are followed by a one second delay before dismissing
    private final Func1<ApiResponse<Empty>, Observable<Object>> responseFilter = response -> {
        Observable<Object> observable = Observable.<Object>just(response);
        // An error response emits only itself and never reaches the dismiss branch. A success
        // emits the response and then, one second later, the timer's Long value.
        return response.getError() == null ? observable.concatWith(Observable.timer(1L, TimeUnit.SECONDS)) : observable;
    };

    public TipDownvoteActionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,
                R.layout.widget_tip_downvote,
                this);
        ButterKnife.bind(this);
        // Both dismiss buttons are tinted white once, right after binding, because they are only
        // available after ButterKnife.bind.
        ImageLoaderUtils.tint(context, android.R.color.white, ibDismiss1);
        ImageLoaderUtils.tint(context, android.R.color.white, ibDismiss2);
    }

    public TipDownvoteActionsView(Context context) {
        this(context, null);
    }

    public TipDownvoteActionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bind must be called before any button click, because the click handlers dereference tip,
     * screenTag and dismissListener.
     */
    public void bind(Tip tip, ScreenTag screenTag, DismissListener dismissListener) {
        this.tip = tip;
        this.screenTag = screenTag;
        this.dismissListener = dismissListener;

        showFlagForm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
    }

    @OnClick(R.id.ibDismiss1) public void dismiss1Click() {
        dismissListener.onDismiss();
    }

    @OnClick(R.id.ibDismiss2) public void dismiss2Click() {
        dismissListener.onDismiss();
    }

    @OnClick(R.id.vDisagree) public void disagreeClick() {
        submitFlag((TipFlagReason) null);
    }

    @OnClick(R.id.vSpam) public void spamClick() {
        submitFlag(TipFlagReason.SPAM);
    }

    @OnClick(R.id.vOffensive) public void offensiveClick() {
        submitFlag(TipFlagReason.OFFENSIVE);
    }

    @OnClick(R.id.vNotRelevant) public void notRelevantClick() {
        submitFlag(TipFlagReason.NO_LONGER_RELEVANT);
    }

    private void submitFlag(TipFlagReason reason) {
        // The screen tag is told about the flag before the outcome is known, including for
        // disagree, where reason is null.
        screenTag.onFlagTip(tip, reason);

        Observable<ApiResponse<Empty>> response;
        if (reason == null) {
            // Disagree sends nothing. A local response with status 200 and no error goes down the
            // same path, so it shows the flagged state and dismisses after the timer.
            response = Observable.just(new ApiResponse<>(200));
        } else {
            FlagTipRequest request = new FlagTipRequest(tip.getId(), reason);
            response = Foursquare.getInstance().observe(request);
        }
        // doOnSubscribe switches to the spinner as soon as the stream is subscribed. Results go to
        // flagResponseAction, and stream failures go to onFlagError.
        subscriptions.add(response
                .flatMap(responseFilter)
                .compose(RxUtils.applySchedulers())
                .doOnSubscribe(this::showProgress)
                .subscribe(flagResponseAction,
                        this::onFlagError));
    }

    /**
     * Each item is either the ApiResponse or the Long tick from the timer that responseFilter
     * appends after a success.
     */
    private final Action1<Object> flagResponseAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            if (o instanceof ApiResponse) {
                // The cast is unchecked, which works because responseFilter only emits
                // ApiResponse<Empty> values besides the timer's Long.
                ApiResponse<Empty> response = (ApiResponse<Empty>) o;
                ApiError error = response.getError();
                if (response.getError() != null) {
                    SnackbarHelper.get().showError(error);
                    showFlagForm();
                } else {
                    showFlagged();
                }
            } else if (o instanceof Long) {
                // A Long arrives only after a successful response, one second after the finished
                // message appears.
                dismissListener.onDismiss();
            }
        }
    };

    /**
     * Any error signalled by the stream shows a generic snackbar, with a null ApiError, and
     * restores the form so the user can pick again.
     */
    void onFlagError(Throwable throwable) {
        SnackbarHelper.get().showError((ApiError) null);
        showFlagForm();
    }

    private void showFlagForm() {
        hsvFlagTipContainer.setVisibility(VISIBLE);
        llFinishedFlaggingContainer.setVisibility(GONE);
    }

    /**
     * Shows the finished container with only the spinner visible and hides the form. This is the
     * state while a flag is being sent.
     */
    final void showProgress() {
        llFinishedFlaggingContainer.setVisibility(VISIBLE);
        pbProgress.setVisibility(VISIBLE);
        tvFinishedFlagging.setVisibility(GONE);
        hsvFlagTipContainer.setVisibility(GONE);
    }

    /**
     * Replaces the spinner with the finished text inside the same container; the form stays
     * hidden.
     */
    private void showFlagged() {
        llFinishedFlaggingContainer.setVisibility(VISIBLE);
        tvFinishedFlagging.setVisibility(VISIBLE);
        pbProgress.setVisibility(GONE);
        hsvFlagTipContainer.setVisibility(GONE);

    }

    public interface DismissListener {
        void onDismiss();
    }
}
