/*
 * Lets the user edit a list of venue categories. The starting list arrives as a fragment argument
 * under the INTENT_CATEGORIES key. A lazily built CategoriesAdapter holds the working list, which
 * grows by launching the search or browse screen for a result and adding the returned category.
 * The same key carries the list through saved state and back to the caller, which receives it
 * sorted primary first when Save is chosen. A cache of looked-up views serves the click handlers
 * and the button visibility listener, and it is cleared when the view is destroyed.
 */
package com.ixtaren.common.app.editvenue.categories.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixtaren.common.R;
import com.ixtaren.common.app.AddVenueCategoryPickerFragment;
import com.ixtaren.common.app.addvenue.AutocompleteSearchFragment;
import com.ixtaren.common.app.editvenue.categories.adapter.CategoriesAdapter;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.util.extension.ActivityResultKt;
import com.ixtaren.common.util.extension.BundleExtensions;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FoursquareType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

public final class EditVenueCategoryFragment extends BaseFragment {
    /**
     * Property references for the two delegated properties: index 0 is adapter and index 1 is
     * startingCategories, and getStartingCategories depends on that order.
     */
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Yields the INTENT_CATEGORIES key string when read with the Companion's property reference.
     */
    private static final ReadOnlyProperty<Object, String> delegateFactory;
    /**
     * One request code serves both the search and the browse launches, so onActivityResult handles
     * a result from either the same way.
     */
    private static int requestCode;
    private HashMap viewCache;
    /**
     * Built on the first getAdapter call by AdapterFactory, which reads startingCategories.
     * onCreate therefore has to restore the saved list into the arguments before anything touches
     * the adapter.
     */
    private final Lazy<CategoriesAdapter> adapter = LazyKt.lazy(new AdapterFactory(this));
    /**
     * Bound to the INTENT_CATEGORIES key; onCreate overwrites the argument under that key with the
     * saved list when there is one.
     */
    private final ReadOnlyProperty<android.support.v4.app.Fragment, List<Category>> startingCategories = DelegatesKt.argument(this, Companion.getINTENT_CATEGORIES(), null);

    static {
        delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueCategoryFragment.class), "adapter", "getAdapter()Lcom/ixtaren/common/app/editvenue/categories/adapter/CategoriesAdapter;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditVenueCategoryFragment.class), "startingCategories", "getStartingCategories()Ljava/util/List;"))};
        Companion = new Companion(null);
        delegateFactory = DelegatesKt.keyName(Delegates.INSTANCE);
        requestCode = 23852;
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties;

        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        static {
            delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_CATEGORIES", "getINTENT_CATEGORIES()Ljava/lang/String;"))};
        }

        public final String getINTENT_CATEGORIES() {
            // Reads the key through the shared delegate, passing this Companion's only property
            // reference.
            return EditVenueCategoryFragment.getIntentCategoriesDelegate().getValue(this, delegatedProperties[0]);
        }

        public final int getRequestCode() {
            return EditVenueCategoryFragment.getRequestCodeValue();
        }

        /**
         * Builds an intent that shows this fragment in a shell activity with no extra flags. The
         * starting list is stored under the same INTENT_CATEGORIES key that startingCategories is
         * bound to.
         */
        public final Intent createIntent(Context context, List<? extends Category> list) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(list, "startingCategories");
            Integer flags = (Integer) null;
            return BundleExtensions.putParcelableListExtra(DelegatesKt.fragmentShellIntent(context, Reflection.getOrCreateKotlinClass(EditVenueCategoryFragment.class), flags, false), getINTENT_CATEGORIES(), list);
        }
    }

    /**
     * These static accessors let AdapterFactory and the click listeners reach the private getters.
     */
    public static final CategoriesAdapter adapterOf(EditVenueCategoryFragment fragment) {
        return fragment.getAdapter();
    }

    public static final List<Category> startingCategoriesOf(EditVenueCategoryFragment fragment) {
        return fragment.getStartingCategories();
    }

    public static final ReadOnlyProperty<Object, String> getIntentCategoriesDelegate() {
        return delegateFactory;
    }

    public static final int getRequestCodeValue() {
        return requestCode;
    }

    private final CategoriesAdapter getAdapter() {
        return this.adapter.getValue();
    }

    private final List<Category> getStartingCategories() {
        return this.startingCategories.getValue(this, delegatedProperties[1]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edited list saved under the argument key replaces the starting one before the
        // adapter is built.
        String key = Companion.getINTENT_CATEGORIES();
        Bundle args = getArguments();
        // Restoring needs both a saved state holding the key and an arguments bundle. On a first
        // creation, or with no arguments, the starting list stays as passed in.
        if (savedInstanceState != null && args != null && savedInstanceState.containsKey(key)) {
            args.putParcelableArrayList(key, savedInstanceState.getParcelableArrayList(key));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_edit_venue_category, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentActivity fragmentActivity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity");
        fragmentActivity.setTitle((CharSequence) getString(R.string.categories));
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvCategories);
        // The first getAdapter call here builds the adapter after onCreate has settled the
        // starting list, and while the view exists for the button listener.
        recyclerView.setAdapter((RecyclerView.Adapter) getAdapter());
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getContext()));
        ((Button) findCachedView(R.id.btnSearchCategory)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each button logs its own tracking action before launching its screen.
                EditVenueCategoryFragment.this.logAction(EditVenueAction.searchCategories());
                AutocompleteSearchFragment.IntentExtras companion = AutocompleteSearchFragment.intents;
                FragmentActivity activity = EditVenueCategoryFragment.this.getActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                Context context = (Context) activity;
                AutocompleteSearchFragment.SearchType searchType = AutocompleteSearchFragment.SearchType.CATEGORY;
                List<Category> categories = EditVenueCategoryFragment.adapterOf(EditVenueCategoryFragment.this).getList();
                Intrinsics.checkExpressionValueIsNotNull(categories, "adapter.list");
                // Ids of the categories already in the list go to the search screen. Categories
                // without an id are left out, so this list can be shorter than the adapter's.
                Collection<String> categoryIds = new ArrayList<>();
                for (Category category : categories) {
                    String id = category.getId();
                    if (id != null) {
                        categoryIds.add(id);
                    }
                }
                Intent intent = AutocompleteSearchFragment.IntentExtras.createIntentWithDefaults(companion, context, searchType, null, (List) categoryIds, 4, null);
                // The picked category returns to onActivityResult under the shared request code.
                EditVenueCategoryFragment.this.startActivityForResult(intent, Companion.getRequestCode());
            }
        });
        ((Button) findCachedView(R.id.btnBrowseAll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditVenueCategoryFragment.this.logAction(EditVenueAction.browseAllCategories());
                Context context = EditVenueCategoryFragment.this.getContext();
                List<Category> categories = EditVenueCategoryFragment.adapterOf(EditVenueCategoryFragment.this).getList();
                Intrinsics.checkExpressionValueIsNotNull(categories, "adapter.list");
                Collection<String> categoryIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
                for (Category category : categories) {
                    categoryIds.add(category.getId());
                }
                // The browse screen of this build takes no ids to leave out; it lists every category.
                Intent intent = AddVenueCategoryPickerFragment.createIntent(context, 0);
                // Shares the search button's request code, so the result takes the same path in
                // onActivityResult.
                EditVenueCategoryFragment.this.startActivityForResult(intent, Companion.getRequestCode());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Companion.getRequestCode()) {
            // The picked category may come back from either the search or the browse screen
            Category category = kotlin.sequences.SequencesKt.firstOrNull(kotlin.sequences.SequencesKt.mapNotNull(kotlin.sequences.SequencesKt.sequenceOf(new String[]{AutocompleteSearchFragment.intents.getResultItemKey(), AddVenueCategoryPickerFragment.EXTRA_RETURN_CATEGORY}), new CategoryExtractor(intent)));
            getAdapter().addItem((FoursquareType) category);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the working list under the argument key, which onCreate reads back when the
        // fragment is re-created.
        if (outState != null) {
            String key = Companion.getINTENT_CATEGORIES();
            List<Category> categories = getAdapter().getList();
            Intrinsics.checkExpressionValueIsNotNull(categories, "adapter.list");
            BundleExtensions.putParcelableList(outState, key, categories);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The save menu is inflated only when an inflater is given.
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.fragment_edit_save, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer itemId = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        // A null item, or any item other than Save, goes to the base handler.
        if (itemId == null || itemId.intValue() != R.id.menu_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        FragmentActivity fragmentActivity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity");
        Intent intent = new Intent();
        String key = Companion.getINTENT_CATEGORIES();
        List<Category> categories = getAdapter().getList();
        Intrinsics.checkExpressionValueIsNotNull(categories, "adapter.list");
        // The sorted copy puts primary categories first and keeps the others in list order, so [A,
        // B primary, C] becomes [B, A, C]. The adapter's own list is not reordered.
        BundleExtensions.putParcelableListExtra(intent, key, CollectionsKt.sortedWith(categories, new PrimaryFirstComparator<Category>()));
        ActivityResultKt.finishWithResult((Activity) fragmentActivity, true, intent);
        return true;
    }

    /**
     * Looks a view up by id once and keeps it until clearViewCache. With no root view it returns
     * null and caches nothing. A null lookup result is stored, but it reads as a miss, so the next
     * call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the base call drops views from the destroyed hierarchy, so a recreated
        // view gets fresh lookups.
        clearViewCache();
    }
}
