/*
 * Shows a horizontal pager of venues similar to a source venue, with loading and error states, and
 * reports display, scroll, tap and dismiss events to a SimilarVenuesListener. Callers set the
 * listener, request id, distance flag and source venue first. showLoadingView fills the pager with
 * two spinner pages, showVenues swaps in a VenuePagerAdapter of the results, and showError hides
 * the pager behind an error panel. The venue field is shared by every callback. The callbacks
 * field is used without a null check, so setCallbacks must come before any call that reaches a
 * callback.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.core.Logger;

import java.util.List;

public class SimilarVenuesView extends LinearLayout {

  /**
   * onVenueTipTapped, onVenueScrolled and onVenueDisplayed also receive the request id set on the
   * view; onVenueSelected and onVenueDismissed get only the venue.
   */
  public interface SimilarVenuesListener {
    void onVenueSelected(final Venue venue);
    void onVenueTipTapped(final Venue venue, final int index, String requestId);
    void onVenueScrolled(final Venue venue, String requestId);
    void onVenueDismissed(final Venue venue);
    void onVenueDisplayed(Venue venue, String requestId);
  }

  private static final String LOG_TAG = SimilarVenuesView.class.getSimpleName();

  /**
   * Holds the last list passed to showVenues, even when that list is null or empty.
   */
  List<BrowseExploreItem> venues;

  @BindView(R.id.vpSimilarVenues) ViewPager vpSimilarVenues;
  @BindView(R.id.tvHeader) TextView tvHeader;
  @BindView(R.id.rlSimilarVenuesError) RelativeLayout rlSimilarVenuesError;
  @BindView(R.id.ivCloseError) ImageView ivCloseError;

  private Venue venue;
  /**
   * Read only when showVenues builds an adapter, so a change affects the next showVenues call and
   * not the current pages.
   */
  private boolean showDistanceAndPrice = false;
  VenuePagerAdapter adapter;
  private SimilarVenuesListener callbacks;
  private String requestId;
  private ViewPager.OnPageChangeListener scrollListener;

  public SimilarVenuesView(Context context) {
    this(context, null);
  }

  public SimilarVenuesView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimilarVenuesView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public void setCallbacks(SimilarVenuesListener callbacks) {
    this.callbacks = callbacks;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setShouldShowDistanceAndPrice(final boolean shouldShow) {
    showDistanceAndPrice = shouldShow;
  }

  /**
   * Sets the adapter on the pager without storing it in the adapter field.
   */
  public void setAdapter(VenuePagerAdapter adapter) {
    vpSimilarVenues.setAdapter(adapter);
  }

  private void initView() {
    inflate(getContext(), R.layout.view_similar_venues, this);
    ButterKnife.bind(this);
  }

  public void showLoadingView() {
    Logger.log(LOG_TAG, "showLoadingView");
    LoadingPagerAdapter adapter = new LoadingPagerAdapter();
    // The gap between pages is twice the vertical keyline, and it stays on the pager after
    // showVenues replaces the loading adapter.
    int pageMargin = getResources().getDimensionPixelSize(R.dimen.vertical_keyline) * 2;
    vpSimilarVenues.setPageMargin(pageMargin);
    vpSimilarVenues.setAdapter(adapter);
    // After 100 ms this reports onVenueSelected for whatever venue is stored at that moment, so a
    // setVenue call made right after this one is still picked up.
    vpSimilarVenues.postDelayed(this::notifyVenueSelected, 100L);
  }

  void notifyVenueSelected() {
    if (venue != null) {
      this.callbacks.onVenueSelected(venue);
    }
  }

  public void showVenues(List<BrowseExploreItem> venues, boolean hasDisplayed) {
    this.venues = venues;
    // A null or empty list changes nothing on screen, so the loading or error state stays visible.
    if (venues != null && venues.size() != 0) {
      setVisibility(VISIBLE);
      tvHeader.setVisibility(VISIBLE);
      vpSimilarVenues.setVisibility(VISIBLE);
      rlSimilarVenuesError.setVisibility(GONE);

      // Each call builds a new adapter that captures the current callbacks, distance flag and
      // request id.
      adapter = new VenuePagerAdapter(getContext(), venues, callbacks, showDistanceAndPrice, requestId);
      vpSimilarVenues.setAdapter(adapter);
      // Each call replaces the previous listener. On the first real movement the listener removes
      // itself from the pager, so a scroll is reported once.
      if (scrollListener != null) {
        vpSimilarVenues.removeOnPageChangeListener(scrollListener);
      }
      scrollListener = new ViewPager.OnPageChangeListener() {
        private boolean reported;
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          // Position 0 with zero offsets does not count as movement. Position 0 with offset 0.3,
          // or any position above 0, does.
          if (!reported && (position != 0 || positionOffset != 0.0 || positionOffsetPixels != 0)) {
            reported = true;
            callbacks.onVenueScrolled(venue, requestId);
            final ViewPager.OnPageChangeListener self = this;
            // The removal is posted rather than done here, so the pager's listener list is not
            // modified while it is delivering this event.
            vpSimilarVenues.post(() -> vpSimilarVenues.removeOnPageChangeListener(self));
          }
        }
        @Override public void onPageSelected(int position) {}
        @Override public void onPageScrollStateChanged(int position) {}
      };
      vpSimilarVenues.addOnPageChangeListener(scrollListener);

      // A true hasDisplayed, or no source venue, skips the display report.
      if (!hasDisplayed && venue != null) {
        callbacks.onVenueDisplayed(venue, requestId);
      }
    }
  }

  public void setVenue(Venue venue) {
    this.venue = venue;
  }

  public void showError() {
    tvHeader.setVisibility(GONE);
    vpSimilarVenues.setVisibility(GONE);
    rlSimilarVenuesError.setVisibility(VISIBLE);
    // The close listener is attached each time the error is shown, and a tap reports the source
    // venue as dismissed.
    ivCloseError.setOnClickListener(this::onCloseErrorClick);
  }

  void onCloseErrorClick(View v) {
    callbacks.onVenueDismissed(venue);
  }

  /** Placeholder adapter that shows loading spinner pages. */
  private static class LoadingPagerAdapter extends PagerAdapter {
    @Override public int getCount() {
      // The loading state always shows two placeholder pages, each 0.9 of the pager width.
      return 2;
    }
    @Override public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View itemView = inflater.inflate(R.layout.pager_list_item_spinner, container, false);
      container.addView(itemView, 0);
      return itemView;
    }
    @Override public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }
    @Override public void destroyItem(ViewGroup container, int position, Object obj) {
      container.removeView((View) obj);
    }
    @Override public Parcelable saveState() {
      // Returning null means the pager keeps no adapter state across save and restore.
      return null;
    }
    @Override public float getPageWidth(int position) {
      return 0.9f;
    }
  }

  /**
   * Builds one VenueTipView card per BrowseExploreItem, and every card shares the TipViewConfig
   * built in the constructor. A tap on a card reports its venue and page position together with
   * the request id.
   */
  public static class VenuePagerAdapter extends PagerAdapter {
    private final Context context;
    private List<BrowseExploreItem> venues;
    private final SimilarVenuesListener callbacks;
    private String requestId;
    private VenueTipView.TipViewConfig viewConfig;

    public VenuePagerAdapter(Context context, List<BrowseExploreItem> venues, SimilarVenuesListener callbacks,
                             final boolean shouldShowDistanceAndPrice, String requestId) {
      this.context = context;
      this.venues = venues;
      this.callbacks = callbacks;
      this.requestId = requestId;

      // Timestamp, read-more, venue link and header are always hidden; only setShowDistance takes
      // the caller's flag.
      viewConfig = new VenueTipView.TipViewConfig.Builder()
          .setShowTimestamp(false)
          .setShowReadMore(false)
          .setShowVenueNameLink(false)
          .setShowHeader(false)
          .setShowDistance(shouldShowDistanceAndPrice)
          .build();
    }

    @Override public int getCount() {
      // A null list gives zero pages.
      return venues == null ? 0 : venues.size();
    }

    @Override public Object instantiateItem(ViewGroup container, final int position) {
      final BrowseExploreItem item = this.venues.get(position);
      final Venue venue = item.getVenue();
      LayoutInflater inflater = (LayoutInflater) container.getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View itemView = inflater.inflate(R.layout.pager_list_item_similar_venue, container, false);
      VenueTipView venueTipView = (VenueTipView) itemView.findViewById(R.id.venueTipView);

      venueTipView.setViewConfig(viewConfig);
      venueTipView.bindBrowseItem(item, new VenueTipView.ActionListener() {
        @Override
        public void onBrowseItemClicked(BrowseExploreItem browseItem) {
          // Keeps the default handling of VenueTipView.ActionListener before reporting the tap.
          super.onBrowseItemClicked(browseItem);
          // A tap with a null or empty request id throws instead of reporting. The id is captured
          // when showVenues builds the adapter, so setRequestId must come before showVenues.
          if (TextUtils.isEmpty(SimilarVenuesView.VenuePagerAdapter.this.requestId)) {
            throw new IllegalStateException("RequestId is missing.");
          }
          // position is the page index captured when this card was created.
          SimilarVenuesView.VenuePagerAdapter.this.callbacks.onVenueTipTapped(venue,  position,
              SimilarVenuesView.VenuePagerAdapter.this.requestId);
        }
      });

      venueTipView.setForeground(context.getResources().getDrawable(R.drawable.card_ripple));

      container.addView(itemView, 0);

      return itemView;
    }

    @Override public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object obj) {
      container.removeView((View) obj);
    }

    @Override public Parcelable saveState() {
      return null;
    }

    @Override public float getPageWidth(int position) {
      return 0.9f;
    }
  }
}
