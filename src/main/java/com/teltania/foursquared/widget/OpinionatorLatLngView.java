/*
 * Shows a map centred on a venue location above a three-way opinion control, and sends the chosen
 * answer back in a callback request. bind stores the view model, hands the current prompt to the
 * selection view and starts the map. setLocationOverride replaces the prompt's location and
 * redraws the marker. Choosing the option whose icon type is "negative" opens a map location
 * picker for a result, and submit adds the chosen option and any override as callback arguments.
 * release tears down the map and drops the view model, so bind must run again before further use.
 */
package com.teltania.foursquared.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.MapLocationFragment;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Option;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.util.marker.MarkerIconBuilder;
import com.ixtaren.network.ApiClient;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltania.foursquared.viewmodel.OpinionatorViewModel;

import com.teltania.foursquared.R;

public class OpinionatorLatLngView extends LinearLayout implements OpinionatorView {
    @BindView(R.id.mvMapView) MapView mvMapView;
    @BindView(R.id.ossvSingleSelectionView) OpinionatorSingleSelectionView ossvSingleSelectionView;

    private OpinionatorViewModel viewModel;
    private OpinionatorView.ChangeListener changeListener;
    /**
     * Guards the one-time map onCreate and onResume, so later initMap calls only redraw the
     * marker; release clears it.
     */
    private boolean mapCreated;
    /**
     * When null, the prompt's own location is used.
     */
    private Venue.Location locationOverride;

    public OpinionatorLatLngView(Context context) {
        this(context, null);
    }

    public OpinionatorLatLngView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpinionatorLatLngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.view_opinionator_lat_lng, this);
        // Binding runs after inflation, so the annotated views already exist in the hierarchy.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(OpinionatorViewModel viewModel) {
        // The view model is stored first because initMap reads the venue from it.
        this.viewModel = viewModel;
        ossvSingleSelectionView.setPrompt(viewModel.getCurrentPrompt());
        ossvSingleSelectionView.setListener(this::handleOptionSelected);
        initMap();
    }

    @Override
    public void setChangeListener(OpinionatorView.ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public Action buildAction(boolean isExit) {
        // When nothing is chosen, the option name is replaced by "exit" or "skip", depending on
        // isExit.
        Option selectedOption= ossvSingleSelectionView.getSelectedOption();
        Prompt prompt = ossvSingleSelectionView.getPrompt();

        String state = isExit ? "exit" : "skip";
        String selectedOptionAttrName = selectedOption != null ? selectedOption.getAttrName() : state;

        return ActionFactory.Opinionator.promptAction(
                prompt.getAttrName(),
                selectedOptionAttrName,
                viewModel.getVenue().getId(),
                viewModel.getPromptResponse(),
                viewModel.getCurrentPromptIndex()
        );
    }

    @Override
    public void submit() {
        // Builds the callback from the prompt, then appends the chosen option's key and value when
        // there is one.
        CallbackUri callbackUri = viewModel.toCallbackUri(ossvSingleSelectionView.getPrompt());
        Option selectedOption = ossvSingleSelectionView.getSelectedOption();
        if (selectedOption != null) {
            callbackUri.getArgs().add(new CallbackArgument(selectedOption.getKey(), selectedOption.getValue()));
        }


        if (locationOverride != null) {
            // The override is sent as "lat,lng", e.g. latitude 40.5 and longitude -73.9 become
            // "40.5,-73.9".
            callbackUri.getArgs().add(new CallbackArgument("venuell", locationOverride.getLat() + "," + locationOverride.getLng()));
        }
        ApiClient.getInstance().submit(new ApiRequests.CallbackRequest(callbackUri));
    }

    public void release() {
        // The map is paused and destroyed only if initMap created it, and the flag is reset so a
        // later bind starts it again.
        if (mvMapView != null && mapCreated) {
            mvMapView.onPause();
            mvMapView.onDestroy();
            mapCreated = false;
        }

        viewModel = null;
    }

    /**
     * Clears the selection directly; setSelectedOption does not call the option listener, so the
     * change flag is reset here.
     */
    public void reset() {
        ossvSingleSelectionView.setSelectedOption(null);
        if (changeListener != null) {
            changeListener.setChanged(false);
        }
    }

    public void setLocationOverride(Venue.Location locationOverride) {
        // initMap reads the view model, so bind must have run first; with the map already created
        // this only moves the camera and redraws the marker.
        this.locationOverride = locationOverride;
        initMap();
    }

    private void handleOptionSelected(Option option) {

        if (changeListener != null) {
            // A cleared choice arrives as null and marks the view unchanged.
            changeListener.setChanged(option != null);
        }

        // Only a "negative" choice opens the picker, starting at the current location and zoom 15
        // with request code 750. The view model's context must be an Activity because of the cast.
        if (option != null && option.getIconType().equals("negative")) {
            Intent i = FragmentShellActivity.createIntent(getContext(), MapLocationFragment.class);
            FragmentShellActivity.setNoTitle(i, true);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra(MapLocationFragment.EXTRA_LOCATION, getVenueLatLng());
            i.putExtra(MapLocationFragment.EXTRA_ZOOM, 15f);
            ((Activity) viewModel.getContext()).startActivityForResult(i, 750);
        }
    }

    private void initMap() {
        if (!mapCreated) {
            // null means the map is created without saved state.
            mvMapView.onCreate(null);
            mvMapView.onResume();
            mapCreated = true;
        }

        // The venue is captured before the async callback so the marker uses the venue current at
        // this call.
        final Venue venue = viewModel.getVenue();

        mvMapView.getMapAsync(
                map -> addVenueMarker(venue, map)
        );
    }

    private Venue.Location getVenueLatLng() {
        // An override, when set, wins over the prompt's location.
        return locationOverride == null ? viewModel.getCurrentPrompt().getExtraInfo().getLocation() : locationOverride;
    }

    private void addVenueMarker(Venue venue, GoogleMap map) {
        Venue.Location venueLatLng = getVenueLatLng();
        LatLng pos = new LatLng(venueLatLng.getLat(), venueLatLng.getLng());
        CameraUpdate center = CameraUpdateFactory.newLatLng(pos);

        // The zoom and the centre are two separate camera moves, zoom first.
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
        map.moveCamera(center);

        MarkerIconBuilder markerCircleIcon = new MarkerIconBuilder(getContext(), com.ixtaren.common.R.drawable.map_pin_large);

        // With a category image, the bitmap is loaded asynchronously and drawn into the pin;
        // otherwise a plain pin is used. Each path clears the map before adding, so repeated
        // redraws leave one marker. If the image fails to load, nothing is cleared or drawn.
        if (venue.getPrimaryCategory() != null && venue.getPrimaryCategory().getImage() != null) {
            Glide.with(getContext())
                    .load(venue.getPrimaryCategory().getImage())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {

                            markerCircleIcon.setCategoryIcon(new BitmapDrawable(getResources(), resource));
                            BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(
                                    markerCircleIcon.build());
                            MarkerOptions options = new MarkerOptions()
                                    .position(pos)
                                    .icon(markerDescriptor);

                            map.clear();
                            map.addMarker(options);
                        }

                        @Override
                        public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {

                        }
                    });
        } else {
            BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromResource(com.ixtaren.common.R.drawable.map_pin_large);

            MarkerOptions options = new MarkerOptions()
                    .position(pos)
                    .icon(markerDescriptor);

            map.clear();
            map.addMarker(options);
        }
    }
}
