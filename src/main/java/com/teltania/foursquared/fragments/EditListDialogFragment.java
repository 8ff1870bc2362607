/*
 * Shows a dialog in which the item passed as an argument (a tip or a venue) can be added to or
 * removed from the user's lists, or a new list created. The adapter is built in onAttach so it
 * exists when onCreateView hands it to the RecyclerView. In onViewCreated an EditListViewModel is
 * either restored from saved state or created from the argument, and its getDialogItems stream
 * feeds resultListener, which fills the adapter. List taps arrive through adapterListener and
 * become toggleListMembership calls on the view model. When the view model reports "completed",
 * the dialog dismisses itself.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.app.support.DialogPresenter;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.adapter.EditListDialogAdapter;
import com.teltania.foursquared.viewmodel.EditListViewModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditListDialogFragment extends BaseDialogFragment
        implements BaseViewModel.ViewModelListener, CreateListDialogFragment.OnListCreatedListener {

    /**
     * Serves as the prefix of the argument and state keys below, so they differ between fragment
     * classes.
     */
    public static final String TAG = EditListDialogFragment.class.getSimpleName();

    public static final String EXTRA_OBJECT_TO_SAVE = TAG + "com.teltania.foursquared.INTENT_EXTRA_OBJECT_TO_SAVE";

    /**
     * The view model parcel is stored under this key in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String VIEW_MODEL_KEY = TAG + ".VIEW_MODEL";

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.rvItemList)
    RecyclerView rvItemList;

    private EditListDialogAdapter adapter;

    private EditListViewModel viewModel;

    /**
     * The object travels in the arguments bundle, so it is still there when the framework
     * recreates the fragment; onViewCreated reads it only when there is no saved state.
     */
    public static EditListDialogFragment newInstance(FoursquareBase objectToSave) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_OBJECT_TO_SAVE, objectToSave);
        EditListDialogFragment fragment = new EditListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be called before the window's content is set, which is why it runs
        // here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_edit_list_dialog, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvItemList.setLayoutManager(manager);
        // adapter is non-null here because onAttach, which creates it, runs before onCreateView.
        rvItemList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, so a fragment recreated from saved state logs another
        // impression.
        track(ActionFactory.listMembershipActions.impression());
    }

    @Override
    public void onDestroy() {
        // Leaving without any selected list is logged as a cancel; otherwise the shared ListsState
        // flag is raised so other screens can see that list membership changed.
        if (!viewModel.hasSelectedLists()) {
            track(ActionFactory.listMembershipActions.cancelled());
        } else {
            com.teltania.foursquared.state.ListsState.getInstance().setListsChanged(true);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        adapter = new EditListDialogAdapter(activity, adapterListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored view model keeps the selections made before recreation; a new one starts from
        // the argument object.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new EditListViewModel();
            viewModel.setItem(getArguments().getParcelable(EXTRA_OBJECT_TO_SAVE));
        }
        // Listener and context are set on both paths, so the view model always points at this
        // fragment instance.
        viewModel.setListener(this);
        viewModel.setContext(getActivity());

        // Work is subscribed on the io scheduler and delivered on the main thread, so
        // resultListener can touch views. bindToLifecycle ends the subscription with the fragment.
        // The progress bar appears on subscribe and is hidden on completion or error.
        viewModel.getDialogItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                // show and hide the progress bar
                .doOnSubscribe(this::showProgress)
                .doOnTerminate(this::hideProgress)
                // add items to list
                .subscribe(resultListener);
        // refresh is called only after the subscription above is in place.
        viewModel.refresh();
    }

    void showProgress() {
        pbProgress.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupUi();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public boolean shouldRetainInstance() {
        // Returning false stops the instance from being retained, so recreation relies on
        // onSaveInstanceState and VIEW_MODEL_KEY.
        return false;
    }

    //
    // Edit list listeners, to interact with the list of available lists
    //

    private final EditListDialogAdapter.EditListListener adapterListener = new EditListDialogAdapter.EditListListener() {

        // The list header opens the create-list dialog; the new list comes back through
        // onListCreated.
        @Override
        public void onHeaderClick() {
            track(ActionFactory.listActions.createTapped()); // tap to create
            showCreateListDialog();
        }

        @Override
        public void onTipListClick(int position, final TipList tipList, final boolean isMember) {
            track(ActionFactory.listMembershipActions.listTapped(position, tipList.getId()));
            // Adding to a list takes effect at once; removing from a list needs the confirmation
            // dialog below first.
            if (!isMember) {
                viewModel.toggleListMembership(tipList, isMember);
                trackAction("save");

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.delete_item_from_list_confirmation);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int position) {
                                // Passes true, the same isMember value that led into this branch.
                                viewModel.toggleListMembership(tipList, true);
                                trackAction("remove");
                            }
                        });
                // A null listener means No just closes the confirmation and leaves membership
                // unchanged.
                builder.setNegativeButton(R.string.no, null);
                builder.show();
            }
        }
    };

    /**
     * Chooses the tracking event by the saved item's type; for items that are neither a Tip nor a
     * Venue, nothing is tracked. The type string is always "created".
     */
    private void trackAction(String key) {
        FoursquareBase item = viewModel.getItem();
        String type = "created";
        if (item instanceof Tip) {
            track(ActionFactory.listMembershipActions.tipAction(type, key, item.getId()));
        } else if (item instanceof Venue) {
            track(ActionFactory.listMembershipActions.venueAction(type, key, item.getId()));
        }
    }

    //
    // Create a new list by loading a separate dialog
    //

    private void showCreateListDialog() {
        CreateListDialogFragment fragment = CreateListDialogFragment.newInstance();
        // Records this fragment as the target of the create-list dialog; onListCreated is the
        // callback this fragment offers it.
        fragment.setTargetFragment(this, 0);
        fragment.show(getFragmentManager(), "dlgTextInput");
    }

    @Override
    public void onListCreated(String listName, String description) {
        // The created event is tracked only when createList returns true.
        if (viewModel.createList(listName, description)) {
            track(ActionFactory.listActions.created()); // list created
        }
    }

    //
    // Handlers
    //

    private final Action1<EditListViewModel.DialogItems> resultListener = new Action1<EditListViewModel.DialogItems>() {

        @Override
        public void call(EditListViewModel.DialogItems dialogItems) {
            // Hides the progress bar on each emission, because doOnTerminate fires only when the
            // stream ends.
            pbProgress.setVisibility(View.GONE);
            adapter.setItems(dialogItems.items);
            // When the emitted items carry the dismissed flag, the list jumps back to its first
            // row.
            if (dialogItems.dismissed) {
                rvItemList.scrollToPosition(0);
            }
        }
    };

    @Override
    public DialogPresenter getPresenter() {
        return null;
    }

    @Override
    public void onPropertyChanged(String message) {
        // Only "completed" is handled; any other message is ignored.
        switch (message) {
            case "completed":
                dismiss();
                break;
        }
    }
}
