/*
 * Shows one tip list, chosen by list id or canonical URL, as a scrolling RecyclerView with a
 * toolbar title, menu actions and swipe to refresh. A GuideViewModel holds the data; it is
 * restored from saved state or built from the intent extras. While the view exists, the fragment
 * subscribes to the model's state, last-fetch-time and refreshing streams and turns each emission
 * into view updates on the main thread. Actions from the header, follow bar, list items, menu and
 * scrolling go to the view model or open other screens, and several are also reported through
 * trackAction.
 */
package com.teltania.foursquared.fragments.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.adapter.GuideItemAdapter;
import com.teltania.foursquared.fragments.EditListDialogFragment;
import com.teltania.foursquared.fragments.ListFollowersUserListFragment;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.viewmodel.GuideViewModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Displays an individual guide.
 */
public class GuideFragment extends BaseFragment {

    private static final String TAG = GuideFragment.class.getSimpleName();

    /**
     * The keys carry the class-name prefix so they don't clash with other extras or saved state in
     * the same bundle.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";
    private static final String LIST_ID_KEY = TAG + ".LIST_ID";
    private static final String CANONICAL_URL_KEY = TAG + ".CANONICAL_URL";

    /**
     * Result extra that onDeleteConfirmed puts on the RESULT_OK intent returned to the calling
     * activity.
     */
    public static final String EXTRA_DELETED_TIPLIST = TAG + ".EXTRA_DELETED_TIPLIST_PARCEL_RETURN";

    @BindView(R.id.tbHeader) Toolbar tbHeader;
    @BindView(R.id.srlRefreshContainer) SwipeRefreshLayout srlRefreshContainer;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;
    @BindView(R.id.rvItemList) RecyclerView rvItemList;

    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so stream callbacks only touch
     * views that exist.
     */
    private CompositeSubscription subscriptions;
    private GuideViewModel viewModel;
    private GuideItemAdapter itemAdapter;
    /**
     * The host activity as a FilterBarListener; it stays null when the host doesn't implement it,
     * and the scroll listener checks for that.
     */
    private FilterBarListener callbacks;

    /**
     * The URL is stored under CANONICAL_URL_KEY and handed to the view model by onCreate; with no
     * list id the kind stays LIST.
     */
    public static Intent newCanonicalIntent(Context context, String url) {
        final Intent intent = FragmentShellActivity.createIntent(context, GuideFragment.class,
                2131493314);
        intent.putExtra(CANONICAL_URL_KEY, url);
        return intent;
    }

    public static Intent newListIntent(Context context, String listId) {
        final Intent intent = FragmentShellActivity.createIntent(context, GuideFragment.class,
                2131493314);
        intent.putExtra(LIST_ID_KEY, listId);
        return intent;
    }

    /**
     * Creates an intent to show the list of likes for the given user.
     */
    public static Intent newUserLikesIntent(Context context, User user) {
        final Intent intent = FragmentShellActivity.createIntent(context, GuideFragment.class,
                2131493314);
        // For user id 42 this gives "42/venuelikes", which onCreate maps to the LIKES kind because
        // it contains "likes".
        final String listId = user.getId() + "/venuelikes";
        intent.putExtra(LIST_ID_KEY, listId);
        return intent;
    }

    public static Intent newTodosIntent(Context context) {
        final Intent intent = FragmentShellActivity.createIntent(context, GuideFragment.class,
                2131493314);
        final String listId = CurrentUserHolder.get().getUserId() + "/todos";
        intent.putExtra(LIST_ID_KEY, listId);
        return intent;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Object potentialCallbacks = activity;
        if (potentialCallbacks instanceof FilterBarListener) {
            this.callbacks = (FilterBarListener) potentialCallbacks;
        }

        // Created here, before onCreateView sets it on the RecyclerView; the three listener fields
        // are already set because field initializers run at construction.
        this.itemAdapter = new GuideItemAdapter(activity, headerListener, followBarListener,
                itemListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored view model is reused as it was parceled in onSaveInstanceState, so its list
        // id, kind and URL come from there and not from the arguments.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            Bundle args = getArguments();
            GuideViewModel.ListKind listKind = GuideViewModel.ListKind.LIST;
            String listId = args.getString(LIST_ID_KEY);
            String canonicalUrl = args.getString(CANONICAL_URL_KEY);

            if (!TextUtils.isEmpty(listId)) {
                if (listId.contains("todos")) {
                    listKind = GuideViewModel.ListKind.SAVES;
                } else if (listId.contains("likes")) {
                    listKind = GuideViewModel.ListKind.LIKES;
                }
            }

            if (TextUtils.isEmpty(listId) && TextUtils.isEmpty(canonicalUrl)) {
                listId = CurrentUserHolder.get().getUserId() + "/todos";
            }

            viewModel = new GuideViewModel.Builder()
                    .setKind(listKind)
                    .setListId(listId)
                    .setCanonicalUrl(canonicalUrl)
                    .build();
        }

        // Runs on both the fresh path and the restored path, so the view model gets the current
        // activity either way.
        viewModel.setContext(getActivity());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(com.teltania.foursquared.R.layout.frag_tip_list, container, false);
        ButterKnife.bind(this, view);

        srlRefreshContainer.setOnRefreshListener(refreshListener);
        EntitySpanFactory.styleRefreshLayout(getActivity(), srlRefreshContainer);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvItemList.setLayoutManager(layoutManager);
        rvItemList.setAdapter(itemAdapter);
        // The scroll listener drives paging and the host's tab bar; see scrollListener.
        rvItemList.setOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subscriptions = new CompositeSubscription();

        Observable<GuideState> dataSource = viewModel.observeState();
        // Each stream is subscribed on the io scheduler and delivered on the main thread, because
        // the subscribers change views.
        subscriptions.add(dataSource
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tipSubscriber));

        Observable<Long> progressSource = viewModel.getLastFetchTime();
        subscriptions.add(progressSource
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressSubscriber));

        Observable<Boolean> refreshingSource = viewModel.getRefreshing();
        subscriptions.add(refreshingSource
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshingSubscriber));

        // refresh runs only after all three subscriptions are in place, so whatever it emits finds
        // them attached.
        viewModel.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onActivityReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs on the first resume, after the refresh started in onViewCreated.
        viewModel.refreshSavesIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so
        // onViewCreated makes a new one each time the view is rebuilt.
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Menu items follow the view model's action list in its order; DELETE stays in the
        // overflow, and any action without a case throws.
        for (GuideViewModel.GuideAction action : viewModel.getActions()) {
            switch(action) {
                case SORT:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(com.teltania.foursquared.R.string.guide_menu_sort)
                            .setIcon(com.teltania.foursquared.R.drawable.ic_action_sort)
                            .setOnMenuItemClickListener(this::showSortDialog),
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    break;
                case SHARE:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(2131297028)
                            .setIcon(R.drawable.ic_menu_share_mtrl_alpha)
                            .setOnMenuItemClickListener(this::onShareClicked),
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    break;
                case MAP:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(R.string.accessibility_map)
                            .setIcon(com.teltania.foursquared.R.drawable.ic_action_map)
                            .setOnMenuItemClickListener(this::onMapClicked),
                            MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    break;
                case DELETE:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(2131297164)
                            .setOnMenuItemClickListener(this::onDeleteClicked),
                            MenuItem.SHOW_AS_ACTION_NEVER);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action: " + action);
            }
        }
    }

    boolean showSortDialog(MenuItem item) {
        viewModel.fetchListById();

        // onSortSelected uses the chosen index directly into ListSort.values(). The labels must
        // therefore follow the same order as the enum.
        CharSequence[] sortOptions = ListSort.getLabels(getActivity(), viewModel.getListKind());
        new AlertDialog.Builder(getActivity())
                .setTitle(com.teltania.foursquared.R.string.guide_menu_sort)
                .setItems(sortOptions, this::onSortSelected)
                .show();

        return true;
    }

    void onSortSelected(DialogInterface di, int which) {
        // Tapping the third label gives which = 2, which applies ListSort.values()[2]; an index
        // past the enum would throw ArrayIndexOutOfBoundsException.
        ListSort sort = ListSort.values()[which];
        viewModel.applySort(sort);
    }

    boolean onShareClicked(MenuItem item) {
        final TipList tipList = viewModel.getTipList();

        FoursquareBaseDialogs.showShareDialog(getFragmentManager(), tipList, "batman-list");
        trackAction(ActionFactory.shareListClicked(tipList.getId()));

        return true;
    }

    boolean onMapClicked(MenuItem item) {
        viewModel.showOnMap();

        return true;
    }

    boolean onDeleteClicked(MenuItem item) {
        DialogInterface.OnClickListener onClickListener = this::onDeleteConfirmed;

        // Nothing is deleted until the positive button runs onDeleteConfirmed; the negative button
        // only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(2131297165))
                .setPositiveButton(R.string.delete, onClickListener)
                .setNegativeButton(com.teltania.foursquared.R.string.cancel, null)
                .show();

        return true;
    }

    void onDeleteConfirmed(DialogInterface di,int which) {
        // The list returned by refreshListDetail goes back to the caller under
        // EXTRA_DELETED_TIPLIST.
        final TipList tipList = viewModel.refreshListDetail();

        Intent intent = new Intent();
        intent.putExtra(EXTRA_DELETED_TIPLIST, tipList);

        // The dialog callback can arrive after the fragment has left its activity; getActivity is
        // then null and no result is set.
        if (getActivity() !=  null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public boolean shouldUseDefaultBehavior() {
        return false;
    }

    private void setActionBarTitle(String title) {
        // The cast requires an AppCompatActivity host. This runs on every state emission, so the
        // toolbar is installed as the action bar again each time.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        tbHeader.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(tbHeader);

        ActionBar actionBar = activity.getSupportActionBar();

        // getSupportActionBar can still return null, so the title is set only when an action bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
            actionBar.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate, so the list survives recreation without being rebuilt from the
        // arguments.
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull calls fetchSorted; refreshingSubscriber or tipSubscriber later stops
                    // the spinner.
                    viewModel.fetchSorted();
                }
            };

    private final Action1<Long> progressSubscriber = new Action1<Long>() {
        @Override
        public void call(Long aLong) {
            // Each last-fetch-time value swaps the list for the progress bar; tipSubscriber swaps
            // them back when the next state arrives.
            srlRefreshContainer.setVisibility(View.GONE);
            pbProgress.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The refresh indicator follows each emitted value. tipSubscriber also turns it off.
     */
    private final Action1<Boolean> refreshingSubscriber = new Action1<Boolean>() {
        @Override
        public void call(Boolean aBoolean) {
            srlRefreshContainer.setRefreshing(aBoolean);
        }
    };

    private final Action1<GuideState> tipSubscriber = new Action1<GuideState>() {
        @Override
        public void call(GuideState state) {

            // The title is state.titleSource formatted by DateFormatter with the fragment's
            // resources.
            String headerTitle = DateFormatter.format(getResources(), state.titleSource);
            setActionBarTitle(headerTitle);

            pbProgress.setVisibility(View.GONE);
            srlRefreshContainer.setVisibility(View.VISIBLE);
            srlRefreshContainer.setRefreshing(false);
            // Position numbers are shown only for the plain LIST kind, not for SAVES or LIKES.
            boolean showPositionNumber = state.listKind == GuideViewModel.ListKind.LIST;
            itemAdapter.setItems(state.items,
                    state.listId,
                    state.editable,
                    showPositionNumber,
                    state.listKind);

            if (state.useGreyBackground()) {
                rvItemList.setBackgroundResource(R.color.batman_light_grey);
            } else {
                rvItemList.setBackgroundResource(android.R.color.white);
            }

            // Only states flagged scrollToTop jump to the first row; other updates keep the
            // current scroll position.
            if (state.scrollToTop) {
                rvItemList.scrollToPosition(0);
            }
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager layoutManager = (LinearLayoutManager) rvItemList.getLayoutManager();
            int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
            // With 20 items, a last fully visible index of 16 gives 20, which is not above 20, so
            // nothing loads; index 17 gives 21 and calls loadMore, with two rows left below. This
            // runs on every scroll state change, so loadMore can be called more than once.
            int lastItem = lastCompletelyVisible + 3 + 1;
            boolean isEndOfList = lastItem > itemAdapter.getItemCount();

            if (isEndOfList) {
                viewModel.loadMore();
            }

            // The host sees every scroll state change, and the tabs come back once scrolling stops
            // at the top of the list.
            if (callbacks != null) {
                callbacks.onScrollStateChanged(newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && EntitySpanFactory.isAtTop(layoutManager)) {
                    callbacks.showTabs();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (callbacks != null) {
                callbacks.onScrolled(dy);
            }
        }
    };

    private final GuideHeaderView.ActionListener headerListener = new GuideHeaderView.ActionListener() {
        @Override
        public void onUserClick(User user) {
            final String userId = user.getId();
            trackAction(ActionFactory.profileClicked(userId));

            Intent intent = ProfileFragment.newIntent(getActivity(), userId);
            startActivity(intent);
        }

        @Override
        public void onLinkClick(String url) {
            // The URL opens in whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    };

    private final GuideFollowBar.FollowListener followBarListener = new GuideFollowBar.FollowListener() {
        @Override
        public void onFollowToggle(boolean follow, String listId) {
            if (follow) {
                viewModel.fetchFirstPage();
            } else {
                viewModel.fetchNextPage();
            }

            // The toggle is tracked with the requested state, whichever branch ran.
            trackAction(ActionFactory.followToggled(listId, follow));
        }

        @Override
        public void onFollowersClick(String listId) {
            Intent intent = FragmentShellActivity.createIntent(getActivity(), ListFollowersUserListFragment.class);
            // The followers screen gets a title string and the list id as its extras.
            intent.putExtra(ListFollowersUserListFragment.EXTRA_TITLE,
                    getResources().getString(2131296625));
            intent.putExtra(ListFollowersUserListFragment.EXTRA_ID, listId);

            startActivity(intent);
        }
    };

    private final GuideItemAdapter.ItemListener itemListener = new GuideItemAdapter.ItemListener() {
        @Override
        public void onSave(Share share) {
            // Tapping a shared item opens the screen of its venue, tagged with the source
            // "saves-detail-list".
            Venue venue = share.getAssociatedVenue();
            String venueId = venue.getId();

            trackAction(ActionFactory.venueClicked(venueId));

            String source = "saves-detail-list";
            Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(), venue, source);
            getActivity().startActivity(intent);
        }

        @Override
        public void onSave(FoursquareBase entity) {
            trackAction(ActionFactory.ListItem.saveClicked(BATMAN_LIST));
        }

        @Override
        public void onDelete(FoursquareBase entity) {
            EditListDialogFragment f = EditListDialogFragment.newInstance(entity);
            f.show(getFragmentManager(), "dialog");
            trackAction(ActionFactory.ListItem.editClicked(BATMAN_LIST));
        }

        @Override
        public void onMarkTodo(FoursquareBase entity) {
            viewModel.confirmRemove(entity);
            trackAction(ActionFactory.ListItem.removeClicked(BATMAN_LIST));
        }

        @Override
        public void onMarkDone(FoursquareBase entity) {
            trackAction(ActionFactory.shareClicked());
            FoursquareBaseDialogs.showShareDialog(getFragmentManager(), entity, BATMAN_LIST);
        }

        @Override
        public void onDelete(Share share) {
            // A share may have no tip or no venue; any missing id goes to analytics as null.
            final String tipId = share.getTip() != null ? share.getTip().getId() : null;
            final String venueId = share.getVenue() != null ? share.getVenue().getId() : null;

            trackAction(ActionFactory.restoreShareClicked(venueId, tipId));
            viewModel.restoreShare(share);
        }

        @Override
        public void onMarkTodo(Share share) {
            // Ids are null when missing, as in onDelete(Share), before the share is removed.
            final String tipId = share.getTip() != null ? share.getTip().getId() : null;
            final String venueId = share.getVenue() != null ? share.getVenue().getId() : null;

            trackAction(ActionFactory.removeShareClicked(venueId, tipId));
            viewModel.removeShare(share);
        }
    };

    // Analytics
    private static final String BATMAN_LIST = "batman-list";
}
