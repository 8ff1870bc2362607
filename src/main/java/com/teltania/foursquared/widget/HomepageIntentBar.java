/*
 * A bottom bar that inflates a row of category buttons and a close button, forwards each button's
 * click to one registered listener, and switches which group is visible according to a two-value
 * dialpad state. Construction inflates the layout into this view, binds the child views, and
 * records the five buttons that are shown while the dialpad is closed. setState then toggles that
 * group against the close button. A listener must be set before any button is clicked, because
 * each click handler calls it directly.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.teltania.foursquared.R;

public final class HomepageIntentBar extends LinearLayout {

  /**
   * Shared setter for ButterKnife.apply: true makes a view VISIBLE, and false makes it GONE, so
   * the view also gives up its layout space.
   */
  private final static ButterKnife.Setter<View, Boolean> visibilitySetter =
      (view, visible, index) -> view.setVisibility(visible ? View.VISIBLE : View.GONE);
  /**
   * Filled once in initialize with the four category buttons and the more button; this is the
   * group hidden while the dialpad is open.
   */
  private final List<View> closedViews = new ArrayList<>();
  private HomepageIntentBarListener listener;

  @BindDimen(R.dimen.bottom_padding) int bottomPadding;
  @BindView(R.id.tvFood) View tvFood;
  @BindView(R.id.tvCoffee) View tvCoffee;
  @BindView(R.id.tvNightlife) View tvNightlife;
  @BindView(R.id.tvFun) View tvFun;
  @BindView(R.id.tvMore) public TextView tvMore;
  /**
   * Holds only the close button, which is the group shown while the dialpad is open.
   */
  @BindViews({R.id.tvCloseMore}) List<View> dialpadOpenedViews;

  public HomepageIntentBar(Context context) {
    super(context);
    initialize();
  }

  public HomepageIntentBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public HomepageIntentBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  private void initialize() {
    // Inflation must come before binding, because ButterKnife.bind looks up the bound views among
    // the children this call adds.
    inflate(getContext(), 2130903486, this);
    ButterKnife.bind(this);

    // This must follow bind, otherwise the list would be filled with the still-null fields.
    closedViews.addAll(Arrays.asList(tvFood, tvCoffee, tvNightlife, tvFun, tvMore));

    setBackgroundResource(R.color.homepage_intent_bar_background);
    setGravity(Gravity.CENTER);
    // Only the bottom edge gets padding, taken from the bound dimension.
    setPadding(0, 0, 0, bottomPadding);
    setClickable(true); // Consume touches so they don't pass through to views below.
  }

  @OnClick(R.id.tvFood) void onFoodClick() {
    listener.onFoodClicked();
  }

  @OnClick(R.id.tvCoffee) void onCoffeeClick() {
    listener.onCoffeeClicked();
  }

  @OnClick(R.id.tvNightlife) void onNightlifeClick() {
    listener.onNightlifeClicked();
  }

  @OnClick(R.id.tvFun) void onFunClick() {
    listener.onFunClicked();
  }

  @OnClick(R.id.tvMore) void onMoreClick() {
    listener.onMoreClicked();
  }

  @OnClick(R.id.tvCloseMore) void onCloseMoreClick() {
    listener.onCloseMoreClicked();
  }

  public void setListener(HomepageIntentBarListener listener) {
    this.listener = listener;
  }

  /**
   * Shows one group and hides the other, making the shown group visible before hiding the rest.
   * For example, DIALPAD_OPENED makes the close button VISIBLE and the five closed-state buttons
   * GONE.
   */
  public void setState(DialpadState state) {
    switch (state) {
      case DIALPAD_OPENED:
        ButterKnife.apply(dialpadOpenedViews, visibilitySetter, true);
        ButterKnife.apply(closedViews, visibilitySetter, false);
        break;
      case DIALPAD_CLOSED:
        ButterKnife.apply(closedViews, visibilitySetter, true);
        ButterKnife.apply(dialpadOpenedViews, visibilitySetter, false);
        break;
      default:
        throw new IllegalStateException("Unknown state! -- " + state);
    }
  }

  public interface HomepageIntentBarListener {
    void onFoodClicked();

    void onCoffeeClicked();

    void onNightlifeClicked();

    void onFunClicked();

    void onMoreClicked();

    void onCloseMoreClicked();
  }

  public enum DialpadState {
    DIALPAD_OPENED, DIALPAD_CLOSED;
  }
}
