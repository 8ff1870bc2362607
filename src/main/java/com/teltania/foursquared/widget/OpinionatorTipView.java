/*
 * Shows the venue's tip hint as a tappable blue text line, and a tap opens the tip composer for
 * that venue. While bound, it listens on the event bus for AddTip events on the main thread. When
 * one arrives, it stops listening, logs a tip-add action, flags the view model and advances to the
 * next prompt. It sends no callback and ignores change listeners.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.text.FontManager;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OpinionatorTipView extends TextView implements OpinionatorView {

    private OpinionatorViewModel viewModel;
    private Subscription subscription;

    /**
     * Kept as a field so every bind subscribes with the same method reference.
     */
    private Action1 resultAction = this::onTipAdded;

    public OpinionatorTipView(final Context context) {
        this(context, null);
    }

    public OpinionatorTipView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorTipView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTextAppearance(context, R.style.TextAppearance_H1Light);
        setTypeface(FontManager.getInstance().getLightTypeface());
        setTextColor(getResources().getColor(R.color.batman_blue));

        setOnClickListener(this::onTipClicked);
    }

    /**
     * Reads the venue from the view model, so bind must have run first.
     */
    void onTipClicked(View v) {
        final Intent fragIntent = TipComposeFragment.createIntent(getContext());
        fragIntent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, viewModel.getVenue());
        getContext().startActivity(fragIntent);
    }

    @Override
    public void bind(final OpinionatorViewModel viewModel) {
        this.viewModel = viewModel;
        this.setVisibility(VISIBLE);

        setText(viewModel.getVenue().getTipHint());

        // Each bind creates a new subscription and overwrites this field, so it is reset between
        // binds that unsubscribes the previous one.
        subscription = EventBus.getInstance()
                .toObservable(AddTip.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultAction);
    }

    public void reset() {
        this.viewModel = null;
        this.setVisibility(GONE);
        // Unsubscribes only when a live subscription exists, so calling reset twice or before bind
        // does nothing extra.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override public void submit() {
        // noop
    }

    @Override public Action buildAction(final boolean isExit) {
        return buildActionWithTip(isExit, false);
    }

    private Action buildActionWithTip(final boolean exit, final boolean tipAdded) {
        // A tip add takes precedence over exit or skip. For example, exit true with tipAdded false
        // gives "exit".
        String type = tipAdded ? "tip-add" : (exit ? "exit" : "skip");
        return ActionFactory.Opinionator.promptAction(
                viewModel.getCurrentPrompt().getAttrName(),
                type,
                viewModel.getVenue().getId(),
                viewModel.getPromptResponse(),
                viewModel.getCurrentPromptIndex()
        );
    }

    @Override public void setChangeListener(final OpinionatorView.ChangeListener changeListener) {
        // noop
    }

    void onTipAdded(final Object event) {
        // Unsubscribing first stops later AddTip events from repeating the log and advance for
        // this prompt.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ActionLogger.getInstance().log(buildActionWithTip(false, true));
        viewModel.setFlagged(true);
        viewModel.advanceToNextPrompt();
    }
}
