/*
 * Presents a searchable, drill-down list of venue categories and returns the one the user picks to
 * the activity that launched it. Typed text goes to an AutocompleteCategoryViewModel, which
 * reports changes by property name to onViewModelChanged; that method rebuilds the CategoryAdapter
 * items or toggles the progress bar. The view model is saved to the instance-state bundle and must
 * be present there on restore. The category order passed to createIntent is echoed back beside the
 * chosen category, so the caller can tell which pick the result answers.
 */
package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.adapter.CategoryAdapter;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.KeyboardUtils;
import com.ixtaren.common.util.Schedulers;
import com.ixtaren.common.viewmodel.AutocompleteCategoryViewModel;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.types.Category;

public class AddVenueCategoryPickerFragment extends BaseFragment {

    private static final String TAG = AddVenueCategoryPickerFragment.class.getSimpleName();

    /**
     * Carries the caller's order value both ways: in the launch intent and in the result.
     */
    public static final String EXTRA_INT_CATEGORY_ORDER = TAG + ".EXTRA_INT_CATEGORY_ORDER";
    public static final String EXTRA_RETURN_CATEGORY = TAG + ".EXTRA_RETURN_CATEGORY";
    /**
     * Bundle key for the parcelable view model; onViewCreated throws if a restored bundle lacks
     * it.
     */
    public static final String SAVED_INSTANCE_VIEW_MODEL = TAG + ".SAVED_INSTANCE_VIEW_MODEL";

    private RecyclerView resultsRecyclerView;
    private SearchBoxView searchBox;

    private int categoryOrder;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Hide the keyboard when the user is intentionally trying to scroll.
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    };

    private AutocompleteCategoryViewModel viewModel;
    private final TextWatcher queryTextWatcher = new AddVenueNewFragment.EmptyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change sends the full query text to the view model.
            viewModel.setQuery(s.toString());
        }
    };

    private final CategoryAdapter.CategoryClickListener categoryClickListener = new CategoryAdapter.CategoryClickListener() {
        @Override
        public void onCategoryClicked(Category category, boolean isSelected) {
            // A click on an item flagged as selected only makes it the view model's selected
            // category; any other click ends the picker with that category.
            if (isSelected) {
                viewModel.setSelectedCategory(category);
            } else {
                returnCategory(category);
            }
        }

        @Override
        public void onCategoryOpened(Category category) {
            // Opening a category also sets it as selected, which the VISIBLE_CATEGORIES branch
            // uses to leave top-level mode.
            viewModel.setSelectedCategory(category);
        }

        @Override
        public void onCategorySelected(Category category) {
            viewModel.selectCategory(category);
        }
    };
    private CategoryAdapter adapter;
    private CategoryAdapter.CategoryItems.Builder categoryItems;

    /**
     * Launches the picker inside FragmentShellActivity with the no-action-bar theme; categoryOrder
     * comes back in the result unchanged.
     */
    public static Intent createIntent(Context ctx, int categoryOrder) {
        Intent intent = FragmentShellActivity.createIntent(ctx,
                AddVenueCategoryPickerFragment.class, R.style.Theme_Foursquare_NoActionBar);
        intent.putExtra(EXTRA_INT_CATEGORY_ORDER, categoryOrder);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so viewModel and the other fields outlive the
        // view, which is rebuilt each time.
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autocomplete_category, container, false);
        searchBox = (SearchBoxView) view.findViewById(R.id.sbvQuery);
        searchBox.setHint(getString(R.string.search_for_category));
        searchBox.setLeftIconRes(R.drawable.ic_searchglass, R.string.search_for_category);

        resultsRecyclerView = (RecyclerView) view.findViewById(R.id.rvAutocompleteResults);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        lm.setSmoothScrollbarEnabled(true);
        resultsRecyclerView.setLayoutManager(lm);
        android.support.v7.widget.DefaultItemAnimator itemAnimator = new android.support.v7.widget.DefaultItemAnimator();
        // New rows animate in over 300 ms.
        itemAnimator.setAddDuration(300);
        resultsRecyclerView.setItemAnimator(itemAnimator);
        resultsRecyclerView.setOnScrollListener(scrollListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored fragment requires the view model in the bundle and fails fast without it.
        // categoryOrder is read from the arguments, which a restored fragment keeps too.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(SAVED_INSTANCE_VIEW_MODEL);
            if (viewModel == null) {
                throw new IllegalStateException(
                        "Something bad happened, why wasn't this state persisted?");
            }
            // A restored view model is attached to the new activity here and again in
            // onActivityCreated.
            viewModel.attach(getActivity());
        } else {
            viewModel = new AutocompleteCategoryViewModel(getActivity());
        }
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments categoryOrder keeps its default of 0, or its last value on a
            // retained instance.
            categoryOrder = args.getInt(EXTRA_INT_CATEGORY_ORDER);
        }

        // The saved query is put back before the watcher is added, so this text is not passed to
        // setQuery again.
        searchBox.setText(viewModel.getQuery());
        searchBox.addTextWatcher(queryTextWatcher);

        // Registers this fragment so view-model changes arrive at onViewModelChanged.
        viewModel.setCallback(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();

        viewModel.attach(getActivity());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A new adapter and builder for each view, because the RecyclerView is new each time the
        // view is created; a non-null categoryItems also opens the gate in onViewModelChanged.
        adapter = new CategoryAdapter(getActivity());
        adapter.setClickListener(categoryClickListener);
        resultsRecyclerView.setAdapter(adapter);

        categoryItems = new CategoryAdapter.CategoryItems.Builder();

        // Both branches refresh; a view model not yet loaded is first marked as loading.
        if (viewModel.isLoaded()) {
            viewModel.refresh();
        } else {
            viewModel.setLoading(true);
            viewModel.refresh();
        }

        loadCategories();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved every time, so a restore can rebuild the screen from it.
        outState.putParcelable(SAVED_INSTANCE_VIEW_MODEL, viewModel);
    }

    private void loadCategories() {

        // Subscribes only when no categories are held yet and the view model has a request; the
        // request is composed with lifecycle(), and errors go to Schedulers.ON_ERROR.
        if (viewModel.getAllCategories() == null) {
            if (viewModel.getCategoriesRequest() != null) {
                viewModel.getCategoriesRequest()
                        .compose(lifecycle())
                        .subscribe(rx.functions.Actions.empty(), Schedulers.ON_ERROR);
            }
        }
    }

    @Override
    public void onViewModelChanged(final String property) {
        // Changes that arrive while there is no view, or before onViewStateRestored has made the
        // adapter (a restored query text reaches the watcher first), are dropped, because the views
        // and adapter they would update are absent; the refresh there sends them again.
        if (getView() == null || categoryItems == null) {
            return;
        }

        switch (property) {
            case "IS_LOADING":
                if (viewModel.isLoading()) {
                    showLoading();
                } else {
                    hideLoading();
                }

                break;
            case "VISIBLE_CATEGORIES":

                // Example: with no selected category and an empty query showSelected is false, so
                // the list is marked top level; typing caf or opening a category makes it not top
                // level.
                categoryItems.setSelectedCategory(viewModel.getSelectedCategory());
                categoryItems.setCategories(viewModel.getVisibleCategories());
                boolean showSelected = viewModel.getSelectedCategory() != null || !TextUtils.isEmpty(viewModel.getQuery());
                categoryItems.setTopLevel(!showSelected);
                adapter.setItems(categoryItems.build());
                break;

            case "ALL_CATEGORIES":
                break;
            case "REQUEST_ERROR":
                if (viewModel.getRequestError() != null) {

                }
                break;
            case "QUERY":
                break;
        }
    }

    private void showLoading() {
        View progress = getView().findViewById(R.id.pbCategoriesLoading);
        progress.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        View progress = getView().findViewById(R.id.pbCategoriesLoading);
        progress.setVisibility(View.GONE);
    }

    /**
     * The result carries only the category and the launch order, and the activity finishes at
     * once.
     */
    private void returnCategory(Category category) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_RETURN_CATEGORY, category);
        resultIntent.putExtra(EXTRA_INT_CATEGORY_ORDER, categoryOrder);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }
}
