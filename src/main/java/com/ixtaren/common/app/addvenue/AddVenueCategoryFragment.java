/*
 * Runs the category step of adding a venue. Categories passed to newInstance travel through the
 * arguments into the view model, whose subject feeds a CategorySearchAdapter list. A button opens
 * the category autocomplete search as an activity that returns a result. A pick from either the
 * list or the search goes through selectCategory, which records it in the view model and then
 * tells the listener found in onCreate.
 */
package com.ixtaren.common.app.addvenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.feature.venue.addvenue.AddVenueCategoryViewModel;
import com.ixtaren.lib.types.Category;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The add-venue flow's category step: the categories the server suggested for the new venue, and a
 * search for any other. The category picked goes to the listener (the flow, or the activity).
 */
public final class AddVenueCategoryFragment extends BaseFragment {

    public interface CategorySelectedListener {
        void onCategorySelected(Category category);
    }

    public static final Companion Companion = new Companion();

    private static final String INTENT_SUGGESTED_CATEGORIES = AddVenueCategoryFragment.class.getName() + ".INTENT_SUGGESTED_CATEGORIES";
    /**
     * Used both to start the search and to recognise its result in onActivityResult.
     */
    private static final int SEARCH_REQUEST_CODE = 6841;

    private final AddVenueCategoryViewModel viewModel = new AddVenueCategoryViewModel();
    private CategorySelectedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment is tried before the activity, and the first one that implements
        // CategorySelectedListener is used. If neither implements it, picks are only recorded in
        // the view model.
        for (Object candidate : new Object[]{getParentFragment(), getActivity()}) {
            if (candidate instanceof CategorySelectedListener) {
                listener = (CategorySelectedListener) candidate;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_venue_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter takes a Kotlin Function1, so the lambda has to return Unit.INSTANCE.
        CategorySearchAdapter adapter = new CategorySearchAdapter(getActivity(), category -> {
            selectCategory(category);
            return Unit.INSTANCE;
        });
        // This is null when there are no arguments, or when newInstance got null categories and so
        // never put the key.
        List<Category> suggested = getArguments() != null ? getArguments().<Category>getParcelableArrayList(INTENT_SUGGESTED_CATEGORIES) : null;
        // The subscription is made before setCategories, so the list set on the next line reaches
        // the adapter. bindToLifecycle ties the subscription to the fragment's lifecycle.
        viewModel.getCategoriesSubject().compose(this.<List<Category>>bindToLifecycle()).subscribe(adapter::setItems);
        viewModel.setCategories(suggested);
        RecyclerView categories = (RecyclerView) view.findViewById(R.id.rvSuggestedCategories);
        categories.setLayoutManager(new LinearLayoutManager(getActivity()));
        categories.setAdapter(adapter);
        view.findViewById(R.id.btnSearchCategories).setOnClickListener(v -> openSearch());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; the search hands back the category picked there.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A result that carries no category under the search's result key is ignored.
            Category category = data.getParcelableExtra(AutocompleteSearchFragment.intents.getResultItemKey());
            if (category != null) {
                selectCategory(category);
            }
        }
    }

    private void openSearch() {
        // The tap is tracked before the search opens. The result comes back with
        // SEARCH_REQUEST_CODE.
        trackAction(EditVenueAction.searchCategories());
        startActivityForResult(AutocompleteSearchFragment.IntentExtras.createIntentWithDefaults(AutocompleteSearchFragment.intents,
                getActivity(), AutocompleteSearchFragment.SearchType.CATEGORY, null, null, 12, null), SEARCH_REQUEST_CODE);
    }

    private void selectCategory(Category category) {
        // The view model records the pick before the listener hears of it, so the listener sees a
        // view model that is already updated.
        viewModel.setSelectedCategory(category);
        if (listener != null) {
            listener.onCategorySelected(category);
        }
    }

    /**
     * Holds the factory as a Kotlin-style companion object, reached through the static Companion
     * field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The step offering the given categories (none when null).
         */
        public final AddVenueCategoryFragment newInstance(List<? extends Category> categories) {
            // Arguments are always set, even when empty, so getArguments() is non-null for any
            // fragment made here.
            AddVenueCategoryFragment fragment = new AddVenueCategoryFragment();
            Bundle args = new Bundle();
            if (categories != null) {
                // The list is copied into an ArrayList because a Bundle stores parcelable lists
                // only as ArrayList.
                args.putParcelableArrayList(INTENT_SUGGESTED_CATEGORIES, new ArrayList<Category>(categories));
            }
            fragment.setArguments(args);
            return fragment;
        }
    }
}
