/*
 * Lists possible duplicate venues in a RecyclerView and lets the user either pick one or ignore
 * them all, reporting the choice to a Listener found in onAttach. Companion.newInstance stores the
 * venues in the arguments, and onActivityCreated hands them to a VenueDuplicateAdapter. That
 * adapter is created lazily, on the first getAdapter call in onViewCreated. A row selection
 * reaches the listener through the adapter's callback, then forwardVenue, then notifyListener. The
 * argument key comes from a static keyName delegate shared through the Companion.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.extension.BundleExtensions;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AddVenueDuplicateFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    /**
     * Produces the argument key for the duplicate list; it is read through
     * Companion.getIntentExtraDuplicateVenuesKey with the Companion's own property metadata.
     */
    private static final kotlin.properties.ReadOnlyProperty intentExtraDelegate = DelegatesKt.keyName(kotlin.properties.Delegates.INSTANCE);
    private Listener listener;
    private HashMap<Integer, View> viewCache;
    /**
     * One adapter per fragment instance; it is reused when the view is recreated, because the Lazy
     * is not reset in onDestroyView.
     */
    private final Lazy adapterLazy;

    public AddVenueDuplicateFragment() {
        // Run once by the Lazy on first access; the arity passed to Lambda is 0, since it takes no
        // arguments.
        final class AdapterInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return createAdapter();
            }

            public final VenueDuplicateAdapter createAdapter() {
                // The context is read when the adapter is first built, in onViewCreated, while the
                // fragment is attached.
                Context context = getContext();
                // Handed to the adapter as a one-argument Kotlin function that receives the chosen
                // Venue; it returns Unit, as Function1 requires.
                final class VenueSelectedCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                    @Override
                    public Object invoke(Object venue) {
                        select((Venue) venue);
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void select(Venue venue) {
                        // Goes through the static forwardVenue because notifyListener is private
                        // to the outer class.
                        forwardVenue(AddVenueDuplicateFragment.this, venue);
                    }

                    VenueSelectedCallback() {
                        super(1);
                    }
                }
                return new VenueDuplicateAdapter(context, new VenueSelectedCallback());
            }

            AdapterInitializer() {
                super(0);
            }
        }
        adapterLazy = LazyKt.lazy(new AdapterInitializer());
    }

    public final Listener getListener() {
        return listener;
    }

    @Override
    public boolean showsActionBar() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the parent fragment or the activity, whichever implements it
        Object[] candidates = {getParentFragment(), getActivity()};
        List<Object> matches = new ArrayList<>();
        for (Object candidate : candidates) {
            if (candidate instanceof Listener) {
                matches.add(candidate);
            }
        }
        listener = !matches.isEmpty() ? (Listener) kotlin.collections.CollectionsKt.first(matches) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the inflater is null; attachToRoot is false because the fragment
        // manager attaches the view.
        return inflater != null ? inflater.inflate(R.layout.fragment_venue_duplicate, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Button) findCachedView(R.id.btnIgnore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onIgnore();
                }
            }
        });
        // A vertical linear list, with the lazily built adapter attached here.
        RecyclerView rvDuplicates = (RecyclerView) findCachedView(R.id.rvDuplicates);
        rvDuplicates.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedView(R.id.rvDuplicates)).setAdapter((RecyclerView.Adapter) getAdapter());
        ((RecyclerView) findCachedView(R.id.rvDuplicates)).setNestedScrollingEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This runs after onViewCreated, so the adapter is already attached to the list when
            // the venues arrive; the parcelable list is passed as a raw List.
            getAdapter().setVenues((List) arguments.getParcelableArrayList(AddVenueDuplicateFragment.Companion.getIntentExtraDuplicateVenuesKey()));
        }
    }

    /**
     * A selection made while no listener is set is dropped.
     */
    private void notifyListener(Venue venue) {
        Listener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDuplicateSelected(venue);
        }
    }

    private VenueDuplicateAdapter getAdapter() {
        Lazy lazy = adapterLazy;
        kotlin.reflect.KProperty property = delegatedProperties[0];
        return (VenueDuplicateAdapter) lazy.getValue();
    }

    // Looks views up once per view lifecycle and caches them by id
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so a later view hierarchy does not reuse ones from the destroyed
        // view.
        clearCachedViews();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The venues are copied into a new ArrayList and stored under the key that
         * onActivityCreated reads back.
         */
        public final AddVenueDuplicateFragment newInstance(List<? extends Venue> duplicateVenues) {
            AddVenueDuplicateFragment fragment = new AddVenueDuplicateFragment();

            Bundle bundle = new Bundle();
            BundleExtensions.putParcelableList(bundle, Companion.getIntentExtraDuplicateVenuesKey(), (List) new ArrayList<Venue>(duplicateVenues));
            fragment.setArguments(bundle);

            return fragment;
        }

        public final String getIntentExtraDuplicateVenuesKey() {
            return (String) intentExtraDelegate.getValue(this, delegatedProperties[0]);
        }

        /**
         * Metadata for the key property, passed to intentExtraDelegate when the key is read.
         */
        static final /* synthetic */ kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Companion.class), "INTENT_EXTRA_DUPLICATE_VENUES", "getINTENT_EXTRA_DUPLICATE_VENUES()Ljava/lang/String;"))};
    }

    public static final kotlin.properties.ReadOnlyProperty getIntentExtraDelegate() {
        return intentExtraDelegate;
    }

    /**
     * Metadata for the adapter property at index 0.
     */
    static final /* synthetic */ kotlin.reflect.KProperty[] delegatedProperties = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AddVenueDuplicateFragment.class), "adapter", "getAdapter()Lcom/ixtaren/common/app/addvenue/VenueDuplicateAdapter;"))};

    /**
     * A static bridge that lets the nested selection callback reach the private notifyListener.
     */
    public static final void forwardVenue(AddVenueDuplicateFragment fragment, Venue venue) {
        fragment.notifyListener(venue);
    }

    /**
     * Ignoring takes no venue; selecting passes the chosen duplicate.
     */
    public interface Listener {
        void onIgnore();

        void onDuplicateSelected(Venue venue);
    }
}
