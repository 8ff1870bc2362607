/*
 * Inflates fragment_base_list, connects a SwipeRefreshLayout to onRefresh, and moves an empty view
 * between loading, message and fade states. It also keeps a footer slot under the list and calls
 * onLoadMore when scrolling gets near the end. Like BaseFragment, it forwards lifecycle events,
 * launches, saved state and logging to a FragmentHelper, and onStart throws unless ensureUi ran
 * after onActivityCreated. The empty-state calls share two flags, pendingEmptyState and
 * forceEmptyState, so the order of those calls matters.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.core.AppConfig;
import com.ixtaren.core.host.ActivityHost;
import com.ixtaren.core.logging.ActionLogger;
import com.ixtaren.core.util.ScrollPositionKeeper;
import com.ixtaren.core.widget.PaginationListener;
import com.ixtaren.unifiedlogging.models.gen.Action;

public abstract class BaseListFragment extends ListFragment implements ActivityHost {
    static final String TAG = BaseListFragment.class.getSimpleName();

    /**
     * Null when the layout has no swipe layout or when isSwipeRefreshDisabled returns true;
     * setRefreshing and getSwipeRefreshLayout then see null.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True once content has been shown or a caller asked to clear the empty text. While it is set,
     * updateEmptyState only hides the spinner instead of showing the loading look.
     * showEmptyWithAction clears it.
     */
    private boolean pendingEmptyState = false;
    /**
     * One-shot flag: set by setForceEmptyState, read by the next updateEmptyState and reset to
     * false at the end of that call.
     */
    private boolean forceEmptyState = false;
    /**
     * Loaded once in onCreate and reused. Each fade sets a new listener on it, which replaces the
     * previous one.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Added once per onActivityCreated as the list footer and kept there; addFooter and
     * removeFooter only change its child.
     */
    private FrameLayout footerContainer;
    /**
     * Built by createFooterView, but attached only when addFooter is called.
     */
    private View footerView;
    /**
     * End position of the visible range that last triggered onLoadMore. -1 matches no real end
     * position, so the first qualifying scroll always triggers; onDataReset sets it back.
     */
    private int lastTriggerPosition = -1;

    private FragmentHelper helper;

    /**
     * Pull-to-refresh calls go to onRefresh.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeListener(this);

    private final PaginationListener paginationListener = new ScrollListener(this);

    private boolean uiEnsured;

    protected FragmentHelper createHelper() {
        return new FragmentHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(shouldRetainInstance());

        helper = createHelper();
        // Loaded with the activity, which is already attached by onCreate.
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            // isSwipeRefreshEnabled sets the enabled state here and again in onActivityCreated.
            swipeRefreshLayout.setEnabled(isSwipeRefreshEnabled());
            swipeRefreshLayout.setOnRefreshListener(refreshListener);

            // One TypedValue is reused for all four attributes, and each data value is read before
            // the next resolveAttribute overwrites it. With resolveRefs false, data holds the
            // attribute's value as the theme stores it.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getActivity().getTheme();
            theme.resolveAttribute(R.attr.swipeRefreshColor1, typedValue, false);
            int color1 = typedValue.data;
            theme.resolveAttribute(R.attr.swipeRefreshColor2, typedValue, false);
            int color2 = typedValue.data;
            theme.resolveAttribute(R.attr.swipeRefreshColor3, typedValue, false);
            int color3 = typedValue.data;
            theme.resolveAttribute(R.attr.swipeRefreshColor4, typedValue, false);
            int color4 = typedValue.data;
            swipeRefreshLayout.setColorScheme(color1, color2, color3, color4);
        }

        // The listener and the enabled state stay on the layout; only this fragment's reference to
        // it is dropped.
        if (isSwipeRefreshDisabled()) {
            swipeRefreshLayout = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        uiEnsured = false;
        helper.onActivityCreated(getActivity(), savedInstanceState, getClass().getSimpleName());

        if (hasView()) {
            final ListView listView = getListView();
            if (null == listView) {
                return;
            }

            // Lets focusable views inside rows take focus.
            listView.setItemsCanFocus(true);

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(isSwipeRefreshEnabled());
            }

            // A new container is made for each new view, so after recreation the footer view is
            // created again and attached to the new list.
            footerContainer = new FrameLayout(getActivity());
            footerView = createFooterView(footerContainer);
            listView.addFooterView(footerContainer);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        assertUiEnsured();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        helper.onPause(getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean shouldRetainInstance() {
        return true;
    }

    public boolean isSwipeRefreshDisabled() {
        return false;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onPrepareUi() {

    }

    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    /**
     * Does nothing while detached or when there is no swipe layout.
     */
    public void setRefreshing(boolean refreshing) {
        if (null == getActivity()) {
            return;
        }

        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Same as updateEmptyState(loading, false). Passing false takes the non-empty branch, which
     * fades the empty view out or hides its spinner.
     */
    public void setLoading(boolean loading) {
        updateEmptyState(loading, false);
    }

    public void setForceEmptyState(boolean forceEmptyState) {
        this.forceEmptyState = forceEmptyState;
    }

    /**
     * Decides the empty view's look from empty, the pending flag and the one-shot force flag. For
     * example, on a fresh fragment setLoading(true) finds pending false and shows the spinner.
     * updateEmptyState(false, false) then fades the empty view out and sets pending. A later
     * setLoading(true) only hides the spinner, until showEmptyWithAction clears pending again.
     */
    public void updateEmptyState(boolean empty, boolean clearEmptyText) {
        if (clearEmptyText) {
            pendingEmptyState = true;
        }
        // A forced call always takes the non-pending path within this call.
        if (forceEmptyState) {
            pendingEmptyState = false;
        }

        if (empty) {
            if (pendingEmptyState) {
                hideEmptyProgress();
            } else {
                // With forceEmptyState true, the empty view fades in with its message; with false,
                // it shows the spinner and hides the message.
                setEmptyVisible(forceEmptyState);
            }
        }

        else {
            if (!pendingEmptyState) {
                // animateEmptyOut leaves the view alone while a title or icon is showing.
                animateEmptyOut();
            }
            else {
                hideEmptyProgress();
            }

            // After any non-empty update, later empty updates stop showing the spinner.
            pendingEmptyState = true;
        }

        // Reset here so the force applies to one call only.
        forceEmptyState = false;
    }

    @Override
    public void startActivity(Intent intent) {
        helper.onStartActivity(getActivity(), intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        helper.onStartActivityForResult(getActivity(), intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    @Override
    public ActionLogger getLogger() {
        return helper.getLogger();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void showEmptyResource(int stringId) {
        showEmptyMessage(stringId, 0);
    }

    public void showEmptyMessage(int stringId, int iconId) {
        // A stringId of 0 or less gives an empty title, which is then hidden.
        String message = stringId > 0 ? getString(stringId) : "";
        showEmptyText(message, iconId);
    }

    public void showEmptyText(String message, int iconId) {
        // Null becomes "", so the title is hidden.
        if (message == null) {
            message = "";
        }
        showEmptySpannable(new SpannableString(message), iconId);
    }

    public void showEmptySpannable(Spannable spannable, int iconId) {
        showEmptyWithAction(spannable, iconId, 0, 0, null);
    }

    public void showEmptyAction(int titleId, int iconId, int buttonTextId, int buttonBackgroundId, View.OnClickListener buttonClickListener) {
        // titleId must be a valid string resource, because this path does not check for 0 the way
        // showEmptyMessage does.
        showEmptyWithAction(new SpannableString(getString(titleId)), iconId, buttonTextId, buttonBackgroundId, buttonClickListener);
    }

    /**
     * Expects the layout to hold the empty title, icon, action button, progress and message
     * container. The button shows only when buttonTextId is above 0, using the given listener and
     * background and the text color from R.color.empty_button_text.
     */
    public void showEmptyWithAction(Spannable title, int iconId, int buttonTextId, int buttonBackgroundId, View.OnClickListener buttonClickListener) {
        if (getView() != null && hasView()) {
            View resultsContainer = getView().findViewById(R.id.empty_message_container);
            ImageView icon = (ImageView) getView().findViewById(R.id.empty_icon);
            TextView titleTextView = (TextView) getView().findViewById(R.id.empty_title);
            Button actionButton = (Button) getView().findViewById(R.id.empty_action_button);
            View progress = getView().findViewById(R.id.empty_progress);

            // Set managed properties if we have any set, for both title and icon/drawable.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
            if (iconId > 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Set button properties if we have any set.
            if (buttonTextId > 0) {
                actionButton.setText(buttonTextId);
                actionButton.setOnClickListener(buttonClickListener);
                actionButton.setBackgroundResource(buttonBackgroundId);
                actionButton.setTextColor(getResources().getColor(R.color.empty_button_text));
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }

            // Show our stuff. Hide the progress bar.
            resultsContainer.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        // Cleared even when there is no view, so the next empty updateEmptyState without the force
        // flag shows the loading look again.
        pendingEmptyState = false;
    }

    public void setEmptyVisible(boolean visible) {
        if (hasView()) {
            View emptyView = getView().findViewById(android.R.id.empty);
            if (visible) {
                // The fade-in lasts 500 ms, and FadeInListener makes the view visible and hides
                // the spinner as it starts. The layout must have android.R.id.empty on this path,
                // because it is not null-checked.
                fadeInAnimation.setDuration(500);
                fadeInAnimation.setAnimationListener(new FadeInListener(this, emptyView));
                emptyView.startAnimation(fadeInAnimation);
            } else {
                if (emptyView != null) {
                    // Loading look: the empty view and spinner are visible and the message
                    // container is hidden.
                    emptyView.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.empty_message_container).setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideEmptyProgress() {
        if (hasView()) {
            View emptyView = getView().findViewById(android.R.id.empty);
            if (emptyView != null) {
                // Looks for the spinner inside the empty view, not in the whole fragment view.
                emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
            }
        }
    }

    public void hideEmptyState() {
        if (hasView()) {
            View emptyView = getView().findViewById(android.R.id.empty);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void animateEmptyOut() {
        // Fades out only when neither the title nor the icon is visible, so a shown message stays
        // on screen. After 250 ms, FadeOutListener hides the empty view.
        if (hasView() && getView().findViewById(R.id.empty_title).getVisibility() != View.VISIBLE && getView().findViewById(R.id.empty_icon).getVisibility() != View.VISIBLE) {
            View emptyView = getView().findViewById(android.R.id.empty);
            fadeOutAnimation.setDuration(250);
            fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
            emptyView.startAnimation(fadeOutAnimation);
        }
    }

    public void addFooter() {
        if (this.footerView != null) {
            // Looks for R.id.footer_content, so a createFooterView override must produce a view
            // with that id or containing it. Otherwise a second call re-adds a view that already
            // has a parent, which addView rejects.
            if (footerContainer != null && footerContainer.findViewById(R.id.footer_content) == null) {
                footerContainer.addView(this.footerView);
            }
        }
    }

    public void removeFooter() {
        if (footerContainer != null) {
            // The container stays in place as the list footer, now with no child.
            footerContainer.removeAllViews();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    protected View createFooterView(ViewGroup parent) {
        // Inflated with the container as parent for its layout params, but not attached to it.
        return this.getLayoutInflater(null).inflate(R.layout.list_footer, parent, false);
    }

    public void logAction(Action action) {
        helper.logAction(action);
    }

    private void assertUiEnsured() {
        if (!uiEnsured) {
            throw new RuntimeException(BaseListFragment.class.getSimpleName() + " must call:\n\t1.) ensureUi() in onActivityCreated()\n\t2.) super.ensureUi() in ensureUi()");
        }
    }

    public void ensureUi() {
        // Throws only in debug builds (AppConfig.isDebug) when there is no view; the flag is set
        // in either case.
        checkUiEnsured();
        uiEnsured = true;
    }

    /**
     * With no view, the flag stays false and the next onStart throws.
     */
    public void ensureUiSafely() {
        if (hasView()) {
            ensureUi();
        }
    }

    public void ensureUiKeepingScroll() {
        if (hasView()) {
            // Records the list's scroll position before ensureUi, which can replace the adapter,
            // and restores it afterwards.
            ScrollPositionKeeper scrollKeeper = new ScrollPositionKeeper(getListView());
            ensureUi();
            scrollKeeper.restore(getListView());
        }
    }

    private void checkUiEnsured() {
        if (getActivity() != null) {
            Context context = this.getActivity().getApplicationContext();
            if (context != null) {
                if (context instanceof AppConfig && ((AppConfig) context).isDebug()) {
                    if (!hasView()) {
                        throw new RuntimeException(BaseListFragment.class.getSimpleName() + "'s getView() == null in ensureUi()! Please use ensureUiSafely() to prevent any IllegalStateExceptions.");
                    }
                }
            }
        }
    }

    protected boolean hasView() {
        // Also requires the list view. getView is checked first, so getListView is never reached
        // without a view.
        return getView() != null && getListView() != null;
    }

    public void onRefresh() {
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onLoadMore() {
    }

    protected PaginationListener getPaginationListener() {
        return paginationListener;
    }

    protected void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 items, first visible 14 and 4 visible, the end is 18 and 2 rows remain,
        // so onLoadMore runs and lastTriggerPosition becomes 18. Another event with end 18 does
        // nothing, but scrolling to end 19 triggers again.
        int visibleItemEnd = firstVisibleItem + visibleItemCount;
        //Preload view before hitting bottom
        int deltaItemsRemainingTillBottom = totalItemCount - visibleItemEnd;
        // Fewer than 4 remaining rows starts loading before the bottom is reached. The
        // totalItemCount > visibleItemCount check skips lists that fit on screen, and isResumed
        // skips events while the fragment is not resumed.
        if (deltaItemsRemainingTillBottom < 4 && totalItemCount > visibleItemCount && isResumed() && lastTriggerPosition != visibleItemEnd) {
            lastTriggerPosition = visibleItemEnd;
            onLoadMore();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onListScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void onDataReset() {
        // Call this when the data is replaced, so that the same end position can trigger
        // onLoadMore again.
        lastTriggerPosition = -1;
    }
    /**
     * Pull-to-refresh forwards to onRefresh.
     */
    static class SwipeListener implements SwipeRefreshLayout.OnRefreshListener {
        private final BaseListFragment fragment;

        SwipeListener(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.onRefresh();
        }
    }

    /**
     * List scrolling forwards to onListScrolled and onListScrollStateChanged.
     */
    static class ScrollListener extends PaginationListener {
        private final BaseListFragment fragment;

        ScrollListener(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            fragment.onListScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            fragment.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Shows the empty view with its message (no spinner) as the fade-in starts.
     */
    static class FadeInListener implements Animation.AnimationListener {
        private final BaseListFragment fragment;
        private final View emptyView;

        FadeInListener(BaseListFragment fragment, View emptyView) {
            this.fragment = fragment;
            this.emptyView = emptyView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // emptyView can be null here, because setEmptyVisible passes it without a check; the
            // spinner is hidden either way.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            fragment.hideEmptyProgress();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Hides the empty view once it has faded out.
     */
    static class FadeOutListener implements Animation.AnimationListener {
        private final BaseListFragment fragment;

        FadeOutListener(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // hideEmptyState does nothing if the view is gone by the time the animation ends.
            fragment.hideEmptyState();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
