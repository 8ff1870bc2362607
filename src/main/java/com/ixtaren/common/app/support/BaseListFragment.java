package com.ixtaren.common.app.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.unifiedlogging.models.gen.Action;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

/**
 * Base for list screens: action logging, Rx subscriptions tied to the lifecycle, paging when the
 * list is scrolled to its end, an optional pull-to-refresh, and loading / empty states.
 */
public abstract class BaseListFragment extends ListFragment implements LifecycleCallbacks {

    private final LifecycleDelegate lifecycleDelegate = new LifecycleDelegate();

    private View appendFooter;
    private boolean loading;
    /** Whether the screen shows ListFragment's own layout, which hides its list until it has an adapter. */
    private boolean standardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(shouldRetainInstance());
        lifecycleDelegate.onCreate(getActivity(), this, savedInstanceState, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        standardLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeRefreshLayout refreshLayout = findSwipeRefreshLayout(view);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isSwipeRefreshEnabled());
            refreshLayout.setOnRefreshListener(this::onRefresh);
        }
        if (isSelectable()) {
            getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        }
        lifecycleDelegate.onViewCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ListFragment shows the list only for an adapter given to setListAdapter; screens that put
        // theirs on the ListView itself get it shown here.
        if (standardLayout && getListView().getAdapter() != null) {
            setListShown(true);
        }
        lifecycleDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        lifecycleDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleDelegate.onDestroyView();
        appendFooter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleDelegate.onAttach();
    }

    @Override
    public void onDetach() {
        lifecycleDelegate.onDetach();
        super.onDetach();
    }

    private static SwipeRefreshLayout findSwipeRefreshLayout(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findSwipeRefreshLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- lifecycle-bound subscriptions ----

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return lifecycleDelegate.lifecycle();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event) {
        return lifecycleDelegate.bindUntilEvent(event);
    }

    @Override
    public <T> Observable.Transformer<T, T> lifecycle() {
        return bindToLifecycle();
    }

    public <T> Observable.Transformer<T, T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    // ---- logging ----

    public void logAction(Action action) {
        ActionLogger.getInstance().log(action);
    }

    public void track(Action action) {
        logAction(action);
    }

    public void logEvent(Action action) {
        logAction(action);
    }

    public void trackEvent(Action action) {
        logAction(action);
    }

    public void trackAction(Action action) {
        logAction(action);
    }

    // ---- hooks ----

    /**
     * Whether the instance is kept across configuration changes; true unless a screen says
     * otherwise.
     */
    public boolean shouldRetainInstance() {
        return true;
    }

    /**
     * Whether a pull-to-refresh layout in the view is enabled.
     */
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    public boolean isRefreshable() {
        return isSwipeRefreshEnabled();
    }

    public boolean isRefreshEnabled() {
        return isSwipeRefreshEnabled();
    }

    public boolean isPullToRefreshEnabled() {
        return isSwipeRefreshEnabled();
    }

    /**
     * Pull-to-refresh was triggered: the screen drops what it holds and loads again.
     */
    public void onRefresh() {
        onPrepareUi();
        onRefreshRequested();
        clearAndLoad();
    }

    /**
     * Pull-to-refresh is about to reload: screens get their views ready for it.
     */
    protected void onPrepareUi() {
    }

    /**
     * Drops the data the screen holds and loads it again; screens that fetch override it.
     */
    protected void clearAndLoad() {
    }

    /**
     * A refresh the user asked for (pull to refresh, a refresh banner); screens that load override
     * it.
     */
    protected void onRefreshRequested() {
    }

    /**
     * Whether the rows can be chosen (several at once) rather than only opened.
     */
    public boolean isSelectable() {
        return false;
    }

    /**
     * Called by screens once their activity and view are ready, to bind their views.
     */
    public void ensureUi() {
    }

    public void ensureUi3() {
        ensureUi();
    }

    public void setupListView() {
    }

    /**
     * Called by screens once their activity is created, to fill their list.
     */
    public void setupList() {
    }

    /**
     * Called by screens to build and attach their list adapters.
     */
    public void initListAdapter() {
    }

    /**
     * Reloads the screen's data.
     */
    protected void refresh() {
    }

    /**
     * Reloads the screen's data; screens that fetch override it.
     */
    protected void reload() {
    }

    /**
     * Rebuilds the screen's list from the data it holds.
     */
    public void refreshUi() {
    }

    /**
     * Whether the screen stands on its own (and sets the title) rather than being a page of
     * another screen.
     */
    public boolean isStandalone() {
        return true;
    }

    /**
     * Asks for the newest page of the screen's data; screens that page override it.
     */
    public void fetchLatest() {
    }

    /**
     * Rebuilds the screen's views from the data it holds.
     */
    public void reloadView() {
    }

    /**
     * Told by a screen when one of its requests starts and when it finishes; nothing to do here.
     */
    public void onRequestStarted() {
    }

    public void onRequestFinished() {
    }

    /**
     * The tag the screen logs under.
     */
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Sets up the list once the views are there; by default it is filled.
     */
    public void initList() {
        refreshList();
    }

    /**
     * Fills the list (again) from the data the screen holds.
     */
    public void refreshList() {
    }

    /**
     * Asks for the data the screen shows.
     */
    public void fetchData() {
        loadData();
    }

    /**
     * Binds the views to the data the screen holds.
     */
    public void updateUi() {
    }

    /**
     * Whether the screen adds its options menu.
     */
    public boolean isMenuEnabled() {
        return true;
    }

    public void populateList() {
    }

    public void updateViews() {
    }

    public void refreshViews() {
    }

    /**
     * The screen's content can be shown; lists build their adapter here.
     */
    public void onContentReady() {
    }

    /**
     * Loads the list's first page; paged lists override it.
     */
    public void loadFirstPage() {
    }

    /**
     * Builds the list from the screen's data and load state; screens override it and call super.
     */
    public void updateView() {
    }

    /**
     * The screen's data arrived: the list is built again from it.
     */
    public void onDataLoaded() {
        updateView();
    }

    /**
     * Loading the screen's data failed: the list is built again to show the failure.
     */
    public void onDataLoadFailed() {
        updateView();
    }

    protected void loadData() {
    }

    protected void loadMore() {
    }

    /**
     * The list was scrolled to its last item; loads the next page by default.
     */
    protected void onLoadMore() {
        loadMore();
    }

    protected void onListScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A scroll listener for the list: reports scroll state changes and asks for more once the
     * last item shows while not already loading.
     */
    public AbsListView.OnScrollListener getScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onListScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    /**
     * The list scrolled; once its last item shows and nothing is loading, asks for more.
     */
    protected void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isAutoLoadEnabled() && totalItemCount > 0 && !loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onLoadMore();
        }
    }

    public AbsListView.OnScrollListener getPaginationListener() {
        return getScrollListener();
    }

    // ---- loading and empty states ----

    public boolean isLoading() {
        return loading;
    }

    /**
     * Shows the spinner in place of the empty view while loading.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        View view = getView();
        if (view == null) {
            return;
        }
        View progress = view.findViewById(android.R.id.progress);
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        SwipeRefreshLayout refreshLayout = findSwipeRefreshLayout(view);
        if (refreshLayout != null && !loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setLoadingState(boolean loading) {
        setLoading(loading);
    }

    /**
     * Loading either the first page (spinner) or a further one (list footer).
     */
    public void setLoadingState(boolean loading, boolean appending) {
        if (appending) {
            this.loading = loading;
            if (loading) {
                showAppendLoading();
            } else {
                hideAppendLoading();
            }
        } else {
            setLoading(loading);
        }
    }

    public void showLoadingView(boolean loading, boolean appending) {
        setLoadingState(loading, appending);
    }

    public void showProgress(boolean loading) {
        setLoading(loading);
    }

    public void showEmptyProgress(boolean loading) {
        setLoading(loading);
    }

    public void showLoading(boolean loading, boolean appending) {
        setLoadingState(loading, appending);
    }

    public void hideLoadingView(boolean appending) {
        setLoadingState(false, appending);
    }

    public void showLoadingMore() {
        showAppendLoading();
    }

    public void hideLoadingMore() {
        hideAppendLoading();
    }

    /**
     * The pull-to-refresh layout in the view, or null.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return getView() != null ? findSwipeRefreshLayout(getView()) : null;
    }

    /**
     * Shows or hides the pull-to-refresh spinner.
     */
    public void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout refreshLayout = getSwipeRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * The data is in: the list shows (screens hide it while they wait).
     */
    public void showContent() {
        if (getView() != null) {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    public void showRefreshIndicator() {
        setRefreshing(true);
    }

    public void hideRefreshIndicator() {
        setRefreshing(false);
    }

    /**
     * Adds a spinner footer below the list's items.
     */
    public void showAppendLoading() {
        if (getView() == null || appendFooter != null) {
            return;
        }
        appendFooter = DimensionUtil.createLoadingFooter(getActivity());
        getListView().addFooterView(appendFooter, null, false);
    }

    /**
     * Shows the empty view with the message of stringId (none for 0) and, for a non-zero iconId,
     * its icon, without the spinner.
     */
    public void showEmptyMessage(int stringId, int iconId) {
        View emptyView = getView() == null ? null : getView().findViewById(android.R.id.empty);
        if (emptyView == null) {
            return;
        }
        TextView title = (TextView) emptyView.findViewById(com.teltania.foursquared.R.id.empty_title);
        title.setText(stringId > 0 ? getString(stringId) : "");
        title.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        emptyView.findViewById(com.teltania.foursquared.R.id.empty_message_container).setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty view's message, or (false) its spinner in place of the message.
     */
    public void setEmptyVisible(boolean visible) {
        View emptyView = getView() == null ? null : getView().findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(com.teltania.foursquared.R.id.empty_progress).setVisibility(visible ? View.GONE : View.VISIBLE);
            emptyView.findViewById(com.teltania.foursquared.R.id.empty_message_container).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideEmptyProgress() {
        View emptyView = getView() == null ? null : getView().findViewById(android.R.id.empty);
        if (emptyView != null) {
            emptyView.findViewById(com.teltania.foursquared.R.id.empty_progress).setVisibility(View.GONE);
        }
    }

    public void hideAppendLoading() {
        if (appendFooter != null && getView() != null) {
            getListView().removeFooterView(appendFooter);
        }
        appendFooter = null;
    }

    /**
     * Shows or hides the empty view; clearEmptyText also blanks its message.
     */
    public void updateEmptyState(boolean empty, boolean clearEmptyText) {
        if (getView() == null) {
            return;
        }
        View emptyView = getListView().getEmptyView();
        if (emptyView == null) {
            return;
        }
        if (clearEmptyText && emptyView instanceof TextView) {
            ((TextView) emptyView).setText("");
        }
        emptyView.setVisibility(empty && isEmptyViewEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the screen shows its empty view when the list is empty; screens whose rows are
     * controls rather than results turn it off.
     */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    public void setEmptyViewState(boolean empty, boolean clearEmptyText) {
        updateEmptyState(empty, clearEmptyText);
    }

    public void setEmptyState(boolean empty) {
        updateEmptyState(empty, false);
    }

    public void showEmptyView(boolean empty) {
        updateEmptyState(empty, false);
    }

    public void setEmptyText(int textId) {
        setEmptyText(getString(textId));
    }

    /**
     * In a screen's own layout (one with an @android:id/empty view) the message goes to the first
     * text view of that empty view; the standard list layout keeps its own empty text.
     */
    @Override
    public void setEmptyText(CharSequence text) {
        TextView emptyText = getView() == null ? null : findTextView(getView().findViewById(android.R.id.empty));
        if (emptyText != null) {
            emptyText.setText(text);
        } else {
            super.setEmptyText(text);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The empty message with an icon above it (0 for none), as setEmptyText(textId, iconId).
     */
    public void setEmptyState(int textId, int iconId) {
        setEmptyText(textId, iconId);
    }

    /**
     * The empty message with an icon above it (0 for none).
     */
    public void setEmptyText(int textId, int iconId) {
        setEmptyText(textId);
        if (getView() != null && getListView().getEmptyView() instanceof TextView) {
            ((TextView) getListView().getEmptyView()).setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(visible);
        }
    }

    public void setProgressBarVisible(boolean visible) {
        setProgressVisible(visible);
    }

    // ---- back and up ----

    /**
     * Back as forwarded by the hosting activity. By default the screen closes.
     */
    public void performBackKeyPressed() {
        onBackPressed();
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void handleUpNavigation() {
        onBackPressed();
    }

    /**
     * The context, failing loudly when the fragment is not attached.
     */
    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /**
     * Whether the list asks for its next page by itself when scrolled to its end.
     */
    public boolean isAutoLoadEnabled() {
        return true;
    }

    /**
     * Asks for the next page of the list; screens that page override it.
     */
    protected void loadMoreItems() {
    }

    /**
     * Asks the carousel this list is a page of to reload; nothing for a list on its own.
     */
    public void refreshParentCarousel() {
    }

    // ---- empty states with a message and an action ----

    /**
     * Shows the empty view now (such as while a list is cleared for a reload) rather than when
     * the list next turns out empty.
     */
    public void setForceEmptyState(boolean forceEmptyState) {
        if (forceEmptyState) {
            updateEmptyState(true, false);
        }
    }

    public void hideEmptyView() {
        updateEmptyState(false, false);
    }

    public void setListLoading(boolean loading) {
        setLoading(loading);
    }

    public void showEmptyText(String message, int iconId) {
        showEmptySpannable(new android.text.SpannableString(message == null ? "" : message), iconId);
    }

    public void showEmptySpannable(CharSequence message, int iconId) {
        showEmptyWithAction(message, iconId, 0, 0, null);
    }

    public void showEmptyAction(int titleId, int iconId, int buttonTextId, int buttonBackgroundId,
                                View.OnClickListener buttonClickListener) {
        showEmptyWithAction(getString(titleId), iconId, buttonTextId, buttonBackgroundId, buttonClickListener);
    }

    /**
     * The empty view with a message, an icon above it (0 for none) and a button (0 for none): the
     * layout's empty_title and empty_action_button inside the empty view where it has them, else
     * the empty view's own text.
     */
    public void showEmptyWithAction(CharSequence message, int iconId, int buttonTextId, int buttonBackgroundId,
                                    View.OnClickListener buttonClickListener) {
        if (getView() == null) {
            return;
        }
        setLoading(false);
        View emptyView = getListView().getEmptyView();
        if (emptyView == null) {
            return;
        }
        TextView title = (TextView) emptyView.findViewById(com.ixtaren.common.R.id.empty_title);
        if (title == null && emptyView instanceof TextView) {
            title = (TextView) emptyView;
        }
        if (title != null) {
            title.setText(message);
            title.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }
        android.widget.Button button = (android.widget.Button) emptyView.findViewById(
                com.ixtaren.common.R.id.empty_action_button);
        if (button != null) {
            if (buttonTextId > 0) {
                button.setText(buttonTextId);
                if (buttonBackgroundId > 0) {
                    button.setBackgroundResource(buttonBackgroundId);
                }
                button.setOnClickListener(buttonClickListener);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public void ensureUiSafely3() {
        if (getView() != null) {
            ensureUi3();
        }
    }

    public void ensureUiSafely3Alt() {
        ensureUiSafely3();
    }

    /**
     * Builds the list again where it was scrolled to.
     */
    public void ensureUiKeepingScroll() {
        if (getView() == null) {
            return;
        }
        int position = getListView().getFirstVisiblePosition();
        View first = getListView().getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        ensureUi3();
        getListView().setSelectionFromTop(position, top);
    }

    /**
     * Shows the rows again as they are, without building the list anew.
     */
    public void assertEnsureUi() {
        if (getView() == null) {
            return;
        }
        android.widget.ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    // ---- navigation, list redraw, scroll position and tracking ----

    private ListScrollListener listScrollListener;
    private TrackingContext trackingContext;

    /**
     * Up or back from the screen: closes its activity.
     */
    public void onNavigateBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Redraws the list's rows from its adapter.
     */
    public void invalidateList() {
        if (getListAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) getListAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The list's scroll listener, one per screen, which also tells whether the list shows its end.
     */
    public ListScrollListener scrollListener() {
        if (listScrollListener == null) {
            listScrollListener = new ListScrollListener();
        }
        return listScrollListener;
    }

    /**
     * The screen's tracker, named after the screen, carrying the query the user searched.
     */
    public TrackingContext getTrackingContext() {
        if (trackingContext == null) {
            trackingContext = new TrackingContext(new com.ixtaren.common.widget.ScreenTracker(getClass().getSimpleName()));
        }
        return trackingContext;
    }

    /**
     * Reports the list's scrolling to the screen and keeps whether its last row shows.
     */
    public class ListScrollListener implements AbsListView.OnScrollListener {

        private boolean atEnd;

        public boolean isAtEnd() {
            return atEnd;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            onListScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
