/*
 * Shows the home screen: a hero image with up to three header lines and an optional button, a
 * search box, and a grid of quick-search chiclets. A retained fragment owns a NewHomepageViewModel
 * and subscribes to its subjects in onActivityCreated. The model's fetches push a homepage
 * response, the quick-search list and the nearest venue, which the fragment renders or hands to
 * the hosting activity. The first creation starts those fetches and an entrance animation, and
 * onResume refetches data that is stale or that predates a pause. Taps on the search box, a
 * chiclet or the hero button open other screens and record analytics actions tagged with the
 * model's last request id.
 */
package com.teltania.foursquared.fragments.homepage;

import com.teltania.foursquared.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtaren.common.animation.DoubleActor;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.HomepageResponse;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.fragments.ExploreFragment;
import com.teltania.foursquared.fragments.SearchFragment;
import com.teltania.foursquared.widget.BottomTabGroupView;
import com.teltania.foursquared.widget.WidthAutoResizingTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class NewHomepageFragment extends BaseFragment
{
    /**
     * Glide listener for the hero image. Both callbacks return false, so Glide still applies the
     * loaded image or the error drawable itself. Once an image is ready, the wordmark background
     * is captured again from the new hero contents.
     */
    private final RequestListener<Photo, GlideDrawable> photoListener = new RequestListener<Photo, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, Photo model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, Photo model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            captureHeroToWordmark();
            return false;
        }
    };

    @BindView(R.id.chiclets) GridView chiclets;
    @BindView(R.id.heroImage) ImageView heroImage;
    @BindView(R.id.headerText1) WidthAutoResizingTextView headerText1;
    @BindView(R.id.headerText2) WidthAutoResizingTextView headerText2;
    @BindView(R.id.headerText3) WidthAutoResizingTextView headerText3;
    @BindView(R.id.svHolder) View svHolder;
    @BindView(R.id.heroButton) Button heroButton;
    @BindView(R.id.defaultWordmark) View defaultWordmark;
    @BindView(R.id.searchBox) SearchBoxView searchBox;
    @BindView(R.id.topHalf) View topHalf;

    private NewHomepageViewModel viewModel;
    private BottomTabGroupView.VenueListener tabListener;
    private ChicletAdapter chicletAdapter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity must implement BottomTabGroupView.VenueListener, or this cast
        // throws ClassCastException. Nearby venues are handed to it through openVenue.
        tabListener = (BottomTabGroupView.VenueListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps viewModel across rotation, and onCreate does not run again
        // for the retained fragment. The initialized flag therefore survives, and the first-load
        // work in onActivityCreated is not repeated.
        setRetainInstance(true);
        setHasOptionsMenu(false);

        viewModel = new NewHomepageViewModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setupFragment();

        // The model's context and the chiclet adapter must exist before subscribeToData runs,
        // because it subscribes chicletAdapter directly to the quick-search stream.
        viewModel.attachContext(getActivity());
        chicletAdapter = new ChicletAdapter(getActivity());

        chiclets.setAdapter(chicletAdapter);

        searchBox.setLeftIcon(VectorDrawableCompat.create(getResources(), 2130838437, null), 2131296771);
        searchBox.setHint(getString(2131296771));
        searchBox.setSearchEnabled(false);
        searchBox.setOnClickListener(dv ->
                onSearchBoxClick(dv));
        searchBox.setLeftIconClickListener(dv -> {
            onSearchLeftIconClick(dv);
        });
        searchBox.setTextSize(14);
        chiclets.setOnItemClickListener((parent, view, position, id) ->
                onChicletClick(parent, view, position, id));
        heroButton.setOnClickListener(dv ->
                onHeroButtonClick(dv));

        // This runs on every view creation. The homepage and quick-search streams are
        // BehaviorSubjects, so a recreated view receives their latest values at once.
        subscribeToData();

        if (!viewModel.isInitialized()) {
            viewModel.loadQuickSearches(getActivity());
            viewModel.fetchHomepage().subscribe();
            viewModel.fetchNearbyVenues(true).subscribe();
            viewModel.setInitialized(true);  //Avoid repeated reloads
            // Entrance animation, first creation only. On a 1920 px tall screen the grid starts
            // 960 px below its place and topHalf starts 960 px above. The grid slides up over 750
            // ms, while topHalf fades in and slides down over 750 ms after a 250 ms delay.
            float top = getResources().getDisplayMetrics().heightPixels;
            chiclets.setTranslationY(top / 2.0f);
            topHalf.setTranslationY(-1.0f * top / 2.0f);
            DoubleActor.translateY(chiclets, top / 2.0f, 0.0f).duration(750L).interpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator()).start();
            DoubleActor.together(DoubleActor.fade(topHalf, 0.0f, 1.0f), DoubleActor.translateY(topHalf, -1.0f * top / 2.0f, 0.0f).interpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())).duration(750L).delay(250L).start();

            DimensionUtil.layoutObservable(svHolder)
                    .compose(bindToLifecycle()).subscribe((v) -> DimensionUtil.fadeIn(v, 500));

            // Runs once, after the grid's first layout, so the adapter rebinds its items once the
            // grid has real dimensions. The listener removes itself so it does not fire on every
            // later layout pass.
            chiclets.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    DimensionUtil.removeOnGlobalLayoutListener(chiclets, this);
                    chicletAdapter.notifyDataSetChanged();
                }
            });
        }
        // Called on every activity creation so that a visible default wordmark gets its background
        // again on the new view.
        captureHeroToWordmark();
    }

    void onSearchLeftIconClick(@SuppressWarnings("UnusedParameters") View v) {
        openSearch();
    }

    void onSearchBoxClick(@SuppressWarnings("UnusedParameters") View v) {
        openSearch();
    }

    void onChicletClick(@SuppressWarnings("UnusedParameters") AdapterView<?> parent,
                        @SuppressWarnings("UnusedParameters") View view,
                        int position, 
                        @SuppressWarnings("UnusedParameters") long id) {
        openExplore(position);
    }

    void onHeroButtonClick(@SuppressWarnings("UnusedParameters") View v) {
        // Does nothing until a homepage with a header has arrived; showHomepage only makes the
        // button visible for such a header.
        if (viewModel.getHomepage() != null && viewModel.getHomepage().getHeader() != null) {
            HomepageResponse.HomepageHeader header = viewModel.getHomepage().getHeader();
            com.teltania.foursquared.util.Navigation.navigate(this, header.getButtonTarget().getObject());
            trackAction(ActionFactory.heroButtonClick(viewModel.getRequestId2(), header.getHeaderType(), header.getGeoId(), header.getCuratedHeaderId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2130903187, container, false);

        // Fills the BindView fields from this inflated view; they stay null until this runs.
        ButterKnife.bind(this, view);

        return view;
    }

    public boolean isHeaderCollapsible() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When we come back to the app or rotate, we don't want the user to see stale data.
        // If it's out of date, let's recall the server. Use observables to bind the
        // data to the UI once the data comes back.
        if (viewModel != null && viewModel.isStale()) {
            // lastFetchTime starts at 0, so isStale is also true when no fetch has ever succeeded,
            // and a resume after a failed first load retries.
            viewModel.fetchHomepage().subscribe();
        }
        // If we've left the app and then come back, we might be on a different venue
        if (viewModel != null && viewModel.isPaused()) {
            viewModel.fetchNearbyVenues(false).subscribe();
        }
    }

    /**
     * The user is no longer anonymous: the homepage is fetched again, so what it showed for an
     * anonymous user is replaced.
     */
    public void removeUpsell() {
        if (viewModel != null) {
            viewModel.fetchHomepage().subscribe();
        }
    }

    /**
     * Each stream is observed on the main thread because the model emits from io-scheduler work.
     * The venue stream is a PublishSubject, so a venue pushed while no view is subscribed is not
     * replayed.
     */
    private void subscribeToData() {
        viewModel.quickSearches()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chicletAdapter);

        viewModel.homepageObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homepageListener);

        viewModel.venueObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(venueListener);
    }

    private void openSearch() {
        // The search screen is passed the box's on-screen y position (location[1]) and an empty
        // ExploreLocation. overridePendingTransition(0, 0) turns off the activity transition
        // animation.
        int location[] = new int[2];
        searchBox.getLocationOnScreen(location);
        ExploreLocation el = new ExploreLocation();
        startActivityForResult(SearchFragment.createLocationIntent(getActivity(), location[1], el, true),
                33);
        getActivity().overridePendingTransition(0, 0);
        trackAction(ActionFactory.searchClick(viewModel.getRequestId2()));
    }

    private void openExplore(int position) {
        ExploreArgs.ExploreArgsBuilder builder = new ExploreArgs.ExploreArgsBuilder();
        // Every adapter item is cast to ExploreQuickSearch. The tapped chiclet's filters become
        // the explore arguments, and its intent id is logged together with the position.
        BrowseExploreFilters filter = ((ExploreQuickSearch) chicletAdapter.getItemAt(position)).getFilters();
        builder.setFilters(filter);
        startActivityForResult(ExploreFragment.newIntentWithArgs(getActivity(), builder.build()),
                32);
        getActivity().overridePendingTransition(0, 0);
        trackAction(ActionFactory.chicletClick(viewModel.getRequestId2(), position, filter.getIntent().getId()));
    }

    void openVenue(Venue v) {
        if (tabListener != null) {
            tabListener.onVenueSelected(v);
        }
    }

    void showHomepage(HomepageResponse response) {
        // With no response or no header, the default wordmark is shown, the hero button is hidden
        // and the hero gets the same image Glide uses on error.
        if (response == null || response.getHeader() == null) {
            showDefaultWordmark(true);
        }
        else
        {
            HomepageResponse.HomepageHeader header = response.getHeader();
            // photoListener recaptures the wordmark background once this image has loaded.
            Glide.with(getActivity())
                    .load(header.getImage())
                    .error(2130837987)
                    .listener(photoListener)
                    .into(heroImage);
            if (header.getHeaderText() != null) {
                if( header.getHeaderText().size() > 0 ) {
                    // An empty first line becomes four spaces rather than blank text. Lines two
                    // and three are set only when the list has that many entries; with fewer, they
                    // keep whatever text they had before.
                    if (TextUtils.isEmpty(header.getHeaderText().get(0).getText())) {
                        headerText1.setText("    ");
                    } else {
                        headerText1.setText(header.getHeaderText().get(0).getText());
                    }
                }
                if( header.getHeaderText().size() > 1 )
                    headerText2.setText(header.getHeaderText().get(1).getText());
                if( header.getHeaderText().size() > 2 )
                    headerText3.setText(header.getHeaderText().get(2).getText());
            } else {
                // A header without text shows the wordmark but keeps the Glide-loaded hero
                // (useImage false) instead of swapping in the fallback image.
                showDefaultWordmark(false);
            }
            // The margins depend on headerText1's rendered text size, so they are recomputed only
            // after it has been laid out.
            DimensionUtil.layoutObservable(headerText1)
                    .compose(bindToLifecycle())
                    .subscribe(v -> adjustHeaderMargins(v));

            // This branch only ever shows the button. An empty button text leaves its visibility
            // as it already was.
            if (!TextUtils.isEmpty(header.getButtonText())) {
                heroButton.setVisibility(View.VISIBLE);
                heroButton.setText(header.getButtonText());
            }
            // firstLoad is false only after parseHomepageResponse has seen response metadata. The
            // impression is logged then and the flag is set back to true, so each such response is
            // tracked once.
            if (!viewModel.isFirstLoad()) {
                trackAction(ActionFactory.headerImpression(viewModel.getRequestId2(), header.getHeaderType(), header.getGeoId(), header.getCuratedHeaderId()));
                viewModel.setFirstLoad(true);
            }
        }
    }

    /**
     * Places each header line below the previous one, offset by 65% of the previous line's text
     * size. With headerText1 at 40 px and headerText2 at 30 px, line two gets a top margin of 26
     * and line three gets (int)(26 + 19.5) = 45.
     */
    void adjustHeaderMargins(View view) {
        float h1Size = headerText1.getTextSize();
        float h2Size = headerText2.getTextSize();
        RelativeLayout.LayoutParams h2Margins = (RelativeLayout.LayoutParams) headerText2.getLayoutParams();
        RelativeLayout.LayoutParams h3Margins = (RelativeLayout.LayoutParams) headerText3.getLayoutParams();
        // space the header lines by their text size
        h2Margins.setMargins(h2Margins.leftMargin, (int)(h1Size * 0.65), h2Margins.rightMargin, h2Margins.bottomMargin);
        h3Margins.setMargins(h3Margins.leftMargin, (int)(h2Margins.topMargin + (h2Size * 0.65)), h3Margins.rightMargin, h3Margins.bottomMargin);

        // Assigning the params again is what makes the new margins apply on the next layout.
        headerText2.setLayoutParams(h2Margins);
        headerText3.setLayoutParams(h3Margins);

    }

    private void showDefaultWordmark(boolean useImage) {
        // The hero button belongs only to a real header, so it is hidden whenever the wordmark
        // appears.
        heroButton.setVisibility(View.GONE);
        defaultWordmark.setVisibility(View.VISIBLE);
        if (useImage) {
            heroImage.setImageResource(2130837987);
        }
        captureHeroToWordmark();
    }

    /**
     * Acts only while the wordmark is visible. It waits for the hero image's next draw, so that
     * its drawing cache holds the current picture, then hands that bitmap to
     * DimensionUtil.applyBitmapBackground for the wordmark. The listener removes itself, so each
     * call captures once, and returning true lets that draw proceed.
     */
    private void captureHeroToWordmark() {
        if (defaultWordmark.getVisibility() == View.VISIBLE) {
            heroImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            heroImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            heroImage.buildDrawingCache();
                            DimensionUtil.applyBitmapBackground(getActivity(), heroImage.getDrawingCache(), defaultWordmark);
                            return true;
                        }
                    });
        }
    }

    /**
     * Route model emissions to openVenue and showHomepage; subscribeToData subscribes these on
     * each view creation.
     */
    private final Action1<Venue> venueListener = venue -> openVenue(venue);
    private final Action1<HomepageResponse> homepageListener = response -> showHomepage(response);
}
