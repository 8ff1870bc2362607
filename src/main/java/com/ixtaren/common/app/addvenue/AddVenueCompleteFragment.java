/*
 * Shows a newly added venue: its category icon, its name and a meta line built from category and
 * location, with two buttons that report back to a Listener. Companion.newInstance puts the venue
 * into the arguments. onActivityCreated reads it back and binds it, which runs after
 * onViewCreated, so the views exist by then. onAttach takes the listener from the parent fragment
 * or the activity. Views are reached through findCachedView; onDestroyView clears that cache and
 * drops the pending icon load.
 */
package com.ixtaren.common.app.addvenue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.util.Branding;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.extension.FutureExtensionsKt;
import com.ixtaren.common.util.extension.ObservableExtensionsKt;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class AddVenueCompleteFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    private static final String TAG = AddVenueCompleteFragment.class.getSimpleName();
    /**
     * The argument key is the class's simple name plus a suffix; newInstance writes under it and
     * onActivityCreated reads it back.
     */
    private static final String INTENT_VENUE_KEY = Companion.getTag() + ".INTENT_VENUE";

    private Venue venue;
    private Listener listener;
    private HashMap<Integer, View> viewCache;
    /**
     * Held so onDestroyView can unsubscribe; otherwise an icon load that finishes after the view
     * is gone would still run the image-setting callback.
     */
    private rx.Subscription iconSubscription;

    public final Venue getVenue() {
        return venue;
    }

    /**
     * Storing the venue also rebinds the screen, so this needs the fragment's view to exist:
     * bindVenue writes into views found through findCachedView.
     */
    public final void setVenue(Venue venue) {
        this.venue = venue;

        bindVenue(venue);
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
        // manager adds the view to the container itself.
        return inflater != null ? inflater.inflate(R.layout.fragment_add_venue_complete, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) findCachedView(R.id.btnAddMoreDetails)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Clicks before a venue is set are ignored entirely, with no tracking and no
                // callback; tracking runs before the listener is told.
                Venue venue = getVenue();
                if (venue != null) {
                    trackAction(EditVenueAction.addMoreDetailsClicked());
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onAddDetails(venue);
                    }
                }
            }
        });
        ((Button) findCachedView(R.id.btnDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Venue venue = getVenue();
                if (venue != null) {
                    // Unlike the add-details event, the done event carries the venue id.
                    trackAction(EditVenueAction.doneClicked(venue.getId()));
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onDone(venue);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The venue travels in the arguments, so it is read back here each time the activity is
        // created, including after the fragment is recreated.
        Bundle arguments = getArguments();
        if (arguments != null) {
            setVenue((Venue) arguments.getParcelable(Companion.getIntentVenueKey()));
        }
    }

    private void bindVenue(Venue venue) {
        if (venue != null) {
            // The icon is requested as a square of 52 dp converted to pixels, for example 156 px
            // on a screen with density 3.
            int iconSize = Branding.dpToPx(52);
            Category primaryCategory = venue.getPrimaryCategory();
            // Glide's into(width, height) returns a Future, which is turned into an Observable and
            // given schedulers by applySchedulers. With no primary category, Glide is handed a
            // null model.
            iconSubscription = ObservableExtensionsKt.applySchedulers(FutureExtensionsKt.toObservable((Future) Glide.with(getActivity())
                    .load(primaryCategory != null ? primaryCategory.getImage() : null)
                    .into(iconSize, iconSize)))
                    .subscribe(new rx.functions.Action1() {

                @Override
                public void call(Object drawable) {
                    showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) drawable);
                }

                private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
                    // The drawable is tinted with grey666 before it is shown.
                    ImageLoaderUtils.tint(getActivity(), R.color.grey666, (Drawable) drawable);

                    ((ImageView) findCachedView(R.id.ivCategory)).setImageDrawable((Drawable) drawable);
                }
            }, new rx.functions.Action1<Throwable>() {

                @Override
                public void call(Throwable error) {
                    // A failed load is only logged; the category image keeps whatever the layout
                    // gave it.
                    android.util.Log.w(TAG, "Category icon could not be loaded", error);
                }
            });


            TextView tvVenueName = (TextView) findCachedView(R.id.tvVenueName);
            tvVenueName.setText(venue.getName());

            StringBuilder metaBuilder = new StringBuilder();

            {
                Category metaCategory = venue.getPrimaryCategory();
                if (metaCategory != null) {
                    metaBuilder.append(metaCategory.getName());
                }
            }

            {
                Venue.Location locationMeta = venue.getLocation();
                if (locationMeta != null) {
                    // The location part is added only after a category name: category "Cafe" with
                    // context line "Downtown" gives "Cafe • Downtown", while a venue with no
                    // primary category gets an empty meta line even if it has a location.
                    if (metaBuilder.length() > 0) {
                        metaBuilder.append(" \u2022 ");

                        String contextLine = locationMeta.getContextLine();
                        // The context line is preferred, with the city as fallback: category
                        // "Bakery", an empty or absent context line and city "Austin" give
                        // "Bakery • Austin".
                        if (!android.text.TextUtils.isEmpty(contextLine)) {
                            metaBuilder.append(locationMeta.getContextLine());
                        } else {
                            metaBuilder.append(locationMeta.getCity());
                        }
                    }
                }
            }

            TextView tvMeta = (TextView) findCachedView(R.id.tvMeta);
            tvMeta.setText(metaBuilder.toString());
        }


    }

    // Looks views up once per view lifecycle and caches them by id
    public View findCachedView(int id) {
        // The cache map is created on first use.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss queries the view tree again; while the fragment has no view, null is returned and
        // nothing is cached.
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

    /**
     * Called from onDestroyView so that a new view hierarchy is never served views from the old
     * one.
     */
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any icon load still in flight before the views go away.
        if (iconSubscription != null) {
            iconSubscription.unsubscribe();
            iconSubscription = null;
        }
        clearCachedViews();
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return TAG;
        }

        public final String getIntentVenueKey() {
            return INTENT_VENUE_KEY;
        }

        /**
         * Puts the venue into the arguments under the intent key, where Android keeps it across
         * fragment recreation.
         */
        public final AddVenueCompleteFragment newInstance(Venue venue) {
            AddVenueCompleteFragment fragment = new AddVenueCompleteFragment();
            Bundle args = new Bundle();
            args.putParcelable(Companion.getIntentVenueKey(), (Parcelable) venue);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Callbacks for the two buttons; each is given the bound venue.
     */
    public interface Listener {
        void onAddDetails(Venue venue);

        void onDone(Venue venue);
    }
}
