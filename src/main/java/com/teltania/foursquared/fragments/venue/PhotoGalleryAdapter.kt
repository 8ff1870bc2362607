/*
 * Shows a venue photo gallery in a RecyclerView: a filter pile, a sort bar, a highlights block,
 * rows of three photos in three layouts, and loading, empty, blacklist-empty and error states.
 * Callers build a list of ViewItem and pass it to submitItems. That diffs the new list against the
 * current one through ItemDiffCallback, swaps it in, and records the selected filter id for the
 * highlights row. Each item's ViewType ordinal serves as the RecyclerView view type, and
 * onCreateViewHolder turns it back into the enum to pick a ViewHolder subclass. onBindViewHolder
 * hands the adapter's listeners to each holder, so filterPileCallback, which is lateinit, must be
 * assigned before any filter pile or highlights row binds.
 */
package com.teltania.foursquared.fragments.venue

import adapter.BaseFragmentAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixtaren.common.app.PhotoGalleryItem
import com.ixtaren.common.app.ViewTypeProvider
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse.Filter
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.BlacklistEmptyViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.EmptyStateViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.ErrorViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.FilterPileViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.FilterSortViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.HighlightsViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.LargeLeftViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.LargeRightViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.LoadingViewHolder
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewHolder.OneRowViewHolder
import com.teltania.foursquared.ui.photos.PhotoGalleryViewModel
import compat.colorCompat
import compat.drawableCompat
import databinding.EmptyStateBinding
import databinding.ErrorBinding
import databinding.FilterSortBinding
import databinding.HighlightRowBinding
import databinding.HighlightsBinding
import databinding.LargeLeftBinding
import databinding.LargeRightBinding
import databinding.OneRowBinding
import diff.KeyDiffCallback
import extensions.dpToPx
import extensions.setVisible
import extensions.toAny
import tracking.DebugInfo

/**
 * Adapter whose items are ViewItem subclasses and whose holders are the sealed ViewHolder
 * subclasses; getItem results are cast to the item class that matches the holder type chosen for
 * that position.
 */
@Suppress("UNCHECKED_CAST")
class PhotoGalleryAdapter(fragment: Fragment) : BaseFragmentAdapter<PhotoGalleryAdapter.ViewItem<*>, PhotoGalleryAdapter.ViewHolder>(fragment) {

    companion object {
        const val MAX_GRID_SPAN = 8
        /**
         * Number of photos per photo row; it matches the three slots of ThreePhotos and is used to
         * turn a row position into per-photo positions for logging.
         */
        val PHOTOS_PER_ITEM = 3
    }

    private val context: Context = requireContext()
    /**
     * Decides which row counts as the bottom photo row in onBindViewHolder; while true, the last
     * row is taken to be the loading footer.
     */
    private var hasLoadingFooter = true
    /**
     * Copied from the first FilterPile item on each submitItems, or null when the list has none;
     * the highlights row compares it with each highlight id to mark the selected one.
     */
    private var selectedFilterId: String? = null
    private var photoClickListener: ((Photo) -> Unit)? = null
    /**
     * lateinit, so binding a filter pile or highlights row before it is assigned throws.
     */
    lateinit var filterPileCallback: PhotoFilterPileView.Callback
    var filterSortListener: (FiltersPileSortView.FilterSortMode) -> Unit = { }
    /**
     * Receives the state to move to when the empty-state or error action button is tapped.
     */
    var viewModelListener: (PhotoGalleryViewModel.ViewState) -> Unit = { }
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; it is used only
     * to read and restore the scroll position in submitItems.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The enum ordinal is the view type, and onCreateViewHolder indexes ViewType.values() with it,
     * so both sides follow the same enum order.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position).type as ViewType).ordinal

    fun setPhotoClickListener(listener: ((Photo) -> Unit)?) {
        photoClickListener = listener
    }

    /**
     * Replaces the shown list with items, animating the changes found by the diff.
     */
    fun submitItems(items: List<ViewItem<*>>) {
        // True only when a RecyclerView is attached and scrolled exactly to the top; with no
        // RecyclerView it is false and the scroll position is left alone.
        val autoScrollToTop = recyclerView?.let {
            it.computeVerticalScrollOffset() == 0
        } ?: false

        selectedFilterId = items.filterIsInstance<ViewItem.FilterPile>().firstOrNull()?.selectedFilterId
        // The diff runs against currentItems() before replaceItems, so old and new lists are both
        // available to ItemDiffCallback.
        DiffUtil.calculateDiff(ItemDiffCallback(currentItems(), items)).dispatchUpdatesTo(this)
        this.replaceItems(items)

        // Keeps a list that was at the top pinned there after the updates, for example when new
        // rows are inserted above the old first row.
        if (autoScrollToTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Builds the holder for a view type. The when covers every ViewType, so adding an enum value
     * needs a new branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolderType = ViewType.values()[viewType]
        val viewHolder = when (viewHolderType) {
            ViewType.VIEW_LARGE_LEFT -> LargeLeftViewHolder(layoutInflater().inflate(R.layout.list_item_tile_large_left, parent, false))
            ViewType.VIEW_ONE_ROW -> OneRowViewHolder(layoutInflater().inflate(R.layout.list_item_tile_one_row, parent, false))
            ViewType.VIEW_LARGE_RIGHT -> LargeRightViewHolder(layoutInflater().inflate(R.layout.list_item_tile_large_right, parent, false))
            ViewType.VIEW_LOADING -> LoadingViewHolder(layoutInflater(), parent)
            ViewType.VIEW_EMPTY_STATE -> EmptyStateViewHolder(layoutInflater().inflate(R.layout.view_empty_state_compact, parent, false))
            ViewType.VIEW_BLACKLIST_EMPTY_STATE -> BlacklistEmptyViewHolder(layoutInflater(), parent)
            ViewType.VIEW_ERROR -> ErrorViewHolder(layoutInflater().inflate(R.layout.view_error_state_compact, parent, false))
            // The filter pile holder builds its own PhotoFilterPileView from the host context
            // instead of inflating a layout.
            ViewType.VIEW_PHOTO_FILTER_PILE -> FilterPileViewHolder(hostContext)
            ViewType.VIEW_HIGHLIGHTS -> HighlightsViewHolder(layoutInflater().inflate(R.layout.list_item_photo_gallery_highlights, parent, false))
            ViewType.VIEW_PHOTO_FILTER_SORT -> FilterSortViewHolder(layoutInflater().inflate(R.layout.list_item_photo_filter_sort, parent, false))
        }
        // Every holder gets the Glide manager here; glide is lateinit in ViewHolder, and bindPhoto
        // would throw without it.
        viewHolder.glide = glideManager()
        return viewHolder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With a loading footer the last photo row sits one above the last position, otherwise it
        // is the last position. Example: 6 items with a footer gives a bottom row at position 4,
        // and without one at position 5.
        val bottomRowPositionShift = if (hasLoadingFooter) 2 else 1
        val isBottomRow = position == itemCount - bottomRowPositionShift
        // The when is used as an expression through toAny, so the compiler requires a branch for
        // every ViewHolder subclass.
        when (holder) {
            is LargeLeftViewHolder -> holder.bindThreePhotos((getItem(position) as ViewItem.ThreePhotos).item, isBottomRow, photoClickListener)
            is LargeRightViewHolder -> holder.bindThreePhotos((getItem(position) as ViewItem.ThreePhotos).item, isBottomRow, photoClickListener)
            is OneRowViewHolder -> holder.bindThreePhotos((getItem(position) as ViewItem.ThreePhotos).item, isBottomRow, photoClickListener)
            is EmptyStateViewHolder -> holder.bindOnClick { viewModelListener(PhotoGalleryViewModel.ViewState.Loading) }
            is ErrorViewHolder -> holder.bindOnClick { viewModelListener(PhotoGalleryViewModel.ViewState.Error) }
            is FilterPileViewHolder -> {
                // The FilterPile item itself goes to the holder, and its callback writes the
                // chosen filter id back into this item.
                val filterPile = getItem(position) as ViewItem.FilterPile
                holder.bindFilterPile(filterPile, filterPileCallback)
            }
            is FilterSortViewHolder -> {
                // Only the listener is set on bind; the sort options are set once when the holder
                // is created.
                holder.setOnSortSelected(filterSortListener)
            }
            is HighlightsViewHolder -> holder.bindHighlights((getItem(position) as ViewItem.ViewHighlights).item, selectedFilterId, filterPileCallback)
            is BlacklistEmptyViewHolder, is LoadingViewHolder -> Unit
        }.toAny()
    }

    /**
     * Pairs each item with the ViewType that decides its holder; the single-instance states are
     * objects, so each appears at most as one shared instance.
     */
    sealed class ViewItem<T>(type: ViewType, item: T) : PhotoGalleryItem<ViewType, T>(type, item) {
        /**
         * The view type is passed in, so the same photo data can be shown as large-left, one-row
         * or large-right.
         */
        class ThreePhotos(viewType: ViewType, item: PhotoGalleryAdapter.ThreePhotos) : ViewItem<PhotoGalleryAdapter.ThreePhotos>(viewType, item)

        class ViewHighlights(items: List<Filter>) : ViewItem<List<Filter>>(ViewType.VIEW_HIGHLIGHTS, items)

        /**
         * selectedFilterId is mutable because the filter pile callback updates it when the user
         * picks a filter.
         */
        class FilterPile(
            item: List<Filter>,
            var selectedFilterId: String?,
            val isExpanded: Boolean,
            val selectedIndex: Int
        ) : ViewItem<List<Filter>>(ViewType.VIEW_PHOTO_FILTER_PILE, item)
        object FilterSortItem : ViewItem<Unit>(ViewType.VIEW_PHOTO_FILTER_SORT, Unit)
        object LoadingItem : ViewItem<Unit>(ViewType.VIEW_LOADING, Unit)
        object EmptyStateItem : ViewItem<Unit>(ViewType.VIEW_EMPTY_STATE, Unit)
        object BlacklistEmptyStateItem : ViewItem<Unit>(ViewType.VIEW_BLACKLIST_EMPTY_STATE, Unit)
        object ErrorItem : ViewItem<Unit>(ViewType.VIEW_ERROR, Unit)
    }

    /**
     * Up to three photos shown together in one list row.
     */
    data class ThreePhotos(
        val photo1: Photo?,
        val photo2: Photo?,
        val photo3: Photo?
    ) : FoursquareType {

        /**
         * Fixed order that matches the three slots of a row; missing photos stay as null entries,
         * so the size is always three.
         */
        val photos: List<Photo?> = listOf(photo1, photo2, photo3)
    }

    /**
     * Ordinals are the RecyclerView view types, so the order matters only within one run, as long
     * as getItemViewType and onCreateViewHolder both use it.
     */
    enum class ViewType : ViewTypeProvider {
        VIEW_PHOTO_FILTER_PILE,
        VIEW_PHOTO_FILTER_SORT,
        VIEW_LARGE_LEFT,
        VIEW_ONE_ROW,
        VIEW_LARGE_RIGHT,
        VIEW_HIGHLIGHTS,
        VIEW_EMPTY_STATE,
        VIEW_BLACKLIST_EMPTY_STATE,
        VIEW_LOADING,
        VIEW_ERROR;
    }

    /**
     * Base for all holders in this adapter; every holder carries the Glide manager that
     * onCreateViewHolder assigns.
     */
    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val actionLogger = ActionLogger.get()
        lateinit var glide: RequestManager

        /**
         * Loads one photo into imageView and optionally makes it clickable. position, when given,
         * is used for impression and click logging.
         */
        protected fun bindPhoto(photo: Photo?, imageView: ImageView, position: Int? = null, listener: ((Photo) -> Unit)? = null) {
            // Holders are recycled, so the previous image and click handler are cleared before
            // anything else; a null photo therefore leaves an empty, non-clickable slot.
            imageView.setImageDrawable(null)
            imageView.setOnClickListener(null)
            imageView.isClickable = false

            if (photo == null) {
                return
            }

            // Only photo rows pass a position, so highlight thumbnails bind without logging
            // impressions.
            position?.let { actionLogger.log(DebugInfo.Events.photoImpression(photo.id, position)) }

            // A light grey placeholder is shown while the image loads.
            val photoPlaceholderColor = itemView.context.colorCompat(com.ixtaren.common.R.color.batman_light_grey)
            glide.load(photo)
                .Z(ColorDrawable(photoPlaceholderColor))
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.c)
                .into(imageView)

            // Without a listener the view stays non-clickable, as set by the reset above.
            if (listener != null) {
                // The click logs with the same position as the impression, then forwards the
                // photo.
                imageView.setOnClickListener {
                    position?.let { actionLogger.log(DebugInfo.Events.photoClick(photo.id, position)) }

                    listener(photo)
                }
            }
        }

        class LargeLeftViewHolder(root: View) : ViewHolder(root) {
            private val binding: LargeLeftBinding = LargeLeftBinding.bind(root)

            fun bindThreePhotos(threePhotos: ThreePhotos, isBottomRow: Boolean, listener: ((Photo) -> Unit)?) {
                binding.llBottomMarginLargeLeft.setVisible(isBottomRow)
                // Each row covers three photo positions. Example: a row at adapterPosition 4 logs
                // photos 12, 13 and 14. adapterPosition counts every row above, including filter
                // and highlight rows.
                val startPosition = adapterPosition * PHOTOS_PER_ITEM

                bindPhoto(threePhotos.photo1, binding.ivLargeLeft, startPosition, listener)
                bindPhoto(threePhotos.photo2, binding.ivTopRight, startPosition + 1, listener)
                bindPhoto(threePhotos.photo3, binding.ivBottomRight, startPosition + 2, listener)
            }
        }

        class LargeRightViewHolder(root: View) : ViewHolder(root) {
            private val binding: LargeRightBinding = LargeRightBinding.bind(root)

            fun bindThreePhotos(threePhotos: ThreePhotos, isBottomRow: Boolean, listener: ((Photo) -> Unit)?) {
                binding.llBottomMarginLargeRight.setVisible(isBottomRow)
                val startPosition = adapterPosition * PHOTOS_PER_ITEM

                bindPhoto(threePhotos.photo1, binding.ivTopLeft, startPosition, listener)
                bindPhoto(threePhotos.photo2, binding.ivBottomLeft, startPosition + 1, listener)
                bindPhoto(threePhotos.photo3, binding.ivLargeRight, startPosition + 2, listener)
            }
        }

        class OneRowViewHolder(root: View) : ViewHolder(root) {
            private val binding: OneRowBinding = OneRowBinding.bind(root)

            fun bindThreePhotos(threePhotos: ThreePhotos, isBottomRow: Boolean, listener: ((Photo) -> Unit)?) {
                binding.llBottomMarginOneRow.setVisible(isBottomRow)
                val startPosition = adapterPosition * PHOTOS_PER_ITEM

                bindPhoto(threePhotos.photo1, binding.ivFirst, startPosition, listener)
                bindPhoto(threePhotos.photo2, binding.ivSecond, startPosition + 1, listener)
                bindPhoto(threePhotos.photo3, binding.ivThird, startPosition + 2, listener)
            }
        }

        class HighlightsViewHolder(root: View) : ViewHolder(root) {
            private val binding: HighlightsBinding = HighlightsBinding.bind(root)
            /**
             * Always three row bindings; the bind code fills at most this many highlights.
             */
            private val rows = listOf(
                binding.firstHighlight,
                binding.secondHighlight,
                binding.thirdHighlight
            )

            /**
             * Runs once per holder. Each of the four thumbnails in a row gets a 3 dp radius and a
             * different one of the four corner flags.
             */
            init {
                for (row in rows) {
                    val radius = 3.dpToPx()
                    row.rcivTopLeft.setCornerRadius(radius)
                    row.rcivTopLeft.setCorners(true, false, false, false)
                    row.rcivTopRight.setCornerRadius(radius)
                    row.rcivTopRight.setCorners(false, true, false, false)
                    row.rcivBottomLeft.setCornerRadius(radius)
                    row.rcivBottomLeft.setCorners(false, false, true, false)
                    row.rcivBottomRight.setCornerRadius(radius)
                    row.rcivBottomRight.setCorners(false, false, false, true)
                }
            }

            /**
             * Selected rows get the grey selectable background, the check icon and blue title and
             * count. Unselected rows get a transparent background, a dark grey title and a medium
             * grey count.
             */
            private fun HighlightRowBinding.updateHighlightSelection(isSelected: Boolean) {
                with(root.context) {
                    container.background = drawableCompat(if (isSelected) R.drawable.view_rounded_grey_selectable else com.ixtaren.feature.venuepicker.R.drawable.transparent)
                    ivSelected.setVisible(isSelected)
                    titleText.setTextColor(colorCompat(if (isSelected) com.ixtaren.feature.venuepicker.R.color.batman_blue else com.ixtaren.feature.venuepicker.R.color.batman_dark_grey))
                    countText.setTextColor(colorCompat(if (!isSelected) com.ixtaren.common.R.color.batman_medium_grey else com.ixtaren.feature.venuepicker.R.color.batman_blue))
                }
            }

            /**
             * Fills each row from one highlight: up to four thumbnails, the title, the count and
             * the selection state.
             */
            fun bindHighlights(highlights: List<Filter>, selectedFilterId: String?, filterPileCallback: PhotoFilterPileView.Callback) {
                // zip stops at the shorter list, so with fewer than three highlights the remaining
                // rows are not touched by this bind.
                rows.zip(highlights.take(3)).forEach { (row, highlight) ->
                    val thumbnails = highlight.thumbnails

                    // getOrNull returns null for missing thumbnails, and bindPhoto then leaves
                    // that slot blank; a highlight with two thumbnails blanks the bottom pair.
                    bindPhoto(thumbnails.getOrNull(0), row.rcivTopLeft)
                    bindPhoto(thumbnails.getOrNull(1), row.rcivTopRight)
                    bindPhoto(thumbnails.getOrNull(2), row.rcivBottomLeft)
                    bindPhoto(thumbnails.getOrNull(3), row.rcivBottomRight)

                    row.titleText.text = highlight.text
                    row.countText.text = highlight.count.toString()

                    // A row counts as selected only when a filter id is set and equals this
                    // highlight's id, so a null id selects none.
                    val isSelected = selectedFilterId != null && selectedFilterId == highlight.id
                    // The click captures isSelected from this bind, so repeated taps before the
                    // next bind all show the same flipped state.
                    row.root.setOnClickListener {
                        onHighlightClicked(row, isSelected, filterPileCallback, highlight)
                    }
                    row.updateHighlightSelection(isSelected)
                }
            }

            /**
             * Logs the tap, flips the row's look at once and forwards the highlight as the chosen
             * filter.
             */
            private fun onHighlightClicked(
                row: HighlightRowBinding,
                isSelected: Boolean,
                filterPileCallback: PhotoFilterPileView.Callback,
                highlight: Filter
            ) {
                ActionLogger.get().log(DebugInfo.Events.highlightClick())
                // The row is redrawn here without waiting for a new list; the next submitItems
                // rebinds it from selectedFilterId.
                row.updateHighlightSelection(!isSelected)
                filterPileCallback.onFilterSelected(highlight)
            }
        }

        class FilterSortViewHolder(root: View) : ViewHolder(root) {
            private val binding: FilterSortBinding = FilterSortBinding.bind(root)

            /**
             * The two sort modes are set once, when the holder is created.
             */
            init {
                binding.filtersPileSortView.setElements(
                    listOf(
                        FiltersPileSortView.FilterSortMode.RELEVANCE,
                        FiltersPileSortView.FilterSortMode.RECENT
                    )
                )
            }

            fun setOnSortSelected(listener: (FiltersPileSortView.FilterSortMode) -> Unit) {
                binding.filtersPileSortView.setOnSelected(listener)
            }
        }

        /**
         * Its itemView is the PhotoFilterPileView itself, which is why bindFilterPile can cast
         * itemView.
         */
        class FilterPileViewHolder(context: Context) : ViewHolder(PhotoFilterPileView(context)) {
            fun bindFilterPile(filterPile: ViewItem.FilterPile, filterPileCallback: PhotoFilterPileView.Callback) {
                (itemView as PhotoFilterPileView).apply {
                    setFilters(filterPile.item, filterPile.selectedIndex)
                    setExpanded(filterPile.isExpanded)
                    setSelectedFilter(filterPile.selectedFilterId)
                    // A fresh wrapper callback on every bind forwards expand, collapse and
                    // selection to the adapter-level callback.
                    setCallback(object : PhotoFilterPileView.Callback {
                        override fun onExpand() {
                            filterPileCallback.onExpand()
                        }

                        override fun onCollapse() {
                            filterPileCallback.onCollapse()
                        }

                        override fun onFilterSelected(filter: Filter?) {
                            // Writing the id into the bound item means a later diff compares
                            // against the chosen filter, because getContentKeys reads
                            // selectedFilterId.
                            filterPile.selectedFilterId = filter?.id
                            filterPileCallback.onFilterSelected(filter)
                        }
                    })
                }
            }
        }

        /**
         * The action button asks the view model listener to load again.
         */
        class EmptyStateViewHolder(root: View) : ViewHolder(root) {
            private val binding: EmptyStateBinding = EmptyStateBinding.bind(root)

            fun bindOnClick(onClick: () -> Unit) {
                binding.action.setOnClickListener { onClick() }
            }
        }

        /**
         * Static layout with no bind step; onBindViewHolder does nothing for it.
         */
        class BlacklistEmptyViewHolder(layoutInflater: LayoutInflater, group: ViewGroup) : ViewHolder(layoutInflater.inflate(R.layout.view_blacklist_empty_state, group, false))

        /**
         * Footer row with no bind step, shown while more photos load.
         */
        class LoadingViewHolder(layoutInflater: LayoutInflater, group: ViewGroup) : ViewHolder(
            layoutInflater.inflate(com.ixtaren.feature.venuepicker.R.layout.list_item_loading_footer, group, false)
        )

        /**
         * The action button sends the Error state to the view model listener.
         */
        class ErrorViewHolder(root: View) : ViewHolder(root) {
            private val binding: ErrorBinding = ErrorBinding.bind(root)

            fun bindOnClick(onClick: () -> Unit) {
                binding.action.setOnClickListener { onClick() }
            }
        }
    }

    /**
     * Supplies the keys KeyDiffCallback uses to match rows and detect content changes.
     */
    private class ItemDiffCallback(oldItems: List<ViewItem<*>>, newItems: List<ViewItem<*>>) : KeyDiffCallback<ViewItem<*>>(oldItems, newItems) {

        /**
         * Photo rows are keyed by their three photo ids, with null for empty slots. Highlight and
         * filter pile rows are keyed by their filter ids. Every other item is keyed by its class,
         * so each single-instance state matches only itself.
         */
        override fun getIdKeys(item: ViewItem<*>): List<Any?> {
            return when (item) {
                is ViewItem.ThreePhotos -> item.item.photos.map { it?.id }
                // ids for ViewItem.ViewHighlights are counting on the fact, that ids of highlights are unique
                is ViewItem.ViewHighlights -> item.item.map { it.id }
                is ViewItem.FilterPile -> item.item.map { it.id }
                else -> listOf(item.javaClass)
            }
        }
        /**
         * Highlight content is the filter texts. Filter pile content also adds the selected id and
         * the expanded flag, so a new selection or expanding redraws the row. All other items use
         * their id keys as content.
         */
        override fun getContentKeys(item: ViewItem<*>): List<Any?> {
            return when (item) {
                is ViewItem.ViewHighlights -> item.item.map { it.text }
                is ViewItem.FilterPile -> (item.item.map { it.text } + item.selectedFilterId + item.isExpanded)
                else -> getIdKeys(item)
            }
        }
    }
}
