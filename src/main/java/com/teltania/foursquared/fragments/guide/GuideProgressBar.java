/*
 * Shows how many items of one tip list are completed, as text and as a progress bar. `setTipList`
 * stores the list and redraws both. While the view is attached to a window, it listens for TipList
 * events on the `EventBus` on the main thread. An event whose id matches the stored list replaces
 * it and redraws. The subscription is made on attach and cleared on detach.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GuideProgressBar extends LinearLayout {

    @BindView(R.id.pbGuideProgressBar) ProgressBar pbGuideProgressBar;
    @BindView(R.id.tvGuideProgress) TextView tvGuideProgress;
    private TipList tipList;
    private CompositeSubscription subscriptions = new CompositeSubscription();


    private final Action1<TipList> tipListAction = new Action1<TipList>() {
        @Override
        public void call(TipList tipList) {
            handleTipList(tipList);
        }

        // Events are ignored until `setTipList` has stored a list with a non-empty id. After that,
        // only events with the same id update the view.
        public void handleTipList(TipList tipList) {
            if (GuideProgressBar.this.tipList != null
                    && !TextUtils.isEmpty(GuideProgressBar.this.tipList.getId())
                    && tipList.getId().equals(GuideProgressBar.this.tipList.getId())) {
                setTipList(tipList);
            }
        }
    };

    public GuideProgressBar(Context context) {
        this(context, null);
    }

    public GuideProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, 2130903479, this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void subscribe() {
        // Clearing first means a repeated attach leaves only one subscription to the bus.
        unsubscribe();

        Subscription tipListSubscription = EventBus.getInstance()
                .observe(TipList.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tipListAction);

        subscriptions.add(tipListSubscription);
    }

    private void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unsubscribe();
    }

    public void setTipList(TipList tipList) {
        this.tipList = tipList;
        updateProgress(tipList, tvGuideProgress, pbGuideProgressBar);
    }

    /**
     * Picks one of three cases. With no items, it shows the completed text and a bar of max 0.
     * When completed is at least the total, it shows the completed text and a full bar. Otherwise
     * it shows formatted counts; for example, 3 of 5 formats `guide_progress` with 3 and 5 and
     * sets max 5 and progress 3.
     */
    private void updateProgress(TipList tipList, @NonNull TextView textView, @NonNull ProgressBar progressBar) {
        final int completedItemsCount = tipList.getCompletedItemsCount();
        // A list with null items counts as zero items, which leads to the empty case.
        final int totalItemsCount = tipList.getListItems() != null ? tipList.getListItems().getCount() : 0;
        if (totalItemsCount == 0) {
            textView.setText(getContext().getText(2131296651));
            progressBar.setProgress(0);
            progressBar.setMax(0);
        } else if (completedItemsCount >= totalItemsCount) {
            textView.setText(getContext().getText(2131296651));
            progressBar.setMax(totalItemsCount);
            progressBar.setProgress(completedItemsCount);
        } else {
            textView.setText(getResources().getString(R.string.guide_progress, completedItemsCount, totalItemsCount));
            progressBar.setMax(totalItemsCount);
            progressBar.setProgress(completedItemsCount);
        }
    }

}
