/*
 * Provides a filter-bar button that expands into four price-tier checkboxes and reports each tier
 * toggle to a PriceSelectedListener. The constructor inflates the layout, builds one
 * BrowseExploreRefinement per tier whose label repeats the default currency sign, and wires up the
 * checkboxes and the click and touch handlers. Tapping the button expands or collapses the tier
 * row with a width animation. The main button is highlighted while it is pressed, and while the
 * row is hidden it also stays highlighted if any tier is checked. setFilters syncs the checkboxes
 * with outside filters without notifying the listener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreRefinement;
import com.teltania.foursquared.model.RefinementGroupType;
import com.teltania.foursquared.util.ExploreUtils;

import animation.WidthAnimator;
import com.ixtaren.common.util.ListUtils;

import java.util.List;

public class PriceFilterBarButton extends LinearLayout {

   /**
    * Called on every user toggle, check or uncheck alike, with the refinement for that tier; the
    * checked state itself is not passed.
    */
   public interface PriceSelectedListener {

      void onPriceSelected(BrowseExploreRefinement refinement);

   }

   @BindColor(R.color.batmanBlue) int batmanBlue;
   @BindColor(R.color.batmanWhite) int white;
   @BindView(R.id.tvPriceSign) TextView tvPriceSign;
   @BindView(R.id.tvPrice) TextView tvPrice;
   @BindView(R.id.llPriceButtons) LinearLayout llPriceButtons;
   @BindView(R.id.llMainButton) LinearLayout llMainButton;
   /**
    * Order matters: position i in this list pairs with refinements[i], tiers 1 to 4.
    */
   @BindViews({ R.id.cbPriceTier1, R.id.cbPriceTier2, R.id.cbPriceTier3, R.id.cbPriceTier4 }) List<CheckBox> priceCheckboxes;

   /**
    * Holds four entries, filled by initRefinements before the labels or listeners use them.
    */
   private BrowseExploreRefinement[] refinements;

   private PriceSelectedListener priceListener;

   public PriceFilterBarButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PriceFilterBarButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      LinearLayout.inflate(context, R.layout.view_filters_bar_button, this);
      ButterKnife.bind(this);

      // The refinements must exist before updatePriceLabels reads their values.
      initRefinements();
      updatePriceLabels();
      for (CheckBox checkBox : priceCheckboxes) {
         checkBox.setOnCheckedChangeListener(this::onPriceChecked);
      }

      setOnClickListener(this::onMainButtonClick);
      setOnTouchListener(this::handleTouch);
   }

   private void initRefinements() {
      refinements = new BrowseExploreRefinement[4];
      String currency = ExploreUtils.getDefaultCurrency();
      // sign grows by one currency symbol per tier. With a currency of "$", the labels are "$",
      // "$$", "$$$" and "$$$$", and the ids are "1" to "4".
      String sign = currency;
      refinements[0] = new BrowseExploreRefinement("1", sign, RefinementGroupType.PRICES.getGroupType());
      refinements[0].setSource("f");
      sign += currency;
      refinements[1] = new BrowseExploreRefinement("2", sign, RefinementGroupType.PRICES.getGroupType());
      refinements[1].setSource("f");
      sign += currency;
      refinements[2] = new BrowseExploreRefinement("3", sign, RefinementGroupType.PRICES.getGroupType());
      refinements[2].setSource("f");
      sign += currency;
      refinements[3] = new BrowseExploreRefinement("4", sign, RefinementGroupType.PRICES.getGroupType());
      refinements[3].setSource("f");
   }

   private void onMainButtonClick(View view) {
      togglePriceButtons();
   }

   /**
    * Returning false leaves the event unconsumed, so the click listener still receives the tap;
    * the highlight only follows the finger.
    */
   private boolean handleTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            setHighlighted(true);
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            setHighlighted(false);
            break;
      }
      return false;
   }

   private void hidePriceButtons(int finalWidth) {
      // Puts the layout width back to the expanded value, since the collapse animation ended at 0,
      // and then recomputes the highlight for the now-hidden row.
      llPriceButtons.getLayoutParams().width = finalWidth;
      llPriceButtons.setVisibility(View.GONE);
      updateMainButtonState();
   }

   private void onPriceChecked(CompoundButton buttonView, boolean isChecked) {
      // indexOf maps the checkbox back to its tier; the index stays within refinements because
      // both hold four entries.
      int index = priceCheckboxes.indexOf(buttonView);
      if (priceListener != null) {
         priceListener.onPriceSelected(refinements[index]);
      }
   }

   private void updatePriceLabels() {
      for (int i = 0; i < priceCheckboxes.size(); i++) {
         priceCheckboxes.get(i).setText(refinements[i].getValue());
      }
      tvPriceSign.setText(ExploreUtils.getDefaultCurrency());
   }

   private void togglePriceButtons() {
      // isShown picks the direction: a hidden row expands, a visible row collapses.
      if (!llPriceButtons.isShown()) {
         llPriceButtons.setVisibility(View.VISIBLE);
         llPriceButtons.requestLayout();
         // The row's width is known only after the next layout, so the expand animation is started
         // from preDrawListener.
         llPriceButtons.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

      } else {
         // Collapses from the current measured width to 0 over 250 ms. maxWidth is captured so
         // that hidePriceButtons can restore it.
         int maxWidth = llPriceButtons.getMeasuredWidth();
         WidthAnimator.animate(maxWidth, 0, llPriceButtons)
            .setDuration(250)
            .withEndAction(() -> hidePriceButtons(maxWidth))
            .start();
      }
   }

   /**
    * Removes itself right away, so it runs for a single frame per expand.
    */
   private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
         int finalWidth = llPriceButtons.getMeasuredWidth();

         llPriceButtons.getViewTreeObserver().removeOnPreDrawListener(this);
         // Runs with the row already visible, so the main button is unhighlighted while the row is
         // expanded.
         updateMainButtonState();
         // The width is set to 0 so the row grows from nothing. Returning false skips this frame's
         // draw, so the row never flashes at full width first.
         llPriceButtons.getLayoutParams().width = 0;

         WidthAnimator.animate(0, finalWidth, llPriceButtons).setDuration(250).start();
         return false;
      }

   };

   private void updateMainButtonState() {
      boolean shouldHighlight = false;
      for (CheckBox checkBox : priceCheckboxes) {
         if (checkBox.isChecked()) {
            shouldHighlight = true;
            break;
         }
      }
      // Highlights only when the row is hidden and at least one tier is checked. For example, tier
      // 2 checked with the row open gives no highlight.
      setHighlighted(llPriceButtons.isShown() || !shouldHighlight ? false : true);
   }

   private void setHighlighted(boolean highlighted) {
      if (highlighted) {
         // Uses the purple background while the row is visible (during a press), the blue one
         // otherwise.
         llMainButton.setBackgroundResource(llPriceButtons.isShown() ? R.drawable.explore_price_button_background_purple_active : R.drawable.explore_price_button_background_blue_active);
         tvPrice.setTextColor(batmanBlue);
         tvPriceSign.setBackgroundResource(R.drawable.background_filters_bar_button_price_sign_color_active);
      } else {
         llMainButton.setBackgroundResource(R.color.transparent);
         tvPrice.setTextColor(white);
         tvPriceSign.setBackgroundResource(R.drawable.background_filters_bar_button_price_sign_color);
      }
   }

   /**
    * Clears all four checkboxes, then checks each tier whose id and group type both match a
    * refinement in exploreFilters. Null or empty filters leave every tier unchecked.
    */
   public void setFilters(BrowseExploreFilters exploreFilters) {
      for (int i = 0; i < refinements.length; i++) {
         BrowseExploreRefinement refinement = refinements[i];
         String id = refinement.getId();
         String groupType = refinement.getGroupType();

         // The listener is detached while setChecked runs, so these programmatic changes never
         // reach priceListener; it is reattached afterwards.
         priceCheckboxes.get(i).setOnCheckedChangeListener(null);
         priceCheckboxes.get(i).setChecked(false);

         // break self leaves the block at the first match and skips the remaining refinements for
         // this tier.
         self:
         {
            if (exploreFilters != null && !ListUtils.isEmpty(exploreFilters.getRefinements())) {
               for (BrowseExploreRefinement browseExploreRefinement : exploreFilters.getRefinements()) {
                  if (!browseExploreRefinement.getId().equals(id) || !browseExploreRefinement.getGroupType().equals(groupType)) {
                     continue;
                  }
                  priceCheckboxes.get(i).setChecked(true);
                  break self;
               }
            }
         }
         priceCheckboxes.get(i).setOnCheckedChangeListener(this::onPriceChecked);
      }
      // Recomputes the highlight once, after all tiers are set.
      updateMainButtonState();
   }

   public void setOnPriceSelectedListener(PriceSelectedListener priceListener) {
      this.priceListener = priceListener;
   }

}
