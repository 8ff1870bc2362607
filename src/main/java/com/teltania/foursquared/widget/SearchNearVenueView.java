/*
 * A vertical menu titled with a venue's name that offers four searches near it: food, coffee,
 * nightlife and shopping. Each tap is forwarded to a NearVenueActionListener. bindVenue must run
 * before any tap, because the click handlers call the listener without a null check.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.Venue;

public final class SearchNearVenueView extends LinearLayout {

  @BindView(R.id.tvTitle) TextView tvTitle;

  private NearVenueActionListener listener;

  public interface NearVenueActionListener {
    void onFoodPicked();
    void onCoffeePicked();
    void onNightlifePicked();
    void onShoppingPicked();
  }

  public SearchNearVenueView(Context context) {
    this(context, null);
  }

  public SearchNearVenueView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchNearVenueView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.view_near_venue_menu, this);
    ButterKnife.bind(this);
    setOrientation(VERTICAL);
  }

  public void bindVenue(Venue venue, NearVenueActionListener listener) {
    this.listener = listener;
    // search_near_x is formatted with the venue name as its argument, and a null venue throws
    // here.
    String searchText = getContext().getString(R.string.search_near_x, venue.getName());
    tvTitle.setText(searchText);
  }

  /**
   * Each click handler is tied to one child id in the inflated menu layout.
   */
  @OnClick(R.id.vFood) public void onFoodClick() {
    listener.onFoodPicked();
  }
  @OnClick(R.id.vCoffee) public void onCoffeeClick() {
    listener.onCoffeePicked();
  }
  @OnClick(R.id.vNightlife) public void onNightlifeClick() {
    listener.onNightlifePicked();
  }
  @OnClick(R.id.vShopping) public void onShoppingClick() {
    listener.onShoppingPicked();
  }

}
