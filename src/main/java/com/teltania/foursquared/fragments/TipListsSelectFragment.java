/*
 * Shows a picker for saving one tip or venue: a saved-places row, a section header, a create-list
 * row, and the user's lists, where each tap adds or removes the item. onCreate reads the item from
 * the arguments, loadTipLists fetches three grouped responses, and ListsCallback stores them in
 * fields that setupList reads; setupList builds rows only once tipLists is non-null. A tap changes
 * local state and counts first and then sends a request. Static nested callbacks, each holding the
 * fragment, undo or reload on failure and update the progress indicator, and isRequestPending
 * blocks new toggles while tracked requests run.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.managers.GroupCallback;
import com.ixtaren.core.network.RequestManager;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.core.managers.TipEventFactory;
import com.ixtaren.common.app.support.ToastManager;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.core.requests.AddToListRequest;
import com.ixtaren.core.requests.CreateListAndSaveRequest;
import com.ixtaren.core.requests.CreateListRequest;
import com.ixtaren.core.requests.GetTipListsRequest;
import com.ixtaren.core.requests.ListMembershipRequest;
import com.ixtaren.core.requests.RemoveFromListRequest;
import com.ixtaren.core.requests.SetVenueSavedRequest;
import com.ixtaren.core.Logger;
import com.ixtaren.core.widget.ImpressionLogger;
import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.multi.ThreeResponses;
import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.managers.NavigationManager;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.SettingsUtil;
import com.teltania.foursquared.util.TipHelper;
import com.teltania.foursquared.util.VenueUtils;
import com.teltania.foursquared.widget.ListAdapterListener;
import com.teltania.foursquared.widget.TipListsAdapter;
import com.teltania.foursquared.widget.UserImageView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class TipListsSelectFragment extends
        BaseListFragment implements TipListsSelectCallbacks {

    private static final String TAG = TipListsSelectFragment.class.getSimpleName();

    /**
     * Argument keys read in onCreate; callers put the tip or venue under the first key and the
     * impression view name under the second.
     */
    public static final String INTENT_EXTRA_OBJECT_TO_SAVE = TAG + App.PACKAGE_PREFIX + ".INTENT_EXTRA_OBJECT_TO_SAVE";
    public static final String INTENT_EXTRA_UL_VIEW = App.PACKAGE_PREFIX + "." + TAG + ".INTENT_EXTRA_UL_VIEW";
    public static final String DIALOG_ID_DELETE_LIST = App.PACKAGE_PREFIX + "." + TAG + ".DIALOG_ID_DELETE_LIST";

    /**
     * After a successful onCreate exactly one of tip and venue is set; every request picks tip
     * when it is non-null, otherwise venue.
     */
    Tip tip;

    private Venue venue;

    /**
     * Built again on each setupList call, so the rows always show the latest tipLists and
     * selection.
     */
    private MergeAdapter headerAdapter;

    TipListsAdapter listsAdapter;

    /**
     * Null until the first load succeeds and again after clearAndLoad; getSavedPlacesCount treats
     * null as zero.
     */
    Group<Share> savedPlacesGroup;

    /**
     * Null means nothing is loaded yet, and setupList then builds no rows; ListsCallback replaces
     * a missing result with an empty group so the rows still appear.
     */
    Group<TipList> tipLists;

    /**
     * Ids of the lists that already hold the item, kept in step with taps and reset from the
     * server's third response on each load.
     */
    Set<String> selectedListIds;

    /**
     * Local saved flag for the item, flipped before the save request runs and flipped back by
     * VenueCallback or TipCallback if that request fails.
     */
    boolean savedPlaces;

    private String ulView;

    private ImpressionLogger imageCache;

    private final View.OnClickListener savedPlacesClickListener = new SavedPlacesClickListener(this);

    private final ListAdapterListener listAdapterListener = new ListAdapterListenerImpl(this);

    private final ResponseCallback<Share> listItemCallback = new ListItemCallback(this);

    private final ResponseCallback<ThreeResponses<Group<Share>, Group<TipList>, Group<TipList>>> listsCallback = new ListsCallback(this);

    private final ResponseCallback<Venue> venueCallback = new VenueCallback(this);

    private final ResponseCallback<Tip> tipCallback = new TipCallback(this);

    private final ResponseCallback<TipList> createListCallback = new CreateListCallback(this);

    private final GroupCallback<Group<TipList>> createdListsCallback = new CreatedListsCallback(this);

    /**
     * Chooses tip or venue by the runtime type of the parcelable. Any other type, or no value,
     * logs an error, finishes the activity and returns early, so selectedListIds and imageCache
     * stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        ulView = args.getString(INTENT_EXTRA_UL_VIEW);

        FoursquareBase objectToSave = args.getParcelable(INTENT_EXTRA_OBJECT_TO_SAVE);
        if (objectToSave instanceof Tip) {
            tip = (Tip) objectToSave;
            savedPlaces = FoursquareBaseDialogs.isSaved(tip);
        } else if (objectToSave instanceof Venue) {
            venue = (Venue) objectToSave;
            savedPlaces = FoursquareBaseDialogs.isSaved(venue);
        } else {
            Logger.e(TAG, "Missing extra: " + INTENT_EXTRA_OBJECT_TO_SAVE);
            getActivity().finish();
            return;
        }

        selectedListIds = new HashSet<String>();
        imageCache = new ImpressionLogger(ulView);
    }

    /**
     * Logs a cancel action when the user leaves without any list selected; the null check covers
     * the early return in onCreate.
     */
    @Override
    public void onDestroy() {
        if (selectedListIds == null || selectedListIds.size() == 0) {
            trackAction(TipEventFactory.saveAction(null, "cancel"));
        }
        super.onDestroy();
    }

    /**
     * On a first start tipLists is still null, so setupList only sets the title and the rows come
     * later from ListsCallback. A load that is still running is not started twice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();
        if (!listsCallback.isRunning()) {
            loadTipLists();
        }
    }

    public void refreshLists() {
        // Show progress while any save request is still running
        setRefreshing(isRequestPending());
    }

    /**
     * MergeAdapter shows its parts in the order they are added, so the rows appear in this order:
     * saved places, section header, create-list row with its divider, then the lists.
     */
    @Override
    public void setupList() {
        super.setupList();
        getActivity().setTitle(R.string.tip_lists_select_title);

        if (tipLists != null) {
            headerAdapter = new MergeAdapter();
            addSavedPlacesRow();
            addCreatedListsHeader();
            addCreateNewListRow();
            addListsAdapter();

            getListView().setOnScrollListener(getScrollListener());
            setListAdapter(headerAdapter);
        }
    }

    /**
     * Redraws the saved-places row in place. The icon shows the saved or unsaved drawable, and a
     * count of exactly 1 uses the singular string while any other value, including 0, goes into
     * the plural format string.
     */
    private void bindSavedPlacesRow(boolean savedPlaces, int savedPlacesCount,
            View rowView) {

        ImageView iconView = (ImageView) rowView.findViewById(R.id.ivAdd);
        if (savedPlaces) {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.useradded_ico));
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.useradd_ico));
        }
        iconView.setVisibility(View.VISIBLE);

        TextView tvLabel = (TextView) rowView.findViewById(R.id.tvAuthor);
        if (savedPlacesCount == 1) {
            tvLabel.setText(R.string.tip_lists_items_singular);
        } else {
            tvLabel.setText(getActivity().getString(R.string.tip_lists_items_plural,
                    savedPlacesCount));
        }
    }

    /**
     * Counts the loaded saved places, not the local toggles, so a rebind after a failed toggle
     * shows the server's number again.
     */
    private int getSavedPlacesCount() {
        return savedPlacesGroup != null ? savedPlacesGroup.getCount() : 0;
    }

    /**
     * A tap on the row itself goes to a listener that does nothing, while a tap on the icon
     * toggles saving, so the toggle needs a hit on the icon.
     */
    private void addSavedPlacesRow() {
        View rowView = getLayoutInflater(null).inflate(
                R.layout.list_item_tip_lists, getListView(), false);

        ImageView iconView = (ImageView) rowView.findViewById(R.id.ivAdd);
        TextView nameView = (TextView) rowView.findViewById(R.id.tvName);
        nameView.setText(R.string.tip_lists_my_saved_places);
        nameView.setTextColor(getResources().getColor(R.color.batman_dark_grey));

        rowView.setOnClickListener(savedPlacesClickListener);
        iconView.setOnClickListener(new SavedPlacesToggleListener(this, rowView));

        UserImageView cameraView = (UserImageView) rowView.findViewById(R.id.ivCamera);
        cameraView.setUser(CurrentUserHolder.getInstance().getUser());

        ImageView photoView = (ImageView) rowView.findViewById(R.id.ivPhoto);
        photoView.setVisibility(View.GONE);

        bindSavedPlacesRow(savedPlaces, getSavedPlacesCount(), rowView);
        headerAdapter.addView(rowView);
    }

    private void addCreatedListsHeader() {
        View rowView = getLayoutInflater(null).inflate(
                R.layout.header_share_list, getListView(), false);

        TextView tvHeader = (TextView) rowView.findViewById(R.id.tvHeader);
        tvHeader.setText(R.string.tip_lists_section_created);

        TextView tvSubHeader = (TextView) rowView.findViewById(R.id.tvSubHeader);
        tvSubHeader.setVisibility(View.GONE);

        headerAdapter.addView(rowView);
    }

    /**
     * A tap on this row opens the name dialog; the inset divider added after it separates the row
     * from the lists.
     */
    private void addCreateNewListRow() {
        View rowView = getLayoutInflater(null).inflate(
                R.layout.section_nav_bar, getListView(), false);
        rowView.setOnClickListener(new CreateNewListClickListener(this));

        View vIcon = rowView.findViewById(R.id.vIcon);
        vIcon.setVisibility(View.GONE);

        TextView tvLeftLabel = (TextView) rowView.findViewById(R.id.tvLine1);
        tvLeftLabel.setText(R.string.tip_lists_create_new);
        tvLeftLabel.setTextColor(getResources().getColor(R.color.batman_light_medium_grey));

        int padding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        tvLeftLabel.setPadding(padding, padding, padding, padding);
        tvLeftLabel.setVisibility(View.VISIBLE);

        headerAdapter.addView(rowView);

        View divider = getLayoutInflater(null)
                .inflate(R.layout.divider_inset, getListView(), false);
        headerAdapter.addView(divider);
    }

    /**
     * The dialog gets this fragment as its target; the 50 is passed through to newInstance
     * unchanged.
     */
    final void showCreateListDialog() {
        TextInputDialogFragment dialog = TextInputDialogFragment
                .newInstance(getString(R.string.tip_lists_dialog_create_new_list), 50);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "dlgTextInput");
    }

    /**
     * Ignores an empty name and a second create while one is running. The request creates the list
     * and saves the item into it, and CreateListCallback reloads on success so the new list
     * appears.
     */
    @Override
    public void createList(String listName) {
        if (!TextUtils.isEmpty(listName) &&
                !RequestManager.getInstance().isRequestRunning(getActivity(), createListCallback.getRequestId())) {

            CreateListAndSaveRequest request = new CreateListAndSaveRequest(listName);
            request.setObjectToSave(tip != null ? tip : venue);
            RequestManager.getInstance().execute(getActivity(), request, createListCallback);
            trackAction(TipEventFactory.saveAction("list", "create-list"));
        }
    }

    /**
     * Creates a list without saving the item; a second call is ignored while the first runs, and
     * CreatedListsCallback reloads on success.
     */
    final void createListAndAdd(String listName, int noun) {
        if (!RequestManager.getInstance().isRequestRunning(getActivity(), createdListsCallback.getRequestId())) {
            RequestManager.getInstance().execute(
                    getActivity(), new CreateListRequest(listName), createdListsCallback);
            trackAction(TipEventFactory.createListAction(noun));
        }
    }

    /**
     * Hands the selected ids and lists to the adapter, which marks rows by id; only called from
     * setupList once tipLists is non-null.
     */
    private void addListsAdapter() {
        if (tipLists != null) {
            listsAdapter = new TipListsAdapter(getActivity(), listAdapterListener, null, true);
            listsAdapter.setSelectedIds(selectedListIds);
            listsAdapter.setTipLists(tipLists);
            headerAdapter.addAdapter(listsAdapter);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Drops both loaded groups before reloading so stale data is not mixed with the new responses;
     * selectedListIds is kept until ListsCallback clears it.
     */
    @Override
    protected void clearAndLoad() {
        savedPlacesGroup = null;
        tipLists = null;
        loadTipLists();
    }

    /**
     * One request returns three results (saved places, the user's lists, the lists holding the
     * item), keyed by user, session and the item.
     */
    private void loadTipLists() {
        RequestManager.getInstance().execute(getActivity(), new GetTipListsRequest(
                CurrentUserHolder.getInstance().getUserId(), SessionManager.getInstance().getSessionId(),
                tip != null ? tip : venue), listsCallback);
    }

    /**
     * Only Yes sends the delete; No just closes the dialog.
     */
    private void showRemoveListDialog(TipList list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.tip_lists_remove_message);
        builder.setPositiveButton(R.string.yes, new RemoveListClickListener(this, list));
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * True while any of the venue, list-item, lists, tip or create-list requests runs; it drives
     * the progress indicator and blocks toggles.
     */
    private boolean isRequestPending() {
        return RequestManager.getInstance().isRequestRunning(getActivity(), venueCallback.getRequestId()) ||
                RequestManager.getInstance().isRequestRunning(getActivity(), listItemCallback.getRequestId()) ||
                RequestManager.getInstance().isRequestRunning(getActivity(), listsCallback.getRequestId()) ||
                RequestManager.getInstance().isRequestRunning(getActivity(), tipCallback.getRequestId()) ||
                RequestManager.getInstance().isRequestRunning(getActivity(), createListCallback.getRequestId());
    }

    /**
     * Updates the row before the request answers. Example: unsaved with 3 saved places becomes
     * saved and shows 4; the loaded group stays at 3, so a failed request rebinds with 3. A tip is
     * saved through TipHelper with tipCallback, a venue through SetVenueSavedRequest with
     * venueCallback.
     */
    final void toggleSavedPlaces() {
        if (!isRequestPending()) {
            savedPlaces = !savedPlaces;
            View rowView = getView().findViewById(R.id.tipListsContainer);
            int placesCount = getSavedPlacesCount();
            bindSavedPlacesRow(savedPlaces,
                    savedPlaces ? ++placesCount : --placesCount, rowView);

            if (tip != null) {
                TipHelper.toggleSaved(tip, this, tipCallback, imageCache);
            } else {
                RequestManager.getInstance().execute(getActivity(),
                        new SetVenueSavedRequest(venue, savedPlaces), venueCallback);
            }

            trackAction(TipEventFactory.saveAction("saved-places",
                    savedPlaces ? "save" : "remove"));

            // Marks the session for refresh only when the setting is on.
            if (SettingsUtil.isEnabled()) {
                SessionState.getInstance().setNeedsRefresh(true);
            }
        }
    }

    /**
     * Updates the selection and count before the request answers. Example: an unselected list with
     * 5 items gets its id added and shows 6; tapping again removes the id and shows 5. A failed
     * request makes ListItemCallback reload from the server instead of undoing here.
     */
    private void toggleListMembership(TipList list) {
        if (!isRequestPending()) {
            String listId = list.getId();
            boolean selected = selectedListIds.contains(listId);

            String action;
            ListMembershipRequest request;
            int listItemsCount = list.getListItems().getCount();

            if (!selected) {
                action = "save";
                selectedListIds.add(listId);
                list.getListItems().setCount(++listItemsCount);

                request = new AddToListRequest(tip != null ? tip : venue, listId);
            } else {
                action = "remove";
                selectedListIds.remove(listId);
                list.getListItems().setCount(--listItemsCount);

                request = new RemoveFromListRequest(tip != null ? tip : venue, listId);
            }

            // Redraws the rows right away so the check mark and count change before the request
            // answers.
            listsAdapter.notifyDataSetChanged();
            RequestManager.getInstance().execute(getActivity(), request, listItemCallback);

            trackAction(TipEventFactory.saveAction("list", action));
        }
    }

    /**
     * Shows the toast and the follow-up navigation only when the item was saved, not when it was
     * removed; the venue is posted on the default EventBus in both cases.
     */
    private void handleVenueSaved(Venue venue) {
        if (savedPlaces) {
            ToastManager.getInstance().show(R.string.saved_for_later);
            NavigationManager.getInstance().onSavedForLater(getActivity());
        }
        EventBus.getDefault().post(venue);
    }

    /**
     * Shows the toast only on save; TipHelper is notified of the changed tip in both cases.
     */
    private void handleTipSaved(Tip tip) {
        if (savedPlaces) {
            ToastManager.getInstance().show(R.string.saved_for_later);
        }
        TipHelper.notifyTipChanged(tip);
    }

    /** The saved-places row takes its taps, so they do not open the list's rows; its icon saves. */
    private static final class SavedPlacesClickListener implements View.OnClickListener {
        private final TipListsSelectFragment fragment;

        SavedPlacesClickListener(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Turns taps on the saved-places icon into toggleSavedPlaces, which ignores them while a
     * request is pending.
     */
    private static final class SavedPlacesToggleListener implements View.OnClickListener {
        private final TipListsSelectFragment fragment;
        private final View rowView;

        SavedPlacesToggleListener(TipListsSelectFragment fragment, View rowView) {
            this.fragment = fragment;
            this.rowView = rowView;
        }

        @Override
        public void onClick(View v) {
            fragment.toggleSavedPlaces();
        }
    }

    private static final class CreateNewListClickListener implements View.OnClickListener {
        private final TipListsSelectFragment fragment;

        CreateNewListClickListener(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.showCreateListDialog();
        }
    }

    /** "Yes" in the remove dialog deletes the list, then the lists load again. */
    private static final class RemoveListClickListener implements DialogInterface.OnClickListener {
        private final TipListsSelectFragment fragment;
        private final TipList list;

        RemoveListClickListener(TipListsSelectFragment fragment, TipList list) {
            this.fragment = fragment;
            this.list = list;
        }

        /**
         * The delete callback checks isAdded because the answer can arrive after the fragment is
         * gone; on success it drops the id from the selection and loads everything again.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RequestManager.getInstance().execute(fragment.getActivity(),
                    new FoursquareApi.DeleteListRequest(list.getId()), new ResponseCallback<FoursquareType>() {
                        @Override
                        public void onComplete(boolean success) {
                            if (success && fragment.isAdded()) {
                                fragment.selectedListIds.remove(list.getId());
                                fragment.clearAndLoad();
                            }
                        }
                    });
        }
    }

    /**
     * Forwards adapter events: a tap toggles the item in that list, and a long press asks to
     * delete the list.
     */
    private static final class ListAdapterListenerImpl implements ListAdapterListener {
        private final TipListsSelectFragment fragment;

        ListAdapterListenerImpl(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onListClicked(TipList list) {
            fragment.toggleListMembership(list);
        }

        @Override
        public void onListLongClicked(TipList list) {
            fragment.showRemoveListDialog(list);
        }
    }

    /** A list membership change: a failed one is undone by loading the lists again. */
    private static final class ListItemCallback extends ResponseCallback<Share> {
        private final TipListsSelectFragment fragment;

        ListItemCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Starts the progress indicator, since isRequestPending is true while this request runs.
         */
        @Override
        public void onStart() {
            fragment.refreshLists();
        }

        @Override
        public void onComplete(boolean success) {
            // An answer after the fragment is detached is ignored, because the views and activity
            // are gone.
            if (!fragment.isAdded()) {
                return;
            }
            if (!success) {
                fragment.clearAndLoad();
            }
            fragment.refreshLists();
        }
    }

    /** The saved places, the user's lists and the lists already holding the item. */
    private static final class ListsCallback
            extends ResponseCallback<ThreeResponses<Group<Share>, Group<TipList>, Group<TipList>>> {
        private final TipListsSelectFragment fragment;

        ListsCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStart() {
            fragment.refreshLists();
        }

        /**
         * Ignores answers after detach. Each of the three responses may be null; a null first
         * result leaves saved places at zero, a null second becomes an empty group so the rows
         * still build, and the selection is cleared and rebuilt from the third result so deleted
         * or removed lists do not stay selected.
         */
        @Override
        public void onSuccess(ThreeResponses<Group<Share>, Group<TipList>, Group<TipList>> responses) {
            if (!fragment.isAdded()) {
                return;
            }
            fragment.savedPlacesGroup = responses.getResponse1() != null
                    ? responses.getResponse1().getResult() : null;
            Group<TipList> lists = responses.getResponse2() != null ? responses.getResponse2().getResult() : null;
            fragment.tipLists = lists != null ? lists : new Group<TipList>();
            Group<TipList> listed = responses.getResponse3() != null ? responses.getResponse3().getResult() : null;
            fragment.selectedListIds.clear();
            if (listed != null) {
                for (TipList list : listed) {
                    fragment.selectedListIds.add(list.getId());
                }
            }
            fragment.setupList();
        }

        /**
         * Runs on failure too, so the progress indicator stops even when no rows were built.
         */
        @Override
        public void onComplete(boolean success) {
            if (fragment.isAdded()) {
                fragment.refreshLists();
            }
        }
    }

    private static final class VenueCallback extends ResponseCallback<Venue> {
        private final TipListsSelectFragment fragment;

        VenueCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * On success the venue is marked with the flag toggleSavedPlaces set. On failure the flag
         * flips back and the row is rebound with the loaded count, undoing the change made before
         * the request ran.
         */
        @Override
        public void onComplete(boolean success) {
            if (!fragment.isAdded()) {
                return;
            }
            if (success) {
                VenueUtils.markSaved(fragment.venue, fragment.savedPlaces);
                fragment.handleVenueSaved(fragment.venue);
            } else {
                fragment.savedPlaces = !fragment.savedPlaces;
                fragment.bindSavedPlacesRow(fragment.savedPlaces, fragment.getSavedPlacesCount(),
                        fragment.getView().findViewById(R.id.tipListsContainer));
            }
            fragment.refreshLists();
        }
    }

    private static final class TipCallback extends ResponseCallback<Tip> {
        private final TipListsSelectFragment fragment;

        TipCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Same handling as VenueCallback for a tip: success reports the save, and failure restores
         * the flag and redraws the row with the loaded count.
         */
        @Override
        public void onComplete(boolean success) {
            if (!fragment.isAdded()) {
                return;
            }
            if (success) {
                fragment.handleTipSaved(fragment.tip);
            } else {
                fragment.savedPlaces = !fragment.savedPlaces;
                fragment.bindSavedPlacesRow(fragment.savedPlaces, fragment.getSavedPlacesCount(),
                        fragment.getView().findViewById(R.id.tipListsContainer));
            }
            fragment.refreshLists();
        }
    }

    /** A new list holding the item: the lists load again and show it selected. */
    private static final class CreateListCallback extends ResponseCallback<TipList> {
        private final TipListsSelectFragment fragment;

        CreateListCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A failed create leaves the lists as they were, but still updates the progress indicator.
         */
        @Override
        public void onComplete(boolean success) {
            if (fragment.isAdded()) {
                if (success) {
                    fragment.clearAndLoad();
                }
                fragment.refreshLists();
            }
        }
    }

    /**
     * Result of createListAndAdd; only a success that arrives while the fragment is attached
     * reloads the lists.
     */
    private static final class CreatedListsCallback extends GroupCallback<Group<TipList>> {
        private final TipListsSelectFragment fragment;

        CreatedListsCallback(TipListsSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(boolean success) {
            if (success && fragment.isAdded()) {
                fragment.clearAndLoad();
            }
        }
    }
}
