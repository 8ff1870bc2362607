/*
 * Shows a list's shares as markers on a Google map, with a tip card for the tapped marker. The
 * view model supplies a title stream and a shares-or-error stream. The shares stream is combined
 * with a BehaviorSubject that receives the map in onMapReady, so markers are drawn only once both
 * a map and a result exist. Each marker starts with a plain icon and later gets a category icon
 * through addMarkerIcon, and sharesByMarkerId maps marker ids back to shares for the click
 * listeners. The view model is parcelled into the arguments bundle on save and read back on
 * recreation.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.network.ApiError;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.map.MarkerManager;
import com.ixtaren.common.app.support.AbsMapFragment;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.marker.MarkerIconBuilder;
import com.ixtaren.common.widget.MapFrameLayout;
import com.ixtaren.common.widget.animation.SimpleAnimationListener;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocManager;
import com.ixtaren.location.LocationHistory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.viewmodel.ShareMapViewModel;
import com.teltania.foursquared.widget.EmptyCardView;
import com.teltania.foursquared.widget.VenueTipView;
import com.usebutton.sdk.R;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that shows shared venues on a map
 */
public class ShareMapFragment extends AbsMapFragment implements OnMapReadyCallback {
    private static final String TAG = ShareMapFragment.class.getName();
    /**
     * Key under which onSaveInstanceState stores the view model in the arguments bundle, and under
     * which onViewCreated reads it back on recreation.
     */
    private static final String VIEW_MODEL_EXTRA = TAG + ".EXTRA_VIEW_MODEL";

    @BindView(R.id.ecvEmpty) EmptyCardView ecvEmpty;
    @BindView(R.id.vtvItem) VenueTipView vtvItem;
    @BindView(R.id.mflContainer) MapFrameLayout mflContainer;

    @BindDimen(R.dimen.mapPadding) int mapPadding;

    /**
     * Holds the map once onMapReady pushes it. Being a BehaviorSubject, it replays that map to any
     * later subscriber, so combineLatest gets it whichever happens first.
     */
    private BehaviorSubject<GoogleMap> mapSubject = BehaviorSubject.create();
    private ShareMapViewModel viewModel;

    /**
     * Orders shares by their venue's distance, nearest first. For example, distances 120 and 450
     * give -1, so the 120 share sorts ahead.
     */
    private final static Comparator<Share> DISTANCE_COMPARATOR = (left, right) -> {
        int distanceA = left.getAssociatedVenue()
                .getLocation()
                .getDistance();
        int distanceB = right.getAssociatedVenue()
                .getLocation()
                .getDistance();
        // Explicit three-way comparison of the two int distances, giving -1, 0 or 1.
        return distanceA < distanceB ? -1 : distanceA == distanceB ? 0 : 1;
    };
    /**
     * Marker whose icon is currently the selected, tinted variant; null when nothing is selected.
     */
    private Marker selectedMarker;
    /**
     * Filled as markers are added, so the click listeners can turn a tapped Marker back into its
     * Share.
     */
    private final Map<String, Share> sharesByMarkerId = new HashMap<>();

    private final Action1<String> titleAction = this::setTitle2;
    /**
     * Runs on every combined emission: an error shows the empty card with a retry action, and a
     * non-null share group becomes markers.
     */
    private final Action1<MapSharesState> sharesAction = new Action1<MapSharesState>() {
        @Override
        public void call(MapSharesState mapSharesState) {
            ShareMapViewModel.SharesOrError sharesOrError = mapSharesState.shares;
            ApiError error = sharesOrError.error;

            if (error != null) {
                // A missing network gets its own message; any other error falls back to a generic
                // one. Both offer the same retry listener.
                if (error == ApiError.NETWORK_UNAVAILABLE) {
                    ecvEmpty.setContentFromResources(2131296782, 0, 2131297206, retryClickListener);
                } else {
                    ecvEmpty.setContentFromResources(2131297085, 0, 2131297206, retryClickListener);
                }
                // The tip card is hidden so that only the error card is on screen.
                vtvItem.setVisibility(View.GONE);
                ecvEmpty.setVisibility(View.VISIBLE);
                ecvEmpty.startAnimation(AnimationUtils.loadAnimation(ShareMapFragment.this.getActivity(), 2130968605));
            } else {
                Group<Share> shares = sharesOrError.shares;
                if (shares != null) {
                    ecvEmpty.setVisibility(View.GONE);
                    final GoogleMap map = mapSharesState.map;
                    // Sorting in place first means the sublist below takes the nearest shares.
                    Collections.sort(shares, DISTANCE_COMPARATOR);

                    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                    // Only the nearest 30 shares shape the camera bounds, while every share still
                    // gets a marker. With 45 shares, all 45 markers are added, but the camera fits
                    // the closest 30.
                    for (Share share : shares.subList(0, Math.min(shares.size(), 30))) {
                        boundsBuilder.include(MarkerManager.getLatLng(share));
                    }

                    for (final Share share : shares) {
                        LatLng latLng = MarkerManager.getLatLng(share);

                        // Each marker first gets the synchronously built default icon, so it is
                        // visible before the category image loads.
                        MarkerIconBuilder markerIconBuilder = new MarkerIconBuilder(getActivity(), 2130838210);
                        BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromBitmap(markerIconBuilder.build());

                        Marker marker = map.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(defaultIcon));
                        // Register the marker before the async icon load, so clicks can resolve
                        // the share right away.
                        sharesByMarkerId.put(marker.getId(), share);

                        final Category primaryCategory = share.getAssociatedVenue()
                                .getPrimaryCategory();

                        // Zero means no tint, which is the unselected look. The marker's icon is
                        // replaced when the category bitmap arrives.
                        addMarkerIcon(getActivity(), markerIconBuilder, marker, primaryCategory, 0);
                    }

                    // LatLngBounds.Builder.build throws when no point was included, so an empty
                    // group skips the camera move.
                    if (!shares.isEmpty()) {
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), mapPadding);
                        map.animateCamera(update);
                    }
                }
            }
        }
    };
    /**
     * Asks the view model to fetch again. The new result reaches sharesAction through the same
     * combined stream.
     */
    private final View.OnClickListener retryClickListener = v -> viewModel.fetchShares(ShareMapFragment.this);

    // Click listener for the map
    private final GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng point) {
            // Restores the previous selection to the untinted icon, built from the same base value
            // used for fresh markers, then clears the selection.
            if (selectedMarker != null) {
                Share share = sharesByMarkerId.get(selectedMarker.getId());
                final Venue venue = share.getAssociatedVenue();
                final Category primaryCategory = venue.getPrimaryCategory();
                MarkerIconBuilder markerIconBuilder = new MarkerIconBuilder(getActivity(), 2130838210);
                addMarkerIcon(getActivity(), markerIconBuilder, selectedMarker, primaryCategory, 0);
                selectedMarker = null;
            }

            // Skips the animation when the card is already hidden.
            if (vtvItem.getVisibility() != View.GONE) {
                Animation animationFadeOut = AnimationUtils.loadAnimation(ShareMapFragment.this.getActivity(), R.anim.fall_out);
                animationFadeOut.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility changes only when the fall-out animation ends, so the card
                        // stays drawn while it animates.
                        vtvItem.setVisibility(View.GONE);
                    }
                });
                vtvItem.startAnimation(animationFadeOut);
            }
        }
    };

    // Click listener for the markers
    private final GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker newMarker) {
            // Deselect old one
            if (selectedMarker != null) {
                // Reverts the previously selected marker to its unselected icon before a new one
                // is chosen. This happens even when the same marker is tapped again.
                Share share = sharesByMarkerId.get(selectedMarker.getId());
                final Venue venue = share.getAssociatedVenue();
                final Category primaryCategory = venue.getPrimaryCategory();
                MarkerIconBuilder markerIconBuilder = new MarkerIconBuilder(getActivity(), 2130838210);
                addMarkerIcon(getActivity(), markerIconBuilder, selectedMarker, primaryCategory, 0);
            }

            // Select new one
            selectedMarker = newMarker;
            final Share share = sharesByMarkerId.get(selectedMarker.getId());
            final Venue venue = share.getAssociatedVenue();
            final Category primaryCategory = venue.getPrimaryCategory();
            // Selected markers use a different base value and a nonzero tint, so they stand out
            // from the unselected ones.
            MarkerIconBuilder markerIconBuilder = new MarkerIconBuilder(getActivity(), 2130838209);
            addMarkerIcon(getActivity(), markerIconBuilder, selectedMarker, primaryCategory, 2131689510);

            // Fills the card with the tapped share and wires its actions to tipListener.
            vtvItem.bindShare(share, tipListener);
            vtvItem.setVisibility(View.VISIBLE);

            vtvItem.startAnimation(AnimationUtils.loadAnimation(ShareMapFragment.this.getActivity(), 2130968605));

            // Returning true consumes the click, so the map's default behaviour of centring the
            // camera and opening an info window does not run.
            return true;
        }
    };

    /**
     * Handles the tip card's actions: edit opens a list dialog, share opens the shared dialog
     * helper, tip text opens its link, and an impressed share opens the venue screen.
     */
    private final VenueTipView.ActionListener tipListener = new VenueTipView.ActionListener() {
        @Override
        public void onItemEdit(FoursquareBase item) {
            EditListDialogFragment.newInstance(item).show(getFragmentManager(), "dialog");
        }

        @Override
        public void onItemShare(FoursquareBase item) {
            FoursquareBaseDialogs.show(getFragmentManager(), item, "saves-map");
        }

        @Override
        public void onTipTextClicked(Tip tip) {
            EntitySpanFactory.openLink(getActivity(), null, tip.getUrl(), false, false);
        }

        @Override
        public void onShareImpressed(Share share) {
            // The click is tracked before the venue check, so it is recorded even when the share
            // has no venue.
            viewModel.trackShareClick(share);
            final Venue venue = share.getAssociatedVenue();
            if (venue != null) {
                Intent intent = VenueActivity.createIntentForVenue((Context) getActivity(), venue, (String) null);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds an intent that hosts this fragment in FragmentShellActivity. The extras use
     * ShareMapViewModel's own key constants.
     */
    public static Intent newIntent(Context context, String title, String listId, String sortType) {
        Intent intent = FragmentShellActivity.createIntent(context,
                ShareMapFragment.class,
                2131493046);
        intent.putExtra(ShareMapViewModel.EXTRA_TITLE, title);
        intent.putExtra(ShareMapViewModel.EXTRA_LIST_ID, listId);
        intent.putExtra(ShareMapViewModel.EXTRA_SORT_TYPE, sortType);

        return intent;
    }

    @Override
    protected boolean shouldRetainInstance() {
        // The fragment is recreated rather than retained, which is why the view model is parcelled
        // into the arguments.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class creates the map view; it is added under the inflated layout once the
        // bindings exist.
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2130903182, container, false);
        // Binding must happen before vtvItem and mflContainer are used below.
        ButterKnife.bind(this, view);

        vtvItem.setViewConfig(new VenueTipView
                .TipViewConfig
                .Builder()
                .setPhotoPosition(VenueTipView.TipViewConfig.PhotoPosition.AS_VENUE_PHOTO)
                .build());

        // The map view goes underneath the rest of the layout
        mflContainer.addView(mapView, 0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // A fresh start builds the view model from the arguments. A restore reads the instance
        // that onSaveInstanceState parcelled into the same bundle.
        if (savedInstanceState == null) {
            if (args == null) {
                throw new IllegalStateException("Need arguments");
            }

            viewModel = new ShareMapViewModel(args);
        } else {
            viewModel = args.getParcelable(VIEW_MODEL_EXTRA);
            if (viewModel == null) {
                throw new IllegalStateException("We require a view model, something went wrong");
            }
        }

        // Subscriptions are set up before getMapAsync and load so that their emissions have a
        // listener. bindToLifecycle ties each subscription to the fragment's lifecycle.
        viewModel.observeTitle()
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(titleAction);

        Observable<ShareMapViewModel.SharesOrError> sharesObservable = viewModel.observeSharesOrError();
        // combineLatest emits only after both the map and a shares result have arrived, and then
        // again on each new value from either source.
        Observable
                .combineLatest(mapSubject, sharesObservable, MapSharesState::new)
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(sharesAction);

        getMapAsync(this);
        // Starts the view model's loading; the results reach sharesAction.
        viewModel.load(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view model is kept in the arguments bundle so it can be restored on recreation
        Bundle args = this.getArguments();

        // getArguments is the bundle read at restore time, so the view model survives recreation
        // through it.
        args.putParcelable(VIEW_MODEL_EXTRA, viewModel);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The listeners are attached before the map is published, so markers added by sharesAction
        // respond to taps.
        map.setOnMapClickListener(mapClickListener);
        map.setOnMarkerClickListener(markerClickListener);
        map.setIndoorEnabled(true);

        map.setMyLocationEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(false);

        // Starts at zoom 14 around the last known location, or the dummy location when none is
        // known, until the shares' bounds replace it.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                LatLngConverter.toLatLng(LocManager.getLastKnownLocationOrDummy()), 14);
        map.moveCamera(update);

        // Publishing the map releases any shares result already waiting in combineLatest.
        mapSubject.onNext(map);
    }

    void setTitle2(String title) {
        getActivity().setTitle(title);
    }

    /**
     * Replaces a marker's icon with one that carries the venue category image. If the load
     * produces nothing, the marker keeps its current icon.
     */
    private void addMarkerIcon(Context context,
                               MarkerIconBuilder markerIconBuilder,
                               Marker marker,
                               Category primaryCategory,
                               int backgroundColorResId) {
        // defer postpones the blocking image load until subscription, so it runs on whatever
        // scheduler RxUtils.applySchedulers sets.
        Observable.defer(() -> loadCategoryIcon(primaryCategory, context, backgroundColorResId, markerIconBuilder))
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(marker::setIcon);
    }

    Observable<BitmapDescriptor> loadCategoryIcon(Category primaryCategory, Context context, int backgroundColorResId, MarkerIconBuilder markerIconBuilder) {
        // A missing category completes without an icon, leaving the marker as it is.
        if (primaryCategory == null) {
            return Observable.empty();
        } else {
            Photo categoryIcon = primaryCategory.getImage();
            BitmapDrawable categoryDrawable;
            BitmapDescriptor icon;
            try {
                // get() blocks until Glide has a 100 by 100 bitmap of the category image.
                Bitmap b = Glide.with(context)
                        .load(categoryIcon)
                        .asBitmap()
                        .dontAnimate()
                        .into(100, 100)
                        .get();
                categoryDrawable = new BitmapDrawable(getResources(), b);

                // Only a nonzero value tints. Callers pass 0 for unselected markers.
                if (backgroundColorResId != 0) {
                    ImageLoaderUtils.tint(context, backgroundColorResId, categoryDrawable);
                }
            } catch (Exception e) {
                return Observable.empty();
            }

            // Mutates the builder passed in, then renders its composed bitmap into the marker
            // icon.
            markerIconBuilder.setCategoryIcon(categoryDrawable);

            icon = BitmapDescriptorFactory.fromBitmap(markerIconBuilder.build());
            return Observable.just(icon);
        }
    }

    /**
     * Pairs the latest map with the latest shares result for sharesAction.
     */
    static class MapSharesState {
        final GoogleMap map;
        final ShareMapViewModel.SharesOrError shares;

        MapSharesState(GoogleMap map, ShareMapViewModel.SharesOrError shares) {
            this.map = map;
            this.shares = shares;
        }
    }
}
