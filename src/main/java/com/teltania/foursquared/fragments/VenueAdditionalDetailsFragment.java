/*
 * Shows a venue's details as a single scrolling list, built in this order: a map header, a header
 * with the name, address, actions and partner buttons, hours popularity, hours, attribute
 * sections, contact rows and a share row. Each section is appended to a MergeAdapter, and separate
 * divider rows sit between sections. The launch intent carries either a full venue parcel or only
 * a venue id. With only an id, the fragment first renders from a Venue holding just that id and
 * sends an API request. When that request finishes, the fragment rebuilds the whole list from the
 * venue the response stored. Most click listeners record an analytics action with the venue id and
 * request id, then open a URL, an intent or the share sheet.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonsware.cwac.merge.MergeAdapter;
import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.ListDialogFragment;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.LatLngConverter;
import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.common.util.analytics.ActionFactory.Actions;
import com.ixtaren.core.BeamHelper;
import com.ixtaren.api.GeoUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.util.TextMatch;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Hours;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.ServiceProvider;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttributeSection;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.teltania.foursquared.App;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.PartnerUtils;
import com.teltania.foursquared.util.SourceUtils;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.util.VenueViews;
import com.teltania.foursquared.widget.ButtonDropinWrapperView;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.teltania.foursquared.widget.VenueHoursPopularityViewPager;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.ButtonDropin;

import java.util.List;

/**
 * Runs inside FragmentShellActivity, which the static factories below target. The list dialog
 * callback it implements does nothing.
 */
public class VenueAdditionalDetailsFragment extends BaseListFragment implements ListDialogFragment.ListOptionListener {

    /**
     * The simple class name also prefixes every extra key below, so these keys cannot clash with
     * extras that other screens use.
     */
    private static final String LOG_TAG = VenueAdditionalDetailsFragment.class.getSimpleName();

    /**
     * onCreate checks the venue parcel key before the venue id key, so if an intent carries both,
     * the parcel wins and no request is made.
     */
    private static final String EXTRA_VENUE_KEY = LOG_TAG + ".INTENT_EXTRA_VENUE";
    private static final String EXTRA_VENUE_ID_KEY = LOG_TAG + ".INTENT_EXTRA_VENUE_ID";
    private static final String EXTRA_VENUE_REQUEST_ID_KEY = LOG_TAG + ".INTENT_EXTRA_VENUE_REQUEST_ID";
    private static final String EXTRA_REFERRAL_VIEW_KEY = LOG_TAG + ".INTENT_EXTRA_REFERRAL_VIEW";
    private static final String EXTRA_AUTO_OPEN_MENU_KEY = LOG_TAG + ".INTENT_EXTRA_AUTO_OPEN_MENU";

    /**
     * Builds an intent for id mode, where the venue is loaded over the network. The auto-open flag
     * is written only when true, and onCreate reads a missing flag as false through getBoolean's
     * default.
     */
    public static Intent createVenueIntentWithReferral(@NonNull Context context, @NonNull String venueId, @Nullable String referralView, @Nullable String venueRequestId, boolean autoOpenMenu) {
        Intent intent = createBaseIntent(context, referralView, venueRequestId);
        intent.putExtra(EXTRA_VENUE_ID_KEY, venueId);
        if (autoOpenMenu) {
            intent.putExtra(EXTRA_AUTO_OPEN_MENU_KEY, true);
        }
        return intent;
    }

    /**
     * Builds an intent for full mode. The parcelled venue is rendered as is, and no venue request
     * is sent.
     */
    public static Intent createVenueIntent(@NonNull Context context, @NonNull Venue venue, @Nullable String referralView, @Nullable String venueRequestId) {
        Intent intent = createBaseIntent(context, referralView, venueRequestId);
        intent.putExtra(EXTRA_VENUE_KEY, venue);
        return intent;
    }

    /**
     * Both factories share this setup. The referral view is always written, even when null. The
     * request id is written only when non-empty, so onCreate leaves venueRequestId null in that
     * case, and onSuccess can then fill it from the response meta.
     */
    private static Intent createBaseIntent(@NonNull Context context, @Nullable String referralView, @Nullable String venueRequestId) {
        Intent intent = FragmentShellActivity.createIntent(context, VenueAdditionalDetailsFragment.class);
        intent.putExtra(EXTRA_REFERRAL_VIEW_KEY, referralView);
        if (!TextUtils.isEmpty(venueRequestId)) {
            intent.putExtra(EXTRA_VENUE_REQUEST_ID_KEY, venueRequestId);
        }
        return intent;
    }

    /**
     * VENUE_FULL means the venue object holds complete data. VENUE_ID means only its id is set and
     * a request is still needed. A successful response moves the mode to VENUE_FULL.
     */
    private enum VenueLoadMode {
        VENUE_FULL,
        VENUE_ID
    }

    /**
     * A new adapter replaces this one on every updateViews call. All add* helpers append to
     * whichever adapter is current, so they must only run from inside updateViews.
     */
    private MergeAdapter adapter;
    /**
     * Set in onActivityCreated. inflateSection, addDivider, addShareRow and the row helpers all
     * use it, so no section can be built before that callback.
     */
    private LayoutInflater inflater;

    /**
     * onCreate sets this from the parcel or to an id-only Venue, and onSuccess replaces it with
     * the response venue. Most click listeners read it without a null check.
     */
    private Venue venue;
    private VenueLoadMode mode;
    /**
     * Sent along with every tracked action. It comes from the intent extras, or else from the
     * first response meta that carries one.
     */
    private String venueRequestId;
    private String referralView;
    /**
     * A one-shot flag. onRequestFinished clears it before calling openMenu, so the menu opens
     * after the first finished request only.
     */
    private boolean autoOpenMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the share item shows in the action bar.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // When there are no arguments, all parsing is skipped and every field keeps its default.
        if (args != null) {
            if (args.containsKey(EXTRA_VENUE_KEY)) {
                venue = args.getParcelable(EXTRA_VENUE_KEY);
                mode = VenueLoadMode.VENUE_FULL;
            } else if (args.containsKey(EXTRA_VENUE_ID_KEY)) {
                // An empty default string keeps a missing id from reaching setId. The Venue is
                // then left without an id, though the mode is still VENUE_ID.
                String venueId = args.getString(EXTRA_VENUE_ID_KEY, "");
                venue = new Venue();
                if (!TextUtils.isEmpty(venueId)) {
                    venue.setId(venueId);
                }
                mode = VenueLoadMode.VENUE_ID;
            } else {
                // With neither a parcel nor an id there is nothing to show. The method closes the
                // host activity, and the early return skips the Beam setup below.
                Logger.error(LOG_TAG, "VenueFragment must be given a venue parcel as intent extras.");
                getActivity().finish();
                return;
            }

            if (args.containsKey(EXTRA_VENUE_REQUEST_ID_KEY)) {
                venueRequestId = args.getString(EXTRA_VENUE_REQUEST_ID_KEY);
            }

            if (args.containsKey(EXTRA_REFERRAL_VIEW_KEY)) {
                this.referralView = args.getString(EXTRA_REFERRAL_VIEW_KEY);
            }

            // Defaults to false when the extra is absent, which matches
            // createVenueIntentWithReferral writing it only when true.
            this.autoOpenMenu = args.getBoolean(EXTRA_AUTO_OPEN_MENU_KEY, false);
        }

        // Publishes the venue id under a custom MIME type, passing VenueActivity's main handler to
        // BeamHelper.
        BeamHelper.getInstance().setBeamMessage(getActivity(), venue.getId(), "application/com.teltania.foursquared.beam.venue", VenueActivity.getMainHandler());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, because the fragment framework attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_venue_additional_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflater is created before updateViews runs, because every section helper inflates
        // through it.
        getActivity().setTitle(R.string.venue_details);

        inflater = LayoutInflater.from(getActivity());

        // Only id mode starts a network request. A parcelled venue is rendered directly.
        if (mode == VenueLoadMode.VENUE_ID) {
            loadVenueById();
        }

        // Runs in both modes. In id mode the list is first built from the id-only venue, and it is
        // built again when the request finishes.
        updateViews();
    }

    @Override
    public void updateViews() {
        super.updateViews();

        adapter = new MergeAdapter();
        if (venue != null) {
            addMapHeader();
            addHeader();
            addHoursPopularity();
            addHours();
            addAttributeSections();
            addContactRows();
            addShareRow();

            // The adapter is attached only after every section has been appended.
            setListAdapter(adapter);
            // Row dividers are turned off because addDivider inserts its own divider rows.
            getListView().setDividerHeight(0);
            getListView().setOnScrollListener(getScrollListener());
        }

        // This starts no request. loadVenue only syncs the progress indicator with whether the
        // venue request is still running.
        loadVenue();
    }

    @Override
    public boolean isRefreshable() {
        // Tells the base list fragment that this screen cannot be refreshed.
        return false;
    }

    public void loadVenue() {
        // Shows progress while ApiClient reports the callback's request key as running. It is
        // called on request start and on request finish, so the indicator follows the request.
        setProgressVisible(ApiClient.getInstance().isRunning(venueRequestCallback.getRequestKey()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu.FIRST serves as the item id, and onOptionsItemSelected matches on it. The item is
        // always shown as an action.
        MenuItem share = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.venue_button_share);
        MenuItemCompat.setShowAsAction(share, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case Menu.FIRST: {
                // Sharing runs only when EntitySpanFactory allows actions from this fragment.
                // Either way the item counts as handled and returns true.
                if (EntitySpanFactory.canPerformActions(VenueAdditionalDetailsFragment.this)) {
                    trackEvent(Actions.shareMenuTap(venue.getId(), venueRequestId));
                    startActivity(VenueIntents.shareIntent(getActivity(), venue));
                }
                result = true;
            }
            break;
            default:
                // Any other item, such as Up navigation, goes to the base class.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Shows the description collapsed to two lines with an ending ellipsis. After the first layout
     * pass, it shows a read-more toggle only if the text reached the two-line cap. With an empty
     * description, the text view is hidden.
     */
    private void bindDescription(@NonNull final View header) {
        final String description = venue.getDescription();
        final TextView descriptionTextView = (TextView) header.findViewById(R.id.descriptionTextView);
        final TextView readMoreTextView = (TextView) header.findViewById(R.id.readMoreTextView);

        if (!TextUtils.isEmpty(description)) {
            descriptionTextView.setText(description);
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setMaxLines(2);
            descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        // The line count is only known after layout, so the check waits for a global layout pass.
        descriptionTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the toggle is set up only once and is not
                // re-bound on later layout passes.
                descriptionTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Because maxLines is 2, the count cannot go above 2. Any description that fills
                // both lines gets the toggle, and a one-line description hides it.
                if (descriptionTextView.getLineCount() >= 2) {
                    final String showMore = getString(R.string.venue_details_description_show_more);
                    final String showLess = getString(R.string.venue_details_description_show_less);
                    readMoreTextView.setVisibility(View.VISIBLE);
                    // Toggles between the collapsed and the fully expanded description.
                    readMoreTextView.setOnClickListener(v -> {
                        // The toggle's own label is its only state. If the label matches the
                        // show-more string (ignoring case), the text expands and the label changes
                        // to show-less. Any other label collapses the text back to two lines and
                        // sets the label to show-more.
                        if (showMore.equalsIgnoreCase(readMoreTextView.getText().toString())) {
                            // Integer.MAX_VALUE removes the line cap, and a null ellipsize stops
                            // the text being truncated.
                            descriptionTextView.setMaxLines(Integer.MAX_VALUE);
                            descriptionTextView.setEllipsize(null);
                            readMoreTextView.setText(showLess);
                        } else {
                            descriptionTextView.setMaxLines(2);
                            descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
                            readMoreTextView.setText(showMore);
                        }
                    });
                } else {
                    readMoreTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the top map row. The map and category icon are set up only when the layout contains a
     * map container. The rating strip is hidden for venues whose rating is blacklisted or which
     * are closed. Otherwise it is colored by rating.
     */
    private void addMapHeader() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_venue_map_header, getListView(), false);
        final View mapContainer = view.findViewById(R.id.mapContainer);
        if (mapContainer != null) {
            final MapView mapView = (MapView) view.findViewById(R.id.mapView);
            // A MapView must get onCreate before getMapAsync. centerMap runs once the map is
            // ready.
            mapView.onCreate(null);
            // The map itself takes no taps, so a tap reaches the container's click listener
            // instead.
            mapView.setClickable(false);
            mapView.getMapAsync(this::centerMap);

            final ImageView categoryIcon = (ImageView) view.findViewById(R.id.categoryIcon);
            final Category category = venue.getPrimaryCategory();
            // Without a primary category the photo is null, and the categories_none placeholder
            // stays in the icon.
            final Photo photo = category != null ? category.getImage() : null;
            // dontAnimate stops Glide from cross-fading the icon in place of the placeholder.
            Glide.with(this)
                    .load(photo)
                    .placeholder(R.drawable.categories_none)
                    .dontAnimate()
                    .into(categoryIcon);

            mapContainer.setOnClickListener(onMapContainerClickListener);
        }

        final View ratingView = ButterKnife.findById(view, R.id.ratingView);
        if (venue.isVenueRatingBlacklisted() || venue.isClosed()) {
            ratingView.setVisibility(View.GONE);
        } else {
            final double rating = venue.getRating();
            // AddressFormatter.ratingColor maps the numeric rating to the strip's background
            // color.
            ratingView.setBackgroundColor(AddressFormatter.ratingColor(getContext(), rating));
        }

        adapter.addView(view);
    }

    /**
     * Centers the ready map on the venue location and then hides the map toolbar. Any exception
     * from the conversion or the camera move is logged as a warning. In that case the toolbar line
     * is skipped too, and the map keeps its initial camera.
     */
    void centerMap(final GoogleMap map) {
        try {
            map.moveCamera(CameraUpdateFactory.newLatLng(LatLngConverter.toLatLng(venue.getLocation())));
            map.getUiSettings().setMapToolbarEnabled(false);
        } catch (Exception e) {
            Logger.warn(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Does nothing without a venue. When the venue map feature is on, it opens
     * SingleVenueMapFragment in the shell activity, passing the venue parcel and using the venue
     * name as the title.
     */
    private void openVenueMap() {
        if (venue != null) {
            if (App.isVenueMapEnabled()) {
                Intent intent = FragmentShellActivity.createIntent(getActivity(), SingleVenueMapFragment.class);
                intent.putExtra(SingleVenueMapFragment.EXTRA_VENUE_KEY, venue);
                intent.putExtra(SingleVenueMapFragment.EXTRA_TITLE_KEY, venue.getName());
                startActivity(intent);
            } else {
                VenueIntents.venueIntent(getActivity(), venue);
            }
        }
    }

    /**
     * Tapping the map container opens the same venue map as the header's map button. The two
     * listeners differ only in the action they record.
     */
    private final View.OnClickListener onMapContainerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(Actions.mapContainerTap(venue.getId(), venueRequestId));
            openVenueMap();
        }
    };

    /**
     * Builds the main header: name, subtitle, badges, website, address lines, map button, action
     * buttons, partner buttons and description. It is appended to the adapter and followed by a
     * divider.
     */
    private void addHeader() {
        // Inflates through the fragment's layout inflater rather than the inflater field. It is
        // given the list as parent for layout params but not attached.
        ViewGroup header = (ViewGroup) getLayoutInflater(null).inflate(R.layout.view_venue_header, getListView(), false);
        TextView txtTitle = (TextView) header.findViewById(R.id.venueName);
        TextView txtNeighborhood = (TextView) header.findViewById(R.id.venueSubtitle);

        txtTitle.setText(venue.getName());
        AddressFormatter.bindSubtitle(txtNeighborhood, venue);

        // Badges get the shared action listener, so any badge view with one of that listener's ids
        // behaves like the matching action button.
        VenueViews.bindBadges(venue, header, onActionClickListener);
        // The website line is filled and made visible only when the venue has a URL. Otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(venue.getUrl())) {
            final TextView urlTextView = (TextView) ButterKnife.findById(header, R.id.urlTextView);
            urlTextView.setText(venue.getUrl());
            urlTextView.setVisibility(View.VISIBLE);
            urlTextView.setOnClickListener(websiteClickListener);
        }
        bindLocation(header);

        header.findViewById(R.id.mapButton).setOnClickListener(onMapButtonClickListener);

        addActionButtons(header);
        LinearLayout partnerButtonsContainer = (LinearLayout) ButterKnife.findById(header, R.id.partnerButtonsContainer);
        // Clears whatever children the layout declares. The partner buttons then appear in the
        // order the next six calls run.
        partnerButtonsContainer.removeAllViews();
        addReserveButtons(partnerButtonsContainer);
        addWalletButtons(partnerButtonsContainer);
        addGiftButtons(partnerButtonsContainer);
        addOpenTableButtons(partnerButtonsContainer);
        addOrderButtons(partnerButtonsContainer);
        addCheckoutButton(partnerButtonsContainer);

        bindDescription(header);

        // Add header to section list adapter
        adapter.addView(header);

        addDivider();
    }

    /**
     * Records a map button tap, then opens the venue map exactly as a tap on the map container
     * does.
     */
    private final View.OnClickListener onMapButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(Actions.mapButtonTap(venue.getId(), venueRequestId));
            openVenueMap();
        }
    };

    /**
     * Sends a tapped view to its action by view id, and ignores every tap while there is no venue.
     * Calling needs a contact. The two direction actions pass different dirflg suffixes, and
     * addActionButtons makes only one of them visible, based on distance.
     */
    private final View.OnClickListener onActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (venue != null) {
                switch (v.getId()) {
                    case R.id.venueActionCall:
                        if (venue.getContact() != null) {
                            UiUtil.startDialer(getActivity(), venue.getContact().getPhone());
                            trackEvent(Actions.phoneTap(venue.getId(), venueRequestId));
                        }
                        break;
                    case R.id.venueActionMenu:
                        // openMenu does nothing when the venue has no menu. This id is only bound
                        // when a menu exists.
                        openMenu();
                        break;
                    case R.id.venueActionDirectionToHere:
                        VenueIntents.launchDirections(getActivity(), venue, "&dirflg=w");
                        trackEvent(Actions.directionsTap(venue.getId(), venueRequestId));
                        break;
                    case R.id.venueActionDirectionFromHere:
                        VenueIntents.launchDirections(getActivity(), venue, "&dirflg=d");
                        trackEvent(Actions.directionsTap(venue.getId(), venueRequestId));
                        break;
                }
            }
        }
    };

    /**
     * Opens the parent venue with the referral "child-venue". When there is no parent, a tap does
     * nothing.
     */
    private final View.OnClickListener childVenueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (venue.getParent() != null) {
                startActivity(VenueActivity.createIntentForVenue(getActivity(), venue.getParent(), "child-venue"));
            }
        }
    };

    /**
     * Fills the order container with four kinds of provider rows, then sets up the menu button and
     * one of the two direction buttons.
     */
    private void addActionButtons(@NonNull final ViewGroup parent) {
        final TextView menuButton = (TextView) parent.findViewById(R.id.venueActionMenu);
        final ViewGroup orderButtonsContainer = (ViewGroup) ButterKnife.findById(parent, R.id.orderButtonsContainer);
        final TextView distanceTo = (TextView) parent.findViewById(R.id.venueActionDirectionToHere);
        final TextView distanceFrom = (TextView) parent.findViewById(R.id.venueActionDirectionFromHere);

        addProviderReservations(orderButtonsContainer);
        addDeliveryProviders(orderButtonsContainer);
        addTicketProviders(orderButtonsContainer);
        addSpecialProviders(orderButtonsContainer);

        // Decided after all four provider groups have been added. The container is hidden unless
        // at least one row was added.
        orderButtonsContainer.setVisibility((orderButtonsContainer.getChildCount() > 0) ? View.VISIBLE : View.GONE);

        // The menu button appears only when the venue has a menu. If VenueViews returns no icon,
        // the layout's own drawable stays.
        if (venue.getMenu() != null) {
            Drawable menuIcon = VenueViews.getMenuIcon(getActivity(), venue, false);
            if (menuIcon != null) {
                menuButton.setCompoundDrawablesWithIntrinsicBounds(menuIcon, null, null, null);
            }
            menuButton.setText(venue.getMenu().getAnchor());
            menuButton.setOnClickListener(onActionClickListener);
            menuButton.setVisibility(View.VISIBLE);
        }

        // Without a last known location or a venue location, neither direction button is changed,
        // so both keep their layout visibility.
        final FoursquareLocation lastLocation = LocationHistory.getLastLocation();
        if (lastLocation != null && venue.getLocation() != null) {
            final double distance = GeoUtils.distance(venue.getLocation().getLat(), venue.getLocation().getLng(), lastLocation.getLatitude(), lastLocation.getLongitude());
            // Double.compare sends a distance of exactly 800 (in GeoUtils.distance's units) to the
            // to-here button, and 800.1 to the from-here button. A NaN distance compares greater
            // than 800, so it goes to from-here.
            if (Double.compare(distance, 800) <= 0) {
                distanceTo.setText(R.string.venue_action_directions);
                distanceTo.setVisibility(View.VISIBLE);
                distanceTo.setOnClickListener(onActionClickListener);
            } else {
                distanceFrom.setText(R.string.venue_action_directions);
                distanceFrom.setVisibility(View.VISIBLE);
                distanceFrom.setOnClickListener(onActionClickListener);
            }
        }
    }

    /**
     * Adds one row for each reservation provider that has a non-empty URL and a non-null name. The
     * two named providers are skipped when their PartnerUtils check is true, and get a "reserve
     * with" title when it is false. Any other name gets the generic reserve title.
     */
    private void addProviderReservations(@NonNull final ViewGroup parent) {
        final List<ServiceProvider> providers = venue.getReservationProviders();
        if (providers != null) {
            for (final ServiceProvider provider : providers) {
                final String url = provider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    final String providerName = provider.getName();
                    if (providerName != null) {
                        String title;
                        switch (providerName) {
                            case "opentable":
                                if (!PartnerUtils.isOpenTableEnabled()) {
                                    title = getString(R.string.provider_make_a_reservation_with, getString(R.string.provider_name_opentable));
                                } else {
                                    // This continue belongs to the for loop, so it skips this
                                    // provider entirely and adds no row for it.
                                    continue;
                                }
                                break;
                            case "quandoo":
                                if (!PartnerUtils.isQuandooEnabled()) {
                                    title = getString(R.string.provider_make_a_reservation_with, getString(R.string.provider_name_quandoo));
                                } else {
                                    continue;
                                }
                                break;
                            default:
                                title = getString(R.string.venue_action_reserve);
                                break;
                        }

                        // Each lambda captures that iteration's URL, so every row opens its own
                        // provider's link.
                        final View.OnClickListener onClickListener = v -> openReservationUrl(url, v);
                        addProviderView(parent, provider, title, onClickListener);
                    }
                }
            }
        }
    }

    /**
     * Records a reservation tap, then opens the URL through EntitySpanFactory. The clicked view is
     * not used.
     */
    void openReservationUrl(final String url, final View v) {
        trackEvent(Actions.reservationTap(venue.getId(), venueRequestId));
        EntitySpanFactory.openUrl(getContext(), null, url, false);
    }

    /**
     * Uses the same skip pattern as reservations. Rows for the two named providers are skipped
     * when their PartnerUtils check is true. Every row that remains, named or not, gets the same
     * delivery title.
     */
    private void addDeliveryProviders(@NonNull final ViewGroup parent) {
        final List<ServiceProvider> providers = venue.getDeliveryProviders();
        if (providers != null) {
            for (final ServiceProvider provider : providers) {
                final String url = provider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    final String providerName = provider.getName();
                    if (providerName != null) {
                        switch (providerName) {
                            case "deliverydotcom":
                                if (PartnerUtils.isDeliveryDotComEnabled()) {
                                    continue;
                                }
                                break;
                            case "deliveryhero":
                                if (PartnerUtils.isDeliveryHeroEnabled()) {
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }

                        View.OnClickListener onClickListener = v -> openDeliveryUrl(url, v);
                        String title = getString(R.string.provider_delivery_via);
                        addProviderView(parent, provider, title, onClickListener);
                    }
                }
            }
        }
    }

    /**
     * Records a delivery tap, then opens the URL.
     */
    void openDeliveryUrl(final String url, final View v) {
        trackEvent(Actions.deliveryTap(venue.getId(), venueRequestId));
        EntitySpanFactory.openUrl(getContext(), null, url, false);
    }

    /**
     * Ticket rows follow the same rule. The one named provider is skipped when its check is true,
     * and every other provider with a URL and a name gets the tickets title.
     */
    private void addTicketProviders(@NonNull final ViewGroup parent) {
        final List<ServiceProvider> providers = venue.getTicketProviders();
        if (providers != null) {
            for (final ServiceProvider provider : providers) {
                final String url = provider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    final String providerName = provider.getName();
                    if (providerName != null) {
                        switch (providerName) {
                            case "tm":
                                if (PartnerUtils.isTicketmasterEnabled()) {
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }

                        View.OnClickListener onClickListener = v -> openUrl(url, v);
                        final String title = getString(R.string.provider_get_tickets_to);
                        addProviderView(parent, provider, title, onClickListener);
                    }
                }
            }
        }
    }

    /**
     * Opens the URL without recording any action, unlike the reservation and delivery handlers.
     */
    void openUrl(final String url, final View v) {
        EntitySpanFactory.openUrl(getContext(), null, url, false);
    }

    /**
     * Special-offer rows follow the same rule as tickets, with one named provider that can be
     * skipped.
     */
    private void addSpecialProviders(@NonNull final ViewGroup parent) {
        final List<ServiceProvider> providers = venue.getSpecialProviders();
        if (providers != null) {
            for (final ServiceProvider provider : providers) {
                final String url = provider.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    final String providerName = provider.getName();
                    if (providerName != null) {
                        switch (providerName) {
                            case "groupon":
                                if (PartnerUtils.isGrouponEnabled()) {
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }

                        View.OnClickListener onClickListener = v -> openLink(url, v);
                        final String title = getString(R.string.provider_special_offers);
                        addProviderView(parent, provider, title, onClickListener);
                    }
                }
            }
        }
    }

    /**
     * Opens the URL without recording any action, in the same way as openUrl.
     */
    void openLink(final String url, final View v) {
        EntitySpanFactory.openUrl(getContext(), null, url, false);
    }

    /**
     * Inflates a single TextView row. The provider's icon goes on its left at intrinsic bounds,
     * with the given title and click action. Inflating with attachToRoot false only borrows the
     * parent's layout params, which is why the explicit addView follows.
     */
    private void addProviderView(@NonNull final ViewGroup parent, @NonNull final ServiceProvider provider, @NonNull final String title, @NonNull final View.OnClickListener onClickListener) {
        final TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_provider, parent, false);
        final Drawable icon = PartnerUtils.providerIcon(getContext(), provider);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        view.setText(title);
        view.setOnClickListener(onClickListener);

        parent.addView(view);
    }

    // PDF menus are shown through the Google Docs viewer.
    private void openMenu() {
        if (venue.getMenu() != null) {
            String menuUrl = venue.getMenu().getMobileUrl();
            // The suffix check ignores case, so "menu.PDF" is wrapped too. appendQueryParameter
            // encodes the original URL as the viewer's "url" parameter.
            if (menuUrl.toLowerCase().endsWith(".pdf")) {
                Uri googleDocsUri = Uri.parse("https://docs.google.com/gview?embedded=true");
                menuUrl = googleDocsUri.buildUpon().appendQueryParameter("url", menuUrl).build().toString();
            }
            String venueId = venue.getId();
            String title = getString(R.string.venue_button_menu);

            // Opens the menu in the app's web view with the menu title and venue id. The action is
            // recorded after the activity starts.
            Intent webIntent = VenueIntents.buildWebViewIntent(getActivity(), title, menuUrl, true, false, false, venueId, "20160809");
            startActivity(webIntent);
            trackEvent(Actions.openMenuTap(venue.getId(), venueRequestId));
        }
    }

    /**
     * Adds a checkout button only when PartnerUtils returns a context for this venue. The button
     * is added before it is prepared. onPrepared then shows it on success and hides it on failure.
     * Taps need no handling here.
     */
    private void addCheckoutButton(ViewGroup viewGroup) {
        final ButtonContext buttonContext = PartnerUtils.getButtonContext(venue);
        if (buttonContext != null) {
            final ButtonDropinWrapperView buttonView = new ButtonDropinWrapperView(getContext(), R.drawable.button_checkout_light, R.string.venue_details_checkout);
            viewGroup.addView(buttonView);

            buttonView.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean success) {
                    buttonView.setVisibility(success ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(ButtonDropin dropin) {
                }
            });
        }
    }

    /**
     * Adds one wallet button for each context PartnerUtils returns, each shown or hidden by its
     * own prepare result.
     */
    private void addWalletButtons(final ViewGroup viewGroup) {
        List<ButtonContext> buttonContexts = PartnerUtils.walletContexts(venue);
        for (final ButtonContext buttonContext : buttonContexts) {
            final ButtonDropinWrapperView buttonView = new ButtonDropinWrapperView(getContext(), R.drawable.selector_venue_additional_details_partner_buy, R.string.venue_details_wallet);
            viewGroup.addView(buttonView);

            buttonView.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean success) {
                    buttonView.setVisibility(success ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(ButtonDropin dropin) {

                }
            });
        }
    }

    /**
     * Adds one order button for each order context, with the same prepare-then-show rule.
     */
    private void addOrderButtons(final ViewGroup viewGroup) {
        List<ButtonContext> buttonContexts = PartnerUtils.orderContexts(venue);
        for (final ButtonContext buttonContext : buttonContexts) {
            final ButtonDropinWrapperView buttonView = new ButtonDropinWrapperView(getContext(), R.drawable.selector_venue_additional_details_partner_order, R.string.venue_details_order);
            viewGroup.addView(buttonView);

            buttonView.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean success) {
                    buttonView.setVisibility(success ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(ButtonDropin dropin) {

                }
            });
        }
    }

    /**
     * Adds one reserve button for each reserve context, shown only if its preparation succeeds.
     */
    private void addReserveButtons(final ViewGroup viewGroup) {
        List<ButtonContext> buttonContexts = PartnerUtils.reserveContexts(venue);
        for (final ButtonContext buttonContext : buttonContexts) {
            final ButtonDropinWrapperView reserve = new ButtonDropinWrapperView(getContext(), R.drawable.selector_venue_additional_details_partner_reserve, R.string.venue_details_reserve);
            viewGroup.addView(reserve);

            reserve.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean success) {
                    reserve.setVisibility(success ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(ButtonDropin dropin) {

                }
            });
        }
    }

    /**
     * These buttons are added here only while the "openTableOnMainVenueDetail" feature flag is
     * off. They follow the same prepare-then-show rule as the other partner buttons.
     */
    private void addOpenTableButtons(final ViewGroup viewGroup) {
        if (!FeatureFlags.isEnabled("openTableOnMainVenueDetail")) {
            List<ButtonContext> buttonContexts = PartnerUtils.openTableContexts(venue);
            for (final ButtonContext buttonContext : buttonContexts) {
                final ButtonDropinWrapperView openTable = new ButtonDropinWrapperView(getContext(), R.drawable.selector_venue_additional_details_partner_open_table, R.string.venue_details_open_table);
                viewGroup.addView(openTable);

                openTable.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                    @Override
                    public void onPrepared(boolean success) {
                        openTable.setVisibility(success ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onClick(ButtonDropin dropin) {

                    }
                });
            }
        }
    }

    /**
     * Adds one gift button for each gift context, shown only if its preparation succeeds.
     */
    private void addGiftButtons(final ViewGroup viewGroup) {
        List<ButtonContext> buttonContexts = PartnerUtils.giftContexts(venue);
        for (final ButtonContext buttonContext : buttonContexts) {
            final ButtonDropinWrapperView buttonView = new ButtonDropinWrapperView(getContext(), R.drawable.selector_venue_additional_details_partner_gift, R.string.venue_details_gift);
            viewGroup.addView(buttonView);

            buttonView.getButtonDropin().prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean success) {
                    buttonView.setVisibility(success ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(ButtonDropin dropin) {

                }
            });
        }
    }

    /**
     * The last row of the list. Its share text reuses the share sheet flow from the options menu.
     */
    private void addShareRow() {
        View view = inflater.inflate(R.layout.view_venue_additional_details_section_share, getListView(), false);
        view.findViewById(R.id.shareTextView).setOnClickListener(onShareClickListener);
        adapter.addView(view);
    }

    /**
     * Runs the same share flow as the options item, but records shareTap instead of shareMenuTap.
     */
    private final View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EntitySpanFactory.canPerformActions(VenueAdditionalDetailsFragment.this)) {
                trackEvent(Actions.shareTap(venue.getId(), venueRequestId));
                Intent shareIntent = VenueIntents.shareIntent(getActivity(), venue);
                startActivity(shareIntent);
            }
        }
    };

    /**
     * Shows the neighborhood, street and city lines, each only when its text is non-empty. Below
     * them it shows an "in parent" line that opens the parent venue.
     */
    private void bindLocation(@NonNull final View header) {
        TextView neighborhood = (TextView) header.findViewById(R.id.venueNeighborhood);
        TextView venueAddress = (TextView) header.findViewById(R.id.venueAddress);
        TextView cityLine = (TextView) header.findViewById(R.id.cityLine);
        final TextView locationAction = (TextView) header.findViewById(R.id.venueActionLocation);

        // A venue without a location gives a null neighborhood, which hides that line.
        String neighborhoodString = venue.getLocation() != null ? venue.getLocation().getNeighborhood() : null;

        if (!TextUtils.isEmpty(neighborhoodString)) {
            neighborhood.setVisibility(View.VISIBLE);
            neighborhood.setText(neighborhoodString);
        } else {
            neighborhood.setVisibility(View.GONE);
        }

        String streetString = AddressFormatter.formatStreet(venue);

        if (!TextUtils.isEmpty(streetString)) {
            venueAddress.setVisibility(View.VISIBLE);
            venueAddress.setText(streetString);
        } else {
            venueAddress.setVisibility(View.GONE);
        }

        String cityLineString = AddressFormatter.formatCityLine(venue);

        if (!TextUtils.isEmpty(cityLineString)) {
            cityLine.setVisibility(View.VISIBLE);
            cityLine.setText(cityLineString);
        } else {
            cityLine.setVisibility(View.GONE);
        }

        // The parent line needs both a parent and its name. Otherwise the line is hidden.
        if (venue.getParent() != null && venue.getParent().getName() != null) {
            final String parentName = venue.getParent().getName();
            final String venueActionLocationText = getString(R.string.venue_detail_in_s, parentName);

            // Highlight the parent name in the text
            SpannableString ss = new SpannableString(venueActionLocationText);
            // The span runs from the first occurrence of the parent name to the end of the
            // formatted text. For example, "in Central Mall" with the name at index 3 is colored
            // from 3 to 15. If the name is not found, the text stays uncolored.
            int parentNameIndex = venueActionLocationText.indexOf(parentName);
            if (parentNameIndex >= 0) {
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.venue_link_color)), parentNameIndex, venueActionLocationText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            locationAction.setText(ss);

            locationAction.setOnClickListener(childVenueClickListener);
            locationAction.setVisibility(View.VISIBLE);
        } else {
            locationAction.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each non-null attribute section into one section view, with a header and one row per
     * attribute. A divider is appended after every list entry, including null ones, because
     * addDivider sits outside the null check.
     */
    private void addAttributeSections() {
        if (venue != null) {
            final List<VenueAttributeSection> venueAttributeSections = venue.getAttributeSections();
            if (venueAttributeSections != null && venueAttributeSections.size() > 0) {
                for (final VenueAttributeSection sections : venueAttributeSections) {
                    if (sections != null) {
                        View view = inflateSection();
                        LinearLayout llSectionContentContainer = (LinearLayout) view.findViewById(R.id.llSectionContentContainer);

                        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
                        txtHeader.setText(sections.getSection());

                        // Add attributes to the container.
                        for (int i = 0, m = sections.getAttributes().size(); i < m; i++) {
                            final VenueAttribute venueAttribute = sections.getAttributes().get(i);
                            View attributesView = inflater.inflate(R.layout.section_venue_additional_details_attributes, llSectionContentContainer, false);

                            StyledTextViewWithSpans entityAttributeDetails = (StyledTextViewWithSpans) attributesView.findViewById(R.id.attributeDetailsEntity);
                            TextView simpleAttributeDetails = (TextView) attributesView.findViewById(R.id.attributeDetails);
                            TextView attributeDetailsAuthor = (TextView) attributesView.findViewById(R.id.attributeDetailsAuthor);

                            // In "subjective" sections the plain detail view is hidden. The source
                            // is shown in parentheses as the author, and the body is the
                            // entity-styled detail, or else the summary. All other sections show
                            // the display name, followed by the detail, or the summary when the
                            // detail is empty.
                            if (sections.getDisplayType() != null && sections.getDisplayType().equals("subjective")) {
                                simpleAttributeDetails.setVisibility(View.GONE);
                                attributeDetailsAuthor.setVisibility(View.VISIBLE);
                                if (venueAttribute.getSourceDetail() != null) {
                                    // With no source detail, the author view is still visible but
                                    // keeps its layout text.
                                    attributeDetailsAuthor.setText("(" + venueAttribute.getSourceDetail() + ")");
                                }
                                if (!TextUtils.isEmpty(venueAttribute.getDetail())) {
                                    entityAttributeDetails.setTextAndEntities(venueAttribute.getDetail(), venueAttribute.getEntities(), EntitySpanFactory.getDefault());
                                } else if (!TextUtils.isEmpty(venueAttribute.getSummary())) {
                                    entityAttributeDetails.setText(venueAttribute.getSummary());
                                }

                            } else {
                                entityAttributeDetails.setText(venueAttribute.getDisplayName());
                                final String detail = venueAttribute.getDetail();
                                simpleAttributeDetails.setText(TextUtils.isEmpty(detail) ? venueAttribute.getSummary() : detail);
                            }
                            llSectionContentContainer.addView(attributesView);
                        }

                        adapter.addView(view);
                    }
                    addDivider();
                }
            }
        }
    }

    /**
     * Wraps the given text in the venue_detail_on_foursquare string resource. The popularity pager
     * calls this to retitle its section header.
     */
    void setFormattedText(@NonNull final TextView tv, @NonNull final String tmp) {
        tv.setText(getResources().getString(R.string.venue_detail_on_foursquare, tmp));
    }

    /**
     * Adds the hours-popularity section only when the venue has popularity counts and the hour
     * list is non-empty.
     */
    private void addHoursPopularity() {
        final List<Integer> popularity = venue.getHoursPopularityCounts() != null
                ? venue.getHoursPopularityCounts().getAllHours() : null;
        if (popularity != null && !popularity.isEmpty()) {
            View view = inflateSection();

            final TextView header = (TextView) view.findViewById(R.id.txtHeader);
            final LinearLayout container = (LinearLayout) view.findViewById(R.id.llSectionContentContainer);
            final VenueHoursPopularityViewPager pager = new VenueHoursPopularityViewPager(getContext());
            // The pager gets the hourly counts and a callback, and uses the callback to rewrite
            // the section header as its content changes.
            pager.setHoursPopularity(popularity, text -> setFormattedText(header, text));

            container.addView(pager);
            adapter.addView(view);

            addDivider();
        }
    }

    /**
     * Uses the venue's hours, or falls back to popular hours with a different header. The section
     * is left out when both are null.
     */
    private void addHours() {
        Hours hours = venue.getHours();
        String tmp = getResources().getString(R.string.venue_detail_hours);
        if (hours == null) {
            hours = venue.getPopularHours();
            tmp = getResources().getString(R.string.venue_detail_popular_hours);
        }

        if (hours != null) {
            View view = inflateSection();
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llSectionContentContainer);
            ((TextView) view.findViewById(R.id.txtHeader)).setText(tmp);

            // Add hours row
            Group<Hours.TimeFrame> timeFrames = hours.getTimeframes();

            // Each opening range in each timeframe becomes one row. Only a timeframe's first row
            // shows its days label, so for "Mon–Fri" with two ranges the rows are ("Mon–Fri",
            // first range) and ("", second range). A timeframe with null ranges adds no rows.
            for (int i = 0, m = timeFrames.size(); i < m; i++) {
                Hours.TimeFrame timeFrame = timeFrames.get(i);
                Group<Hours.TimeFrame.Open> opens = timeFrame.getOpen();

                if (opens != null) {
                    for (int j = 0, l = opens.size(); j < l; j++) {
                        View row = inflateHoursRow(llContainer);
                        TextView day = (TextView) row.findViewById(R.id.txtTitle);
                        TextView time = (TextView) row.findViewById(R.id.txtTime);

                        if (j == 0) {
                            day.setText(timeFrame.getDays());
                            time.setText(opens.get(j).getRenderedTime());
                        } else {
                            // The days label is cleared so that later ranges of the same timeframe
                            // line up under the first row.
                            day.setText("");
                            time.setText(opens.get(j).getRenderedTime());

                        }
                        llContainer.addView(row);
                    }
                }

            }
            adapter.addView(view);
            addDivider();
        }
    }

    /**
     * Rows are inflated with the content container as layout parent and attached by the caller.
     */
    private View inflateHoursRow(ViewGroup llContainer) {
        return inflater.inflate(R.layout.section_venue_hours_row, llContainer, false);
    }

    /**
     * The section is built when the venue has a website, a Twitter handle or stats. The website
     * itself is shown in the header, so a venue with only a website gets this header with no
     * Twitter or Facebook row.
     */
    private void addContactRows() {
        boolean hasContacts = !TextUtils.isEmpty(venue.getUrl());
        hasContacts = hasContacts || venue.getContact() != null && !TextUtils.isEmpty(venue.getContact().getTwitter());
        boolean hasSocialStats = (venue.getStats() != null);

        // No content to display, just return.
        if (!hasContacts && !hasSocialStats) {
            return;
        }

        View view = inflateSection();
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llSectionContentContainer);
        ((TextView) view.findViewById(R.id.txtHeader)).setText(getString(R.string.venue_detail_contact_header));

        if (venue.getContact() != null && !TextUtils.isEmpty(venue.getContact().getTwitter())) {
            // The handle is displayed with a leading "@". The click listener builds the profile
            // URL from the bare handle.
            addClickableRow(llContainer, getResources().getString(R.string.twitter),
                    "@" + venue.getContact().getTwitter(), twitterClickListener);
        }

        if (venue.getContact() != null && !TextUtils.isEmpty(venue.getContact().getFacebook())) {
            addClickableRow(llContainer, getResources().getString(R.string.facebook),
                    venue.getContact().getFacebookName(),
                    facebookClickListener);
        }

        if (hasSocialStats) {
            // The visit count is formatted by TextMatch.formatCount before display.
            addRow(llContainer, getResources().getString(R.string.venue_detail_social_stats_visits),
                    TextMatch.formatCount(venue.getStats().getVisitsCount()));
        }

        adapter.addView(view);

        addDivider();
    }

    /**
     * Inflates the shared section layout, with a txtHeader and a llSectionContentContainer. Hours,
     * popularity, attribute and contact sections all fill it.
     */
    private View inflateSection() {
        return inflater.inflate(R.layout.section_venue, getListView(), false);
    }

    private void addDivider() {
        // Each divider is a separate adapter row, which is why updateViews sets the list's divider
        // height to zero.
        adapter.addView(inflater.inflate(R.layout.view_list_divider, getListView(), false));
    }

    /**
     * Uses the same row layout as addRow, but the whole row is clickable. The detail text also
     * gets a 20dp left margin, converted to pixels by DimensionUtil.
     */
    private void addClickableRow(LinearLayout llSectionContentContainer, String header, String text, View.OnClickListener onClickListener) {
        final View attributesView = inflater.inflate(R.layout.section_venue_additional_details_row, llSectionContentContainer, false);

        TextView entityAttributeHeader = (TextView) attributesView.findViewById(R.id.txtHeader);
        TextView simpleAttributeDetails = (TextView) attributesView.findViewById(R.id.attributeDetails);

        entityAttributeHeader.setText(header);
        simpleAttributeDetails.setText(text);
        attributesView.setOnClickListener(onClickListener);

        // The detail view's layout params are cast to LinearLayout.LayoutParams, so its parent in
        // the row layout must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) simpleAttributeDetails.getLayoutParams();
        layoutParams.leftMargin = DimensionUtil.dpToPx(20);
        simpleAttributeDetails.setLayoutParams(layoutParams);

        llSectionContentContainer.addView(attributesView);
    }

    /**
     * A plain, non-clickable header-and-value row, used for visit stats.
     */
    private void addRow(LinearLayout llSectionContentContainer, String header, String text) {
        final View attributesView = inflater.inflate(R.layout.section_venue_additional_details_row, llSectionContentContainer, false);

        TextView entityAttributeHeader = (TextView) attributesView.findViewById(R.id.txtHeader);
        TextView simpleAttributeDetails = (TextView) attributesView.findViewById(R.id.attributeDetails);

        entityAttributeHeader.setText(header);
        simpleAttributeDetails.setText(text);

        llSectionContentContainer.addView(attributesView);
    }

    /**
     * Checks the venue, contact and handle again at tap time, and opens the handle's twitter.com
     * profile only when all three are present.
     */
    private final View.OnClickListener twitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (venue != null) {
                Contact contact = venue.getContact();
                if (contact != null) {
                    String twitterHandle = contact.getTwitter();
                    if (!TextUtils.isEmpty(twitterHandle)) {
                        trackEvent(Actions.socialTap("twitter", venue.getId(), venueRequestId));
                        String url = "https://twitter.com/" + twitterHandle;
                        EntitySpanFactory.openUrl(getActivity(), null, url, false);
                    }
                }
            }
        }
    };

    /**
     * Records a "website" social tap, then opens the venue URL. This listener is only bound when
     * that URL is non-empty.
     */
    private View.OnClickListener websiteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(Actions.socialTap("website", venue.getId(), venueRequestId));
            EntitySpanFactory.openUrl(getActivity(), null, venue.getUrl(), false);
        }
    };

    /**
     * Records a "facebook" tap and launches the intent VenueIntents builds from the contact's
     * Facebook id. It is bound only when that id is non-empty.
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(Actions.socialTap("facebook", venue.getId(), venueRequestId));
            String facebookId = venue.getContact().getFacebook();
            Intent facebookIntent = VenueIntents.facebookIntent(getActivity(), facebookId);
            getActivity().startActivity(facebookIntent);
        }
    };

    @Override
    public void onListOptionSelected(String tag, int which, String title) {
    }

    /**
     * Sends the venue request unless one with the same request key is already running, so repeated
     * calls do not start a second request. It passes the id, request source, last location and
     * referral view, and leaves five parameters null.
     */
    private void loadVenueById() {
        if (!ApiClient.getInstance().isRunning(venueRequestCallback.getRequestKey())) {
            ApiClient.getInstance().execute(
                    new ApiRequests.VenueRequest(
                            venue.getId(),
                            SourceUtils.getSource(VenueAdditionalDetailsFragment.this),
                            LocationHistory.getLastLocation(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            referralView),
                    venueRequestCallback);
        }
    }

    /**
     * Its request key is shared by loadVenue and loadVenueById, so both see the same running
     * request. It drives progress, rebuilds the list and stores the loaded venue.
     */
    private final ApiCallback<VenueResponse> venueRequestCallback = new ApiCallback<VenueResponse>() {
        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onRequestStarted(String errorMessage) {
            // Turns the progress indicator on when the request starts.
            loadVenue();
        }

        @Override
        public void onRequestFinished(String errorMessage) {
            // Rebuilds the list from whatever the venue field now holds, then hides progress, then
            // opens the menu at most once when the intent asked for it.
            updateViews();
            loadVenue();
            if (autoOpenMenu) {
                autoOpenMenu = false;
                openMenu();
            }
        }

        @Override
        public void onSuccess(VenueResponse response, ApiResponse<VenueResponse> meta) {
            // A null response changes nothing. An existing request id from the intent is kept, and
            // only an empty one is filled from the response meta.
            if (response != null) {
                if (meta != null && meta.getMeta() != null) {
                    if (TextUtils.isEmpty(venueRequestId)) {
                        venueRequestId = meta.getMeta().getRequestId();
                    }
                }

                // Only a response with a venue switches to full mode. Otherwise an error snackbar
                // is shown, and the id-only venue stays in place.
                if (response.getVenue() != null) {
                    mode = VenueLoadMode.VENUE_FULL;
                    venue = response.getVenue();
                } else {
                    SnackbarHelper.getInstance().showError((ApiError) null);
                }
            }
        }
    };
}
