/*
 * Shows the user's tip lists as a grid with swipe-to-refresh, driven by a ListsViewModel. onCreate
 * restores the model from saved state or creates a new one, and subscribes to follow events that
 * add lists to or remove them from the "followed" group. It also derives the column count from the
 * screen width. onCreateView builds the RecyclerView, and onViewCreated subscribes to the model's
 * update stream and requests a refresh. Each update toggles the loading views and hands the items
 * to the adapter. Opening a list starts the guide screen for a result, and a returned deleted list
 * is removed from the "created" group.
 */
package com.teltania.foursquared.fragments.lists;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.util.analytics.AnalyticsEvents;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipListFollowEvent;
import com.teltania.foursquared.events.ScrollToTopEvent;
import com.teltania.foursquared.fragments.CreateListDialogFragment;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.fragments.guide.GuideListFragment;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.widget.KeylineSpacingDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ListsFragment extends BaseFragment
        implements CreateListDialogFragment.OnListCreatedListener {

    private static final String TAG = ListsFragment.class.getSimpleName();
    /**
     * The same key saves the view model in onSaveInstanceState and restores it in onCreate.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";

    @BindView(R.id.tvToolbar)
    Toolbar tvToolbar;
    @BindView(R.id.rvItemList)
    RecyclerView rvItemList;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.srlRefreshContainer)
    SwipeRefreshLayout srlRefreshContainer;
    @BindDimen(R.dimen.appBarElevation)
    float appBarElevation;

    private ListsViewModel viewModel;
    private CompositeSubscription viewSubscription;
    private ListsItemAdapter adapter;
    private FilterBarListener scrollCallback;
    /**
     * Set in onCreate and read in onCreateView, which runs later. For example, a 1080px-wide
     * screen with 360px spacing gives 3 columns. Integer division rounds down, so spacing wider
     * than the screen yields 0, which GridLayoutManager rejects.
     */
    private int spanCount;
    /**
     * Last completely visible position recorded when scrolling came to rest. The scroll listener
     * reads it to decide on an auto-refresh.
     */
    private int lastVisiblePosition = 0;

    /**
     * Ignores null events. A follow adds the list to the "followed" group, and an unfollow removes
     * it.
     */
    private final Action1<TipListFollowEvent> followEventHandler =
            new Action1<TipListFollowEvent>() {
                @Override
                public void call(TipListFollowEvent event) {
                    if (event != null) {
                        if (event.isFollowed()) {
                            viewModel.addList("followed", event.getTipList());
                        } else {
                            viewModel.removeList("followed", event.getTipList());
                        }
                    }
                }
            };

    /**
     * Invoked both by the swipe gesture and directly by the scroll listener's auto-refresh.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    trackEvent(AnalyticsEvents.Lists.refresh());
                    viewModel.refresh();
                }
            };

    private final ListsItemAdapter.ListActionListener itemListener =
            new ListsItemAdapter.ListActionListener() {
                @Override
                public void onListClicked(@NonNull TipList list, int position) {
                    // Maps the list type to an analytics label, for example "created" becomes
                    // "lists-created". Any other type is logged with an empty label.
                    String LIST_TYPE = "";
                    if (list.getType().equals("yours")) {
                        LIST_TYPE = "your-places";
                    } else if (list.getType().equals("created")) {
                        LIST_TYPE = "lists-created";
                    } else if (list.getType().equals("followed")) {
                        LIST_TYPE = "lists-saved";
                    }

                    // analytics
                    trackEvent(AnalyticsEvents.Lists.listClick(LIST_TYPE, position, list.getId()));

                    Intent intent = GuideFragment.newListIntent(getActivity(), list.getId());
                    // Request code 555 is the one matched in onActivityResult to pick up a deleted
                    // list.
                    ListsFragment.this.startActivityForResult(intent, 555);
                }

                @Override
                public void onExpandClicked(String filter) {
                    viewModel.onListChanged(filter);
                }

                @Override
                public void onCreateItemClicked(String type) {
                    // Only the "created" section opens the create dialog. Other types do nothing.
                    if (type.equals("created")) {
                        showCreateListDialog();
                    }
                }

                @Override
                public void onCreateList() {
                    // Opens the list editor with a title prompt. It is not started for a result,
                    // so nothing here reacts when it closes.
                    Intent intent = GuideListFragment.newIntentWithTitle(getContext(),
                            getString(R.string.give_your_list_a_title));
                    startActivity(intent);
                }
            };

    /**
     * Hides the progress bar, shows the list, stops the refresh spinner and swaps in the new
     * items. It jumps to the top only when the update asks for it.
     */
    private final Action1<ListsUpdate> updateHandler = new Action1<ListsUpdate>() {
        @Override
        public void call(ListsUpdate update) {
            trackEvent(AnalyticsEvents.Lists.listsLoaded());

            pbProgress.setVisibility(View.GONE);

            srlRefreshContainer.setVisibility(View.VISIBLE);
            srlRefreshContainer.setRefreshing(false);
            rvItemList.setBackgroundResource(R.color.batman_light_grey);
            adapter.setItems(update.items);

            if (update.scrollToTop) {
                rvItemList.scrollToPosition(0);
            }
        }
    };

    private final RecyclerView.OnScrollListener recyclerScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The cast holds because the grid manager installed in onCreateView is a
                    // GridLayoutManager, which extends LinearLayoutManager.
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) rvItemList.getLayoutManager();

                    // This local shadows the field of the same name, which is reached through
                    // ListsFragment.this.
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    final int PREFETCH_COUNT = 3;

                    boolean needsPrefetch =
                            lastVisiblePosition + PREFETCH_COUNT + 1 > adapter.getItemCount();
                    if (needsPrefetch) {
                    }

                    // Manual refresh on scroll top when idle
                    boolean shouldRequestRefresh = false;
                    // All three must hold for the auto-refresh: first fully visible item at
                    // position 1, scrolling idle, and both the previous resting position and the
                    // current last one at 5 or less. For example, previous 4 and current 5
                    // triggers a refresh, but previous 12 does not.
                    boolean canRequestRefresh =
                            layoutManager.findFirstCompletelyVisibleItemPosition() == 1;
                    boolean isIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
                    boolean viewportIsAtTop = ListsFragment.this.lastVisiblePosition <= 5
                            && lastVisiblePosition <= 5;
                    if (canRequestRefresh && isIdle && viewportIsAtTop) {
                        shouldRequestRefresh = true;
                    }

                    if (shouldRequestRefresh) {
                        srlRefreshContainer.setRefreshing(true);
                        refreshListener.onRefresh();
                    }

                    // The field is updated only at rest, so the next idle check compares against
                    // where the list last stopped.
                    if (isIdle) {
                        // If the viewport is stationary, update the last visible position
                        ListsFragment.this.lastVisiblePosition = lastVisiblePosition;
                    }

                    // scrollCallback is set only if the host activity implements
                    // FilterBarListener. At rest at the top, the tabs are shown again.
                    if (scrollCallback != null) {
                        scrollCallback.onScrollStateChanged(newState);

                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && EntitySpanFactory.isAtTop(layoutManager)) {
                            scrollCallback.showTabs();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (scrollCallback != null) {
                        scrollCallback.onScrolled(dy);
                    }
                }
            };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that don't implement FilterBarListener leave scrollCallback null, and the scroll
        // callbacks then skip it.
        if (activity instanceof FilterBarListener) {
            scrollCallback = (FilterBarListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is set after either path, so both a restored model and a new one get the
        // current activity.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new ListsViewModel();
        }
        viewModel.setContext(getActivity());

        // bindToLifecycle ties the subscription to the fragment's lifecycle, and observeOn
        // delivers events on the main thread.
        EventBus.getInstance().observe(TipListFollowEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(followEventHandler);

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int itemSize = resources.getDimensionPixelSize(R.dimen.list_item_spacing);
        spanCount = displayWidth / itemSize;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lists, container, false);
        ButterKnife.bind(this, view);

        // Sets up the toolbar
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Assumes the host is an AppCompatActivity. Any other host fails this cast.
        activity.setSupportActionBar(tvToolbar);

        // Sets up the swipe to refresh layout
        srlRefreshContainer.setOnRefreshListener(refreshListener);
        EntitySpanFactory.setupRefreshLayout(getActivity(), srlRefreshContainer);

        // Sets up the rv item list
        adapter = new ListsItemAdapter(getActivity(), spanCount, itemListener);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // The adapter's lookup decides how many of the spanCount columns each item takes.
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        rvItemList.setLayoutManager(layoutManager);
        rvItemList.addItemDecoration(new KeylineSpacingDecoration(
                adapter.getPagerListener(getResources().getDimensionPixelSize(R.dimen.vertical_keyline)),
                layoutManager));
        rvItemList.setAdapter(adapter);
        // setOnScrollListener holds a single listener, so it replaces any listener set before.
        rvItemList.setOnScrollListener(recyclerScrollListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateTitle();

        viewSubscription = new CompositeSubscription();
        // doOnNext runs updateLoadingState before updateHandler for each update. The refresh is
        // requested only after this subscription is in place.
        viewModel.getItemsObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(update -> updateLoadingState())
                .subscribe(updateHandler);
        viewModel.refresh();
    }

    /**
     * A model with no groups hides the list and shows the progress bar. Otherwise the list is
     * shown and its spinner is stopped.
     */
    void updateLoadingState() {
        boolean isAnyListLoading = viewModel.hasGroups();
        if (!isAnyListLoading) {
            srlRefreshContainer.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
        } else {
            pbProgress.setVisibility(View.GONE);
            srlRefreshContainer.setVisibility(View.VISIBLE);
            srlRefreshContainer.setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set again once the activity exists, as well as in onViewCreated.
        updateTitle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume only when the session state says a refresh is needed.
        if (SessionState.getInstance().needsRefresh()) {
            viewModel.refresh();
        }

        // Subscribes on every resume, bound to the lifecycle so each subscription ends with it.
        // Every ScrollToTopEvent scrolls the list back to the top.
        EventBus.getInstance()
                .listen(ScrollToTopEvent.class)
                .compose(bindToLifecycle())
                .subscribe(this::scrollToTop);
    }

    void scrollToTop(ScrollToTopEvent event) {
        rvItemList.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is unsubscribed and then dropped, so this must run after onViewCreated
        // created it.
        viewSubscription.unsubscribe();
        viewSubscription = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, this.viewModel);
    }

    private void showCreateListDialog() {
        trackEvent(AnalyticsEvents.Lists.createListClick());
        CreateListDialogFragment createDialog = CreateListDialogFragment.newInstance();
        // Setting the target fragment lets the dialog report back through onListCreated.
        createDialog.setTargetFragment(this, 0);
        createDialog.show(getFragmentManager(), "dlgTextInput");
    }

    @Override
    public void onListCreated(@NonNull String name, @Nullable String description) {
        trackEvent(AnalyticsEvents.Lists.listCreated());
        // Hands the new name and optional description to the view model to create the list.
        viewModel.createList(name, description);
    }

    @Override
    public boolean shouldTrackView() {
        // Returning false opts this fragment out of the base class's view tracking.
        return false;
    }

    private void updateTitle() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setTitle(getString(R.string.title_activity_lists));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 555:
                // Acts only on an OK result that carries data. The deleted-list extra is passed to
                // removeList as read, even if it is absent.
                if (resultCode == Activity.RESULT_OK && (data != null)) {
                    TipList deletedList = data.getParcelableExtra(GuideFragment.EXTRA_DELETED_TIPLIST);
                    viewModel.removeList("created", deletedList);
                }
                break;
        }
    }
}
