/*
 * Shows a list of guides in a pull-to-refresh RecyclerView, inside a shell activity with its own
 * toolbar. A `GuideListViewModel` emits two streams: refresh start times, which swap the list for
 * a full-screen progress bar, and `GuidesData` updates, which show the list, stop the refresh
 * spinner, hand the items to the adapter and can scroll back to the top. Both streams are
 * subscribed on the IO scheduler and observed on the main thread. The subscriptions are cleared
 * when the view is destroyed. Order matters: the adapter is created in `onAttach` before
 * `onCreateView` attaches it, and the view model is restored or created in `onViewCreated` before
 * it is subscribed to and asked to load. The view model is kept across recreation as a Parcelable
 * in the saved state.
 */
package com.teltania.foursquared.fragments.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.teltania.foursquared.R;
import com.teltania.foursquared.adapter.GuideListAdapter;
import com.teltania.foursquared.util.ViewUtils;
import com.teltania.foursquared.viewmodel.GuideListViewModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GuideListFragment extends BaseFragment {

    private static final String TAG = GuideFragment.class.getSimpleName();
    /**
     * The bundle key and the intent-extra key below are both built from this `TAG` prefix.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";

    private static final String TITLE_KEY = TAG + ".TITLE";

    /**
     * Builds an intent that hosts this fragment inside `FragmentShellActivity`.
     */
    public static Intent newIntent(Context context) {
        return FragmentShellActivity.createIntent(context, GuideListFragment.class,
                2131493314);
    }

    /**
     * `onCreateView` reads this extra back as the screen title; without it, the title falls back
     * to `R.string.lists`.
     */
    public static Intent newIntentWithTitle(Context context, String title) {
        final Intent guideListIntent = newIntent(context);
        guideListIntent.putExtra(TITLE_KEY, title);
        return guideListIntent;
    }

    @BindView(R.id.tbHeader) Toolbar tbHeader;
    @BindView(R.id.rvItemList) RecyclerView rvItemList;
    @BindView(R.id.srlRefreshContainer) SwipeRefreshLayout srlRefreshContainer;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private GuideListAdapter adapter;
    private GuideListViewModel viewModel;

    /**
     * A pull gesture only asks the view model to load again; the results come back through the two
     * subscriptions set up in `onViewCreated`.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.retry();
        }
    };

    /**
     * Runs for each refresh start time emitted by the view model, hiding the whole swipe container
     * behind the progress bar until content arrives.
     */
    private final Action1<Long> loadingAction = new Action1<Long>() {
        @Override
        public void call(Long startTimeMs) {
            showLoading(startTimeMs);
        }

        public void showLoading(@NonNull Long startTimeMs) {
            srlRefreshContainer.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
        }
    };

    private final Action1<GuidesData> contentAction = new Action1<GuidesData>() {
        @Override
        public void call(GuidesData update) {
            showContent(update);
        }

        public void showContent(@NonNull GuidesData update) {
            pbProgress.setVisibility(View.GONE);

            srlRefreshContainer.setVisibility(View.VISIBLE);
            // Turns off the pull-to-refresh spinner started by the swipe gesture, now that fresh
            // content has arrived.
            srlRefreshContainer.setRefreshing(false);

            adapter.setItems(update.items);

            // Only updates that set `scrollToTop` move the list back to the top; other updates
            // keep the current scroll position.
            if (update.scrollToTop) {
                rvItemList.scrollToPosition(0);
            }
        }
    };

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The adapter is created here so it already exists when `onCreateView` sets it on the
        // RecyclerView.
        adapter = new GuideListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activity_with_swipe_refresh, container, false);
        ButterKnife.bind(this, rootView);

        srlRefreshContainer.setOnRefreshListener(refreshListener);
        ViewUtils.setRefreshColors(getActivity(), srlRefreshContainer);

        // The host activity must be an `AppCompatActivity`, because the cast fails otherwise. The
        // toolbar from this layout becomes its action bar, which is why `showsActionBar` returns
        // false.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tbHeader);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (activity.getIntent().hasExtra(TITLE_KEY)) {
            activity.setTitle(activity.getIntent().getStringExtra(TITLE_KEY));
        } else {
            activity.setTitle(R.string.lists);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvItemList.setLayoutManager(llm);
        rvItemList.setAdapter(adapter);
        // Adds `R.dimen.list_spacing` pixels below each row.
        rvItemList.addItemDecoration(new SpacingDecoration(getContext()));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup
        if (savedInstanceState != null) {
            // A restored view model keeps its state from the bundle. The context is set on both
            // paths, whether the model was restored or newly created.
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new GuideListViewModel();
        }
        viewModel.setContext(getActivity());

        Observable<GuidesData> contentUpdates = viewModel.observeGuides();
        // The work runs on the IO scheduler, and results are delivered on the main thread so the
        // actions can touch views.
        subscriptions.add(contentUpdates
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentAction));

        Observable<Long> loadingUpdates = viewModel.observeRefreshTimes();
        subscriptions.add(loadingUpdates
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadingAction));

        // Data
        viewModel.load();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        trackPageView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // `clear` unsubscribes everything but leaves the composite usable, so a recreated view can
        // add new subscriptions to it in `onViewCreated`.
        subscriptions.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written here and read back in `onViewCreated` to restore the view model after
        // recreation.
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public boolean showsActionBar() {
        return false;
    }

    /**
     * Gives every row, including the last one, a bottom offset of `R.dimen.list_spacing` pixels
     * and no other offsets.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.list_spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, spacing);
        }

    }

}
