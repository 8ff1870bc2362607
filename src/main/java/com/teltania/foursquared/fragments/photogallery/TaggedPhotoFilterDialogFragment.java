/*
 * A bottom sheet that lists photo filter groups, checks the applied filters and the sort-by-recent
 * flag, and hands the user's choices back through a listener. newInstance packs the groups,
 * applied filters and sort flag into the arguments bundle. onActivityCreated expands the sheet,
 * unpacks those values into a lazily created TaggedPhotoFilterAdapter, and wires the close, reset
 * and done controls. Done collapses the sheet and then passes the adapter's applied filters and
 * sort flag to the listener, while close only collapses it. Views are looked up by id once and
 * cached until the view is destroyed.
 */
package com.teltania.foursquared.fragments.photogallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import com.ixtaren.common.app.support.BaseBottomSheetDialog;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.DividerItemDecoration;
import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Bottom sheet dialog for filtering tagged photos.
 */
public final class TaggedPhotoFilterDialogFragment extends BaseBottomSheetDialog {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = TaggedPhotoFilterDialogFragment.class.getSimpleName();
    /**
     * These keys depend on initialization order: Companion and TAG are set above them, so the
     * first key resolves to "TaggedPhotoFilterDialogFragment.EXTRA_FILTER_GROUPS".
     */
    private static final String FILTER_GROUPS_KEY = Companion.getLogTag() + ".EXTRA_FILTER_GROUPS";
    private static final String APPLIED_FILTERS_KEY = Companion.getLogTag() + ".EXTRA_APPLIED_FILTERS";
    private static final String SORT_RECENT_KEY = Companion.getLogTag() + ".EXTRA_SORT_RECENT";

    /**
     * Maps a view id to the View found for it; cleared in onDestroyView so that a new view
     * hierarchy is looked up afresh.
     */
    private HashMap viewCache;
    /**
     * Held only in this field, not in the arguments bundle, so a fragment created without
     * newInstance or setListener has none, and Done then only collapses the sheet.
     */
    private kotlin.jvm.functions.Function2<? super HashSet<String>, ? super Boolean, Unit> listener;
    /**
     * Creates the adapter once per fragment instance, on the first getAdapter2 call.
     */
    private final kotlin.Lazy adapterLazy;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public TaggedPhotoFilterDialogFragment() {
        adapterLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) new AdapterProvider());
    }

    public final void setListener(kotlin.jvm.functions.Function2<? super HashSet<String>, ? super Boolean, Unit> listener) {
        this.listener = listener;
    }

    public final kotlin.jvm.functions.Function2<HashSet<String>, Boolean, Unit> getListener() {
        return (kotlin.jvm.functions.Function2<HashSet<String>, Boolean, Unit>) (kotlin.jvm.functions.Function2) listener;
    }


    /**
     * Function0 whose invoke builds the adapter and gives it a callback that dims or restores the
     * reset label.
     */
    final class AdapterProvider extends Lambda implements kotlin.jvm.functions.Function0 {

        @Override
        public Object invoke() {
            return createAdapter();
        }

        final class ResetAlphaListener extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object value) {
                setResetAlpha(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * Sets full opacity when visible is true and half opacity otherwise, so the reset
             * label looks disabled when there is nothing to reset.
             */
            public final void setResetAlpha(final boolean visible) {
                ((TextView) TaggedPhotoFilterDialogFragment.this.getCachedView(R.id.tvReset)).setAlpha(visible ? 1.0F : 0.5F);
            }

            ResetAlphaListener() {
                super(1);
            }
        }

        public final TaggedPhotoFilterAdapter createAdapter() {
            Context context = TaggedPhotoFilterDialogFragment.this.getContext();
            // Throws if the fragment has no context, so the adapter must first be requested while
            // the fragment is attached.
            Intrinsics.checkExpressionValueIsNotNull(context, "context");

            kotlin.jvm.functions.Function1<Boolean, Unit> resetAlphaListener = (kotlin.jvm.functions.Function1) (new ResetAlphaListener());
            return new TaggedPhotoFilterAdapter(context, resetAlphaListener);
        }

        AdapterProvider() {
            super(0);
        }
    }


    //<editor-fold desc="Overrides">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Returns no view when no inflater is supplied.
        return inflater != null ? inflater.inflate(R.layout.fragment_tagged_photo_filter, parent, false) : null;
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
        this.setupToolbar();
        // Opens the sheet fully as soon as it is shown.
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        ((RecyclerView) this.getCachedView(R.id.rvFilters)).setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((RecyclerView) this.getCachedView(R.id.rvFilters)).setAdapter(this.getAdapter2());
        ((RecyclerView) this.getCachedView(R.id.rvFilters)).addItemDecoration(new DividerItemDecoration(this.getContext(), R.drawable.recyclerview_gray_divider));
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // May be null when newInstance received no groups, since the key is then never
            // written.
            List list = arguments.getParcelableArrayList(Companion.getFilterGroupsKey());

            ArrayList appliedList = arguments.getStringArrayList(Companion.getAppliedFiltersKey());
            // A missing applied list becomes an empty set, and a missing sort flag defaults to
            // false.
            this.getAdapter2().setData(list, appliedList != null ? CollectionsKt.toHashSet((Iterable) appliedList) : new HashSet(), arguments.getBoolean(Companion.getSortRecentKey(), false));
        }

        ((Button) this.getCachedView(R.id.btnDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackAction(TaggedPhotoFilterDialogFragment.this, ActionFactory.PhotoFilter.doneClick());
                // The sheet is collapsed before the listener runs, so the listener sees the
                // choices after the sheet starts closing.
                getBehavior(TaggedPhotoFilterDialogFragment.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                kotlin.jvm.functions.Function2<HashSet<String>, Boolean, Unit> listener = getListener();
                if (listener != null) {
                    // The listener's Unit result is not used.
                    Unit result = listener.invoke(getAdapter2().getAppliedFilters(), getAdapter2().isSortRecent());
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    //</editor-fold>

    //<editor-fold desc="Methods">
    private void setupToolbar() {
        Drawable drawableBack = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_close_white_24px);
        ImageLoaderUtils.tint(android.graphics.Color.WHITE, drawableBack);
        ((Toolbar) this.getCachedView(R.id.tbToolbar)).setNavigationIcon(drawableBack);
        ((Toolbar) this.getCachedView(R.id.tbToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getBehavior(TaggedPhotoFilterDialogFragment.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        ((TextView) this.getCachedView(R.id.tvReset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                trackAction(TaggedPhotoFilterDialogFragment.this, ActionFactory.PhotoFilter.resetClick());
                // Clears the adapter's selections; the adapter drives the reset label's opacity
                // through the callback given in createAdapter.
                getAdapter2().reset();
            }
        });
    }

    /**
     * Returns null before the view exists. If findViewById finds nothing, null is cached, but a
     * cached null reads as a miss, so the next call searches again.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The first call runs AdapterProvider.createAdapter, so it needs an attached context; later
     * calls return the same adapter.
     */
    public final TaggedPhotoFilterAdapter getAdapter2() {
        kotlin.Lazy lazy = adapterLazy;
        KProperty property = delegatedProperties[0];
        return (TaggedPhotoFilterAdapter) lazy.getValue();
    }
    //</editor-fold>

    /**
     * The dialog of the filter groups, with the applied filters and sort order checked; the
     * listener gets the filters and sort order chosen.
     */
    public static TaggedPhotoFilterDialogFragment newInstance(kotlin.jvm.functions.Function2<? super HashSet<String>, ? super Boolean, Unit> listener,
            List<? extends PhotoGalleryResponse.FilterGroups> filterGroups, HashSet<String> appliedFilters, boolean sortRecent) {
        return Companion.newInstance(listener, filterGroups, appliedFilters, sortRecent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws if listener is null. Null groups or applied filters are simply left out of the
         * bundle, and the sort flag is always written. Both collections are copied into ArrayLists
         * because the Bundle put methods take ArrayList.
         */
        public final TaggedPhotoFilterDialogFragment newInstance(kotlin.jvm.functions.Function2<? super HashSet<String>, ? super Boolean, Unit> listener, List<? extends PhotoGalleryResponse.FilterGroups> filterGroups, HashSet<String> appliedFilters, boolean sortRecent) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            TaggedPhotoFilterDialogFragment fragment = new TaggedPhotoFilterDialogFragment();
            Bundle args = new Bundle();
            if (filterGroups != null) {
                ArrayList filterGroupsArray = new ArrayList((Collection) filterGroups);
                args.putParcelableArrayList(Companion.getFilterGroupsKey(), filterGroupsArray);
            }

            if (appliedFilters != null) {
                ArrayList appliedFiltersArray = new ArrayList((Collection) appliedFilters);
                args.putStringArrayList(Companion.getAppliedFiltersKey(), appliedFiltersArray);
            }

            args.putBoolean(this.getSortRecentKey(), sortRecent);
            fragment.setArguments(args);
            fragment.setListener(listener);
            return fragment;
        }

        public final String getLogTag() {
            return TaggedPhotoFilterDialogFragment.getLogTag();
        }

        public final String getFilterGroupsKey() {
            return TaggedPhotoFilterDialogFragment.getFilterGroupsKey();
        }

        public final String getAppliedFiltersKey() {
            return TaggedPhotoFilterDialogFragment.getAppliedFiltersKey();
        }

        public final String getSortRecentKey() {
            return TaggedPhotoFilterDialogFragment.getSortRecentKey();
        }
    }

    /**
     * Describes the lazily delegated adapter property; getAdapter2 reads index 0.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaggedPhotoFilterDialogFragment.class), "adapter", "getAdapter()Lcom/teltania/foursquared/fragments/photogallery/TaggedPhotoFilterAdapter;"))};

    /**
     * These static accessors let the anonymous click listeners reach the fragment's sheet behavior
     * and its action logging.
     */
    public static final BottomSheetBehavior getBehavior(TaggedPhotoFilterDialogFragment fragment) {
        return fragment.behavior;
    }

    public static final void trackAction(TaggedPhotoFilterDialogFragment fragment, Action action) {
        fragment.logAction(action);
    }

    /**
     * Returns the class's simple name, which is the prefix for all three argument keys.
     */
    public static final String getLogTag() {
        return TAG;
    }

    public static final String getFilterGroupsKey() {
        return FILTER_GROUPS_KEY;
    }

    public static final String getAppliedFiltersKey() {
        return APPLIED_FILTERS_KEY;
    }

    public static final String getSortRecentKey() {
        return SORT_RECENT_KEY;
    }

}
