/*
 * Feeds a history RecyclerView from a flat list of FoursquareType items. getItemViewType maps each
 * item's class to an integer type, onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder casts both holder and item by the same type, so the three switches must stay in
 * step. setItems replaces the items together with a position-keyed SparseArray of ListHeaderItem,
 * which the sticky-header methods read. The last bound animated passive check-in row is kept in a
 * field so hidePCheckinViews and hidePCheckinCard can change it later, and the Callbacks listener
 * reports clicks and which prompt rows were bound.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.view.ViewAnimator;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.EmptyStateVisit;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.HistorySearchResponse;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.history.FilterItem;
import com.teltania.foursquared.fragments.history.HistoryHeaderItem;
import com.teltania.foursquared.fragments.history.ListHeaderItem;
import com.teltania.foursquared.widget.StickyHeaderAdapter;
import com.teltania.foursquared.widget.NewHistoryVenueView;
import com.teltania.foursquared.widget.UserImageView;

import java.util.List;

class NewHistoryRecyclerAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder>
		implements StickyHeaderAdapter {

	private final Callbacks listener;
	private final NewHistoryVenueView.ClickCallbacks primaryCallbacks;
	private final NewHistoryVenueView.ClickCallbacks secondaryCallbacks;

	/**
	 * Maps an adapter position to the ListHeaderItem that the sticky header shows for it; it stays
	 * null until a setItems call supplies it, and getHistoryItem then returns null.
	 */
	private SparseArray<ListHeaderItem> positionItems;

	/**
	 * Shared by every animation below: the linear interpolator drives the alpha fades, and the
	 * overshoot interpolator drives the translate and scale parts.
	 */
	private LinearInterpolator linearInterpolator = new LinearInterpolator();
	private OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

	/**
	 * Set each time a type 5 row is bound; the two hide methods act on this holder and do nothing
	 * while it is still null.
	 */
	private HistoryAnimatedPCheckinHolder pCheckinHolder;

	NewHistoryRecyclerAdapter(Context context, Callbacks listener,
							  NewHistoryVenueView.ClickCallbacks primaryCallbacks, NewHistoryVenueView.ClickCallbacks secondaryCallbacks) {
		super(context);
		this.listener = listener;
		this.primaryCallbacks = primaryCallbacks;
		this.secondaryCallbacks = secondaryCallbacks;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// Cases 7 and 8 share one layout and holder class, and differ only in the texts and button
		// action set in onBindViewHolder; any other type throws.
		switch (viewType) {
			case 0:
				View headerView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_header, parent, false);
				holder = new HistoryHeaderViewHolder(headerView);
				break;
			case 2:
				View listHeaderView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_list_header, parent, false);
				holder = new HistoryListHeaderHolder(listHeaderView);
				break;
			case 3:
				View filterBarView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_filter_bar, parent, false);
				holder = new HistoryFilterBarHolder(filterBarView);
				break;
			case 1:
				View venueView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_venue, parent, false);
				holder = new VenueViewHolder(venueView);
				break;
			case 5:
				View emptyView2 = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_animated_p_checkin, parent, false);
				holder = new HistoryAnimatedPCheckinHolder(emptyView2);
				break;
			case 7:
			case 8:
				View emptyView4 = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_no_location_service, parent, false);
				holder = new HistoryNoLocationServiceHolder(emptyView4);
				break;
			case 6:
				View emptyView3 = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_new_history_empty, parent, false);
				holder = new HistoryEmptyHolder(emptyView3);
				break;
			default:
				throw new IllegalStateException("Unknown view type");
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the item at this position, so each cast below holds only
		// while the same item yields the same type that created the holder.
		switch (getItemViewType(position)) {
			case 0:
				HistoryHeaderViewHolder headerHolder = (HistoryHeaderViewHolder) holder;
				HistoryHeaderItem headerItem = (HistoryHeaderItem) getItem(position);
				headerHolder.uivUser.setUser(headerItem.getUser());
				// The counts are shown as plain decimal text, e.g. a first count of 12 becomes
				// "12".
				headerHolder.tvLabel1.setText(String.valueOf(headerItem.getFirstCount()));
				headerHolder.tvLabel1.setVisibility(View.VISIBLE);
				headerHolder.tvDescription1.setVisibility(View.VISIBLE);
				headerHolder.tvLabel2.setText(String.valueOf(headerItem.getSecondCount()));
				headerHolder.tvLabel2.setVisibility(View.VISIBLE);
				headerHolder.tvDescription2.setVisibility(View.VISIBLE);
				break;
			case 2:
				HistoryListHeaderHolder listHeaderHolder = (HistoryListHeaderHolder) holder;
				ListHeaderItem headerListItem = (ListHeaderItem) getItem(position);
				listHeaderHolder.bindItem(headerListItem);
				break;
			case 3:
				HistoryFilterBarHolder filterBarHolder = (HistoryFilterBarHolder) holder;
				FilterItem filterItem = (FilterItem) getItem(position);
				filterBarHolder.bind(context, filterItem, listener);
				break;
			case 1:
				VenueViewHolder venueHolder = (VenueViewHolder) holder;
				venueHolder.setModel((CheckinViewModel) getItem(position));
				venueHolder.setCallbacks(primaryCallbacks);
				break;
			case 5:
				// This local shadows the field of the same name; bindPCheckin is what stores the
				// holder in the field.
				HistoryAnimatedPCheckinHolder pCheckinHolder = (HistoryAnimatedPCheckinHolder) holder;
				bindPCheckin(pCheckinHolder, (EmptyStateItem) getItem(position));
				// The card starts with the secondary callbacks; hidePCheckinViews later switches
				// it to primaryCallbacks, the ones venue rows use.
				pCheckinHolder.hvvPCheckin.setCallbacks(secondaryCallbacks);

				// The location button is always hidden in this row, and onPCheckinHidden fires on
				// every bind of it, rebinds included.
				pCheckinHolder.btnLocServices.setVisibility(View.GONE);
				listener.onPCheckinHidden();
				break;
			case 6:
				// spacer row, nothing to bind
				break;
			// Type 7 shows the location-off texts, and its button reports onEnableLocationClicked.
			case 7:
				HistoryNoLocationServiceHolder pCheckinHolder2 = (HistoryNoLocationServiceHolder) holder;
				pCheckinHolder2.tvPCheckinHeader.setText(R.string.history_passive_checkin_location_off_header);
				pCheckinHolder2.tvPCheckinBody.setText(R.string.history_passive_checkin_location_off_body);
				pCheckinHolder2.btnLocServices.setOnClickListener(view -> listener.onEnableLocationClicked());
				break;
			// Type 8 shows the prompt texts, and its button reports onSkipLocationClicked.
			// onPromptShown is called on every bind, including rebinds after scrolling.
			case 8:
				HistoryNoLocationServiceHolder pCheckinHolder3 = (HistoryNoLocationServiceHolder) holder;
				pCheckinHolder3.tvPCheckinHeader.setText(R.string.history_passive_checkin_location_prompt_header);
				pCheckinHolder3.tvPCheckinBody.setText(R.string.history_passive_checkin_location_prompt_body);
				pCheckinHolder3.btnLocServices.setOnClickListener(view -> listener.onSkipLocationClicked());
				listener.onPromptShown();
				break;
			default:
				throw new IllegalStateException("Unknown view type");
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The instanceof checks run in order and the first match wins; e.g. a CheckinViewModel
		// gives 1 and a SpacerItem gives 6. An item of any other class throws, so every class put
		// into the list needs a branch here and a case in both switches.
		FoursquareType item = getItem(position);
		int type;
		if (item instanceof CheckinViewModel) {
			type = 1;
		} else if (item instanceof ListHeaderItem) {
			type = 2;
		} else if (item instanceof FilterItem) {
			type = 3;
		} else if (item instanceof HistoryHeaderItem) {
			type = 0;
		} else if (item instanceof EmptyStateItem) {
			type = 5;
		} else if (item instanceof LocationServicesOffItem) {
			type = 7;
		} else if (item instanceof LocationPromptItem) {
			type = 8;
		} else if (item instanceof SpacerItem) {
			type = 6;
		} else {
			throw new IllegalArgumentException("Unknown view type: " + item);
		}
		return type;
	}

	/**
	 * Replaces the items and the position map together, so getListHeaderItem reads positions from the
	 * same list.
	 */
	public void setItems(List<FoursquareType> items, SparseArray<ListHeaderItem> positionItems) {
		setItems(items);
		this.positionItems = positionItems;
	}

	/**
	 * Same effect as the two-argument setItems, taking both the item list and the position map
	 * from the result.
	 */
	public void setItems(HistoryResult result) {
		setItems(result.items);
		this.positionItems = result.positionItems;
	}

	/**
	 * All eight animated views are set to alpha 0 first, so a rebound row replays from blank.
	 * Starts are staggered by 250 ms and each animation lasts 500 ms: town at 500, bubbles at 750,
	 * 1000, 1250 and 1500, arrow at 1750, and the card at 2000, so the whole sequence ends at 2500
	 * ms.
	 */
	private void bindPCheckin(HistoryAnimatedPCheckinHolder pCheckinHolder, EmptyStateItem pCheckinItem) {
		this.pCheckinHolder = pCheckinHolder;

		pCheckinHolder.ivTown.setAlpha(0);
		pCheckinHolder.ivBurgerBubble.setAlpha(0);
		pCheckinHolder.ivTagBubble.setAlpha(0);
		pCheckinHolder.ivCupcakeBubble.setAlpha(0);
		pCheckinHolder.ivPizzaBubble.setAlpha(0);
		pCheckinHolder.ivArrow.setAlpha(0);
		pCheckinHolder.ivPCheckinCard.setAlpha(0);
		pCheckinHolder.hvvPCheckin.setAlpha(0);

		animateFadeIn(pCheckinHolder.ivTown, 500, 500);
		animateBubble(pCheckinHolder.ivBurgerBubble, 750, 500);
		animateBubble(pCheckinHolder.ivTagBubble, 1000, 500);
		animateBubble(pCheckinHolder.ivCupcakeBubble, 1250, 500);
		animateBubble(pCheckinHolder.ivPizzaBubble, 1500, 500);
		animateFadeIn(pCheckinHolder.ivArrow, 1750, 500);

		// With an empty-state visit in the response, the venue view is filled with it and animated
		// while the image card is hidden; with no item, response or visit, the image card is shown
		// and animated instead.
		if (pCheckinItem != null && pCheckinItem.getResponse() != null && pCheckinItem.getResponse().getEmptyStateVisit() != null) {
			EmptyStateVisit visit = pCheckinItem.getResponse().getEmptyStateVisit();
			pCheckinHolder.hvvPCheckin.setModel(visit);
			pCheckinHolder.hvvPCheckin.setVisibility(View.VISIBLE);
			pCheckinHolder.ivPCheckinCard.setVisibility(View.GONE);
			animateCard(pCheckinHolder.hvvPCheckin, 2000, 500);
		} else {
			pCheckinHolder.hvvPCheckin.setVisibility(View.GONE);
			pCheckinHolder.ivPCheckinCard.setVisibility(View.VISIBLE);
			animateCard(pCheckinHolder.ivPCheckinCard, 2000, 500);
		}
	}

	/**
	 * The fade starts only after DimensionUtil.observeLayout emits for the view, and from then it
	 * fades alpha from 0 to 1 after the given delay.
	 */
	private void animateFadeIn(final View view, final int startDelay, final int duration) {
		DimensionUtil.observeLayout(view)
				.subscribe(laidOutView -> {
					ViewAnimator fadeIn = ViewAnimator.alpha(view, 0, 1)
							.setInterpolator(linearInterpolator)
							.setStartDelay(startDelay)
							.setDuration(duration);
					fadeIn.start();
				});
	}

	/**
	 * The view's height is read inside the subscriber, after the emission, so the bubble starts
	 * one view-height below its place and overshoots back to 0 while it fades in; e.g. an 80 px
	 * bubble rises from 80 px down.
	 */
	private void animateBubble(final View view, final int startDelay, final int duration) {
		DimensionUtil.observeLayout(view)
				.subscribe(laidOutView -> {
					ViewAnimator fadeIn = ViewAnimator.together(new ViewAnimator[]{
							ViewAnimator.alpha(view, 0, 1).setInterpolator(linearInterpolator),
							ViewAnimator.translateY(view, view.getHeight(), 0).setInterpolator(overshootInterpolator)
					})
							.setStartDelay(startDelay)
							.setDuration(duration);
					fadeIn.start();
				});
	}

	/**
	 * Alpha goes from 0 to 1 linearly while scale grows from half size to full with overshoot,
	 * both over the same delay and duration.
	 */
	private void animateCard(final View view, final int startDelay, final int duration) {
		DimensionUtil.observeLayout(view)
				.subscribe(laidOutView -> {
					ViewAnimator fadeIn = ViewAnimator.together(new ViewAnimator[]{
							ViewAnimator.alpha(view, 0, 1).setInterpolator(linearInterpolator),
							ViewAnimator.scale(view, 0.5f, 1).setInterpolator(overshootInterpolator)
					})
							.setStartDelay(startDelay)
							.setDuration(duration);
					fadeIn.start();
				});
	}

	/**
	 * Hides the button container, the texts and the arrow of the last bound row, and gives its
	 * venue view the primary callbacks that venue rows use.
	 */
	public void hidePCheckinViews() {
		if (pCheckinHolder != null) {
			pCheckinHolder.flButtonContainer.setVisibility(View.GONE);
			pCheckinHolder.tvPCheckinHeader.setVisibility(View.GONE);
			pCheckinHolder.tvPCheckinBody.setVisibility(View.GONE);
			pCheckinHolder.ivArrow.setVisibility(View.GONE);
			pCheckinHolder.hvvPCheckin.setCallbacks(primaryCallbacks);
		}
	}

	/**
	 * Only the venue view and the arrow are hidden; the image card keeps whatever visibility
	 * bindPCheckin gave it.
	 */
	public void hidePCheckinCard() {
		if (pCheckinHolder != null) {
			pCheckinHolder.hvvPCheckin.setVisibility(View.GONE);
			pCheckinHolder.ivArrow.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isStickyHeader(int position) {
		// Only ListHeaderItem rows, type 2, count as sticky headers.
		return 2 == getItemViewType(position);
	}

	@Override
	public void bindStickyHeader(RecyclerView.ViewHolder holder, int position) {
		// The header shown is the one mapped to this position in positionItems, not the item at
		// the position, so any row can show its section's header. With no entry the header view is
		// hidden, and holders of other classes are left as they are.
		if (holder instanceof HistoryListHeaderHolder) {
			HistoryListHeaderHolder listHeaderHolder = (HistoryListHeaderHolder) holder;
			ListHeaderItem headerListItem = getHistoryItem(position);
			if (headerListItem != null) {
				listHeaderHolder.bindItem(headerListItem);
				listHeaderHolder.itemView.setVisibility(View.VISIBLE);
			} else {
				listHeaderHolder.itemView.setVisibility(View.GONE);
			}
		}
	}

	public void decrementHeaderCount() {
		// Acts only when the first item is a HistoryHeaderItem: its second count goes down by one,
		// e.g. 5 to 4, and row 0 is redrawn to show it.
		if (getItemViewType(0) == 0) {
			HistoryHeaderItem header = (HistoryHeaderItem) getItem(0);
			header.setSecondCount(header.getSecondCount() - 1);
			notifyItemChanged(0);
		}

	}

	public ListHeaderItem getHistoryItem(int position) {
		// Positions outside 0 to getItemCount() - 1, or a missing map, give null; SparseArray.get
		// also gives null for a position with no entry.
		if (position >= 0
				&& position < getItemCount()
				&& positionItems != null) {
			return positionItems.get(position);
		}
		return null;
	}

	/**
	 * Implemented by the screen using this adapter: the click methods come from the filter bar and
	 * the location buttons, and onPCheckinHidden and onPromptShown fire when type 5 and type 8
	 * rows are bound.
	 */
	public interface Callbacks {
		void onUnratedFilterClicked();

		void onEnableLocationClicked();

		void onSkipLocationClicked();

		void onPCheckinHidden();

		void onPromptShown();
	}

	static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.uivUser) UserImageView uivUser;
		@BindView(R.id.tvLabel1) TextView tvLabel1;
		@BindView(R.id.tvLabel2) TextView tvLabel2;
		@BindView(R.id.tvDescription1) TextView tvDescription1;
		@BindView(R.id.tvDescription2) TextView tvDescription2;

		HistoryHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class HistoryFilterBarHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tvUnratedFilter) TextView tvUnratedFilter;
		@BindView(R.id.tvUnratedLabel) TextView tvUnratedLabel;

		public HistoryFilterBarHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(Context context, FilterItem item, NewHistoryRecyclerAdapter.Callbacks listener) {
			// Filter type 0 shows the specials texts and 1 the unrated texts; any other value
			// leaves the texts the recycled view already had, though the click listener is set in
			// every case.
			if (item.getFilterType() == 0) {
				tvUnratedFilter.setText(context.getString(R.string.history_filter_specials_button_text));
				tvUnratedLabel.setText(context.getString(R.string.history_filter_specials_label_text));
			} else if (item.getFilterType() == 1) {
				tvUnratedFilter.setText(context.getString(R.string.history_filter_button_text));
				tvUnratedLabel.setText(context.getString(R.string.history_filter_label_text));
			}
			tvUnratedFilter.setOnClickListener(view -> listener.onUnratedFilterClicked());
		}
	}

	public static class HistoryListHeaderHolder extends RecyclerView.ViewHolder {

		public HistoryListHeaderHolder(View itemView) {
			super(itemView);
		}

		public void bindItem(ListHeaderItem item) {
			// The title view is looked up on each bind, and a null title leaves the previous text
			// in place.
			if (item.getTitle() != null) {
				TextView tvTitle = (TextView) itemView.findViewById(R.id.tvListHeaderTitle);
				tvTitle.setText(item.getTitle());
			}
		}
	}

	static class HistoryEmptyHolder extends RecyclerView.ViewHolder {

		public HistoryEmptyHolder(View itemView) {
			super(itemView);
		}
	}

	static class HistoryNoLocationServiceHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tvPCheckinHeader) TextView tvPCheckinHeader;
		@BindView(R.id.tvPCheckinBody) TextView tvPCheckinBody;
		@BindView(R.id.btnLocServices) Button btnLocServices;

		HistoryNoLocationServiceHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class HistoryAnimatedPCheckinHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.ivTown) ImageView ivTown;
		@BindView(R.id.ivBurgerBubble) ImageView ivBurgerBubble;
		@BindView(R.id.ivCupcakeBubble) ImageView ivCupcakeBubble;
		@BindView(R.id.ivPizzaBubble) ImageView ivPizzaBubble;
		@BindView(R.id.ivTagBubble) ImageView ivTagBubble;
		@BindView(R.id.ivPCheckinCard) ImageView ivPCheckinCard;
		@BindView(R.id.ivArrow) ImageView ivArrow;
		@BindView(R.id.tvPCheckinHeader) TextView tvPCheckinHeader;
		@BindView(R.id.tvPCheckinBody) TextView tvPCheckinBody;
		@BindView(R.id.btnLocServices) Button btnLocServices;
		@BindView(R.id.hvvPCheckin) NewHistoryVenueView hvvPCheckin;
		@BindView(R.id.flButtonContainer) FrameLayout flButtonContainer;

		HistoryAnimatedPCheckinHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Equality and hash code depend only on the response, two items with null responses being
	 * equal.
	 */
	public static class EmptyStateItem implements FoursquareType {
		private HistorySearchResponse response;

		public EmptyStateItem(HistorySearchResponse response) {
			this.response = response;
		}

		public HistorySearchResponse getResponse() {
			return response;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			EmptyStateItem that = (EmptyStateItem) o;

			return response != null ? response.equals(that.response) : that.response == null;

		}

		@Override
		public int hashCode() {
			return response != null ? response.hashCode() : 0;
		}
	}

	/**
	 * This class, LocationPromptItem and SpacerItem carry no data: getItemViewType picks their row
	 * type from the class alone.
	 */
	public static class LocationServicesOffItem implements FoursquareType {

	}

	public static class LocationPromptItem implements FoursquareType {

	}

	public static class SpacerItem implements FoursquareType {

	}

	/**
	 * The inflated item view is itself the NewHistoryVenueView, cast once in the constructor; the
	 * setters skip the call while it is null.
	 */
	private class VenueViewHolder extends RecyclerView.ViewHolder {

		NewHistoryVenueView venueView;

		public VenueViewHolder(View itemView) {
			super(itemView);
			this.venueView = (NewHistoryVenueView) itemView;
		}

		public void setModel(CheckinViewModel model) {
			if (venueView != null) {
				venueView.setModel(model);
			}
		}

		public void setCallbacks(NewHistoryVenueView.ClickCallbacks callbacks) {
			if (venueView != null) {
				venueView.setCallbacks(callbacks);
			}
		}
	}
}
