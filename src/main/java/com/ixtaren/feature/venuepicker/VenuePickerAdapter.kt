/*
 * Turns a venue search result into the rows of a picker list and keeps the list in step with new
 * results. updateVenues cancels any pending build, then on an IO thread buildItems lays out
 * section headers, venues, the optional geo venue, an empty-state block when no rows were produced
 * and a closing add-venue footer, and diffs that against the current list. Back on the main
 * thread, applyDiffResult swaps in the new list, dispatches the diff and tells the listener.
 * getItemViewType and onCreateViewHolder share VenuePickerViewType ordinals as view type ids, and
 * onBindViewHolder casts each row to the item class that buildItems pairs with its holder.
 */
package com.ixtaren.feature.venuepicker

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import baseadapter.FragmentRecyclerAdapter
import com.ixtaren.common.app.ItemList
import com.ixtaren.common.app.LoadingFooterViewHolder
import com.ixtaren.common.app.PhotoGalleryItem
import com.ixtaren.common.app.ViewTypeProvider
import com.ixtaren.feature.venuepicker.view.PickerVenueView
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueSearch
import listutil.takeIfNotEmpty
import pickerbinding.AddVenueFooterBinding
import pickerbinding.EmptyStateBinding
import pickerbinding.PickerVenueBinding
import pickerbinding.SubvenueHeaderBinding
import pickerui.AddVenueFooterViewHolder
import pickerui.EmptyStateViewHolder
import pickerui.PickerVenueViewHolder
import pickerui.SubvenueHeaderViewHolder
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rxutil.observeOnMainThread

class VenuePickerAdapter(
    fragment: Fragment,
    private val listener: Listener
) : FragmentRecyclerAdapter<ItemList<VenuePickerViewType>, RecyclerView.ViewHolder>(fragment) {

    /**
     * Pending list build. It is replaced on each updateVenues call, so only the latest result
     * reaches the adapter.
     */
    private var subscription: Subscription? = null

    /**
     * Handed to each EmptyStateViewHolder when it is created, so a change made through
     * setEmptyStateIndex reaches only holders created after it.
     */
    private var emptyStateIndex: Int? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddVenueFooterViewHolder -> {
                holder.bind { listener.onAddVenueClicked() }
            }
            is EmptyStateViewHolder -> {
                holder.bind({ listener.onTryAgainClicked() }) { listener.onEmptyStateImpression() }
            }
            is SubvenueHeaderViewHolder -> {
                // The cast holds because buildItems gives the SUBVENUE_HEADER view type only to
                // SubvenueHeaderItem rows.
                val item = getItem(position) as SubvenueHeaderItem
                holder.bind(item.getTitle())
            }
            is PickerVenueViewHolder -> {
                val item = getItem(position) as VenueItem
                // The geo venue row shows its neighborhood and rows inside a section are
                // highlighted. A tap on the venue selects it, and a tap on its options reports the
                // venue with the position handed back by the view.
                val config = PickerVenueView.PickerConfig().apply {
                    setVenue(item.getVenue())
                    withPosition(position)
                    withNeighborhood(item.isGeoVenue())
                    withHighlighted(item.isSubvenue())
                    withDetails(true)
                    withOptions(true)
                    withVenueClickAction { venue -> listener.onVenueSelected(venue) }
                    withVenueOptionsClickAction { venue, position ->
                        listener.onVenueClicked(venue, position)
                    }
                }
                holder.bind(config)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the ordinal returned by getItemViewType, so indexing values() gives back the
        // same entry.
        val vh = when (VenuePickerViewType.values()[viewType]) {
            VenuePickerViewType.ADD_VENUE_FOOTER ->
                AddVenueFooterViewHolder(AddVenueFooterBinding.inflate(layoutInflater, parent, false))
            VenuePickerViewType.EMPTY_STATE ->
                EmptyStateViewHolder(emptyStateIndex, EmptyStateBinding.inflate(layoutInflater, parent, false))
            VenuePickerViewType.GREY_PADDING ->
                LoadingFooterViewHolder(layoutInflater.inflate(R.layout.list_item_picker_grey_padding, parent, false))
            VenuePickerViewType.SUBVENUE_HEADER ->
                SubvenueHeaderViewHolder(SubvenueHeaderBinding.inflate(layoutInflater, parent, false))
            VenuePickerViewType.VENUE ->
                PickerVenueViewHolder(PickerVenueBinding.inflate(layoutInflater, parent, false))
        }
        return vh
    }

    fun updateVenues(venues: List<Venue>, geoVenue: Venue?, sections: Set<VenueSearch.VenueSearchSection>) {
        // Cancels the previous build so that a slower, earlier result cannot overwrite a newer
        // one.
        subscription?.unsubscribe()
        // defer delays buildItems, including the diff calculation, until subscription, so it runs
        // on the IO scheduler rather than on the caller's thread. The result is applied on the
        // main thread.
        subscription = Observable.defer { buildItems(venues, geoVenue, this, sections) }
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
            .subscribe { applyDiffResult(this, it) }
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type id and is decoded again in onCreateViewHolder.
        return getItem(position).getViewType().ordinal
    }

    fun setEmptyStateIndex(index: Int?) {
        emptyStateIndex = index
    }

    enum class VenuePickerViewType : ViewTypeProvider {
        ADD_VENUE_FOOTER,
        EMPTY_STATE,
        GREY_PADDING,
        SUBVENUE_HEADER,
        VENUE
    }

    /**
     * Row for one venue. subvenue marks a venue inside a search section and geoVenue marks the
     * inserted geo venue. Equality covers all three fields, which is what areContentsTheSame
     * compares.
     */
    private class VenueItem(
        private val venue: Venue,
        private val subvenue: Boolean = false,
        private val geoVenue: Boolean = false
    ) : ItemList<VenuePickerViewType> {

        override fun getViewType(): VenuePickerViewType = VenuePickerViewType.VENUE

        fun getVenue(): Venue = venue
        fun isGeoVenue(): Boolean = geoVenue
        fun isSubvenue(): Boolean = subvenue

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VenueItem) return false
            return other.venue == this.venue && other.subvenue == this.subvenue && other.geoVenue == this.geoVenue
        }

        override fun hashCode(): Int {
            return (venue.hashCode() * 31 + subvenue.hashCode()) * 31 + geoVenue.hashCode()
        }

        override fun toString(): String =
            "VenueRVItem(venue=$venue, isSubvenue=$subvenue, isGeoVenue=$geoVenue)"
    }

    private class SubvenueHeaderItem(private val title: String) : ItemList<VenuePickerViewType> {

        override fun getViewType(): VenuePickerViewType = VenuePickerViewType.SUBVENUE_HEADER
        fun getTitle(): String = title

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubvenueHeaderItem) return false
            return other.title == this.title
        }

        override fun hashCode(): Int = title.hashCode()

        override fun toString(): String = "SubvenueHeaderRVItem(title=$title)"
    }

    private class VenueDiffCallback(
        private val oldItems: List<ItemList<VenuePickerViewType>>?,
        private val newItems: List<ItemList<VenuePickerViewType>>?
    ) : DiffUtil.Callback() {

        /**
         * VenueItems match by venue id alone. A venue whose data or flags change is therefore
         * treated as the same row with new contents rather than as a removal plus an insertion.
         * Other rows match by equality.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.get(oldItemPosition)
            val newItem = newItems?.get(newItemPosition)
            return if (oldItem is VenueItem && newItem is VenueItem) {
                oldItem.getVenue().id == newItem.getVenue().id
            } else {
                oldItem == newItem
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.get(oldItemPosition)
            val newItem = newItems?.get(newItemPosition)
            return oldItem == newItem
        }

        /**
         * A null list counts as empty.
         */
        override fun getNewListSize(): Int = newItems?.size ?: 0
        override fun getOldListSize(): Int = oldItems?.size ?: 0
    }

    interface Listener {

        /**
         * The Add Venue button at the bottom of the list has been clicked
         */
        fun onAddVenueClicked()

        /**
         * A venue in the list has been clicked, together with a position
         * @param venue the venue that was clicked
         * @param position the position passed along by the venue view
         */
        fun onVenueClicked(venue: Venue, position: Int)

        /**
         * The data being displayed in the list has been updated
         */
        fun onDataUpdated()

        /**
         * The Empty State has appeared on screen.
         */
        fun onEmptyStateImpression()

        /**
         * The Try Again button in the Empty State has been clicked
         */
        fun onTryAgainClicked()

        /**
         * A venue has been selected from the list
         * @param venue the venue that was selected
         */
        fun onVenueSelected(venue: Venue)
    }

    companion object {

        /**
         * Builds the full row list and its diff against the adapter's current list. The geo venue
         * is inserted before the empty-state block and footer are added, so its position is
         * counted only among venue and header rows.
         */
        private fun buildItems(
            venues: List<Venue>,
            geoVenue: Venue?,
            adapter: VenuePickerAdapter,
            sections: Set<VenueSearch.VenueSearchSection>
        ): Observable<Pair<List<ItemList<VenuePickerViewType>>, DiffUtil.DiffResult>> {
            val items = ArrayList<ItemList<VenuePickerViewType>>()

            // construct the list with each section's header in front of the section's first venue
            venues.takeIfNotEmpty()?.apply {
                venues.forEachIndexed { index, venue ->
                    val section = sections
                        .firstOrNull { it.containsIndex(index) }
                    section?.run {
                        if (section.getStartIndex() == index) {
                            items.add(SubvenueHeaderItem(section.getTitle().getText()))
                        }
                    }
                    items.add(VenueItem(venue, section != null))
                }
            }

            geoVenue?.apply {
                // Places the geo venue right after the venue with the highest section end index,
                // converted to a row index by adding the headers placed up to that venue. Example:
                // sections covering 0..1 and 2..4 with six venues give the rows header, v0, v1,
                // header, v2, v3, v4, v5. The highest end is 4, and headers start at indices 0 and
                // 2, so the position is 4+1+2=7, just before v5. With no sections the position is
                // 1 (after the first venue), or 0 when there are no rows.
                val position = sections
                    .maxByOrNull { it.getEndIndex() }
                    ?.getEndIndex()
                    ?.let { index ->
                        index + 1 + (0..index).count { i ->
                            i < venues.size && sections.firstOrNull { it.containsIndex(i) }?.getStartIndex() == i
                        }
                    }
                    ?: if (items.isEmpty()) 0 else 1

                // A position at or beyond the current row count leaves the geo venue out.
                if (position < items.size) {
                    items.add(position, VenueItem(this, false, true))
                }
            }

            // Only reached when there are no venue rows. The empty state then sits between two
            // grey padding rows.
            if (items.isEmpty()) {
                items.add(PhotoGalleryItem(VenuePickerViewType.GREY_PADDING, null))
                items.add(PhotoGalleryItem(VenuePickerViewType.EMPTY_STATE, null))
                items.add(PhotoGalleryItem(VenuePickerViewType.GREY_PADDING, null))
            }

            // The footer is always the last row, including after the empty-state block.
            items.add(PhotoGalleryItem(VenuePickerViewType.ADD_VENUE_FOOTER, null))

            // The current list is read here, on the worker thread, as the old side of the diff.
            val oldItems = adapter.list
            val diffResult = DiffUtil.calculateDiff(VenueDiffCallback(oldItems, items))

            return Observable.just(Pair(items, diffResult))
        }

        private fun applyDiffResult(
            adapter: VenuePickerAdapter,
            pair: Pair<List<ItemList<VenuePickerViewType>>, DiffUtil.DiffResult>
        ) {
            val items = pair.first
            val diffResult = pair.second
            // The list is swapped in before the diff is dispatched, so the adapter's item count
            // and positions match the updates it reports.
            adapter.list = items
            diffResult.dispatchUpdatesTo(adapter)
            adapter.listener.onDataUpdated()
        }
    }
}
