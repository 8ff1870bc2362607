/*
 * Builds a venue's photo gallery as a RecyclerView adapter. Callers either pass ready ViewItem
 * rows to setItems or pass raw photos to setPhotos, which packs them three to a row. setItems
 * diffs the new list against the current one with ItemDiffCallback and scrolls back to the top if
 * the list was already there. Each ViewItem's ViewType ordinal becomes the RecyclerView view type,
 * createPhotoViewHolder maps it back to a PhotoViewHolder subclass, and bindPhotoViewHolder gives
 * that holder its item plus the adapter's listeners. Photo cells load images through the shared
 * Glide RequestManager and log view and click events with the photo's gallery index.
 */
package com.teltania.foursquared.fragments.newvenue

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixtaren.common.tracking.EditVenueAction
import com.ixtaren.common.app.AdapterViewItem
import com.ixtaren.common.app.AdapterViewType
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.common.util.BaseDiffCallback
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.common.util.extension.exhaustive
import com.ixtaren.common.util.extension.getColorCompat
import com.ixtaren.common.util.extension.getDrawableCompat
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.common.view.RoundedCornerImageView
import com.ixtaren.common.widget.BaseRecyclerAdapter
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse.Filter
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.newvenue.FiltersPileSortView.FilterSortMode
import com.teltania.foursquared.fragments.newvenue.NewVenueViewModel.NavigationEvent
import com.teltania.foursquared.fragments.newvenue.PhotoFilterPileView.FilterPileCallback
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.PhotoViewHolder.*
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.BlacklistEmptyState
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.EmptyState
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.Error
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.FilterPile
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.FilterSort
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.Loading
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.ThreePhotosItem
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewItem.ViewHighlights
import com.teltania.foursquared.fragments.newvenue.PhotoGalleryAdapter.ViewType.*

open class PhotoGalleryAdapter(context: Context, private val imageRequestManager: RequestManager) :
    BaseRecyclerAdapter<PhotoGalleryAdapter.ViewItem<*>, PhotoGalleryAdapter.PhotoViewHolder>(context) {

    // getItemViewType returns one of these constants' ordinal, and createPhotoViewHolder indexes
    // values() with it. Both sides read the same enum, so reordering constants is harmless, but
    // each new constant needs a branch in createPhotoViewHolder's when.
    enum class ViewType : AdapterViewType {
        VIEW_PHOTO_FILTER_PILE,
        VIEW_PHOTO_FILTER_SORT,
        VIEW_LARGE_LEFT,
        VIEW_ONE_ROW,
        VIEW_LARGE_RIGHT,
        VIEW_HIGHLIGHTS,
        VIEW_EMPTY_STATE,
        VIEW_BLACKLIST_EMPTY_STATE,
        VIEW_LOADING,
        VIEW_ERROR
    }

    // When null, bindPhoto sets no click listener, so photo cells stay non-clickable. Read at bind
    // time, so a change only reaches rows bound afterwards.
    var photoClickListener: ((Photo) -> Unit)? = null
    /**
     * Passed to the filter pile and highlight views when binding, to receive filter
     * selection events.
     */
    lateinit var filterPileCallback: FilterPileCallback
    // Handed to HighlightsViewHolder so it can draw the matching highlight as selected. Nothing in
    // this adapter assigns it, so it stays null here.
    private var selectedFilterId: String? = null

    // Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView. setItems only
    // uses it to check the scroll offset.
    private var recyclerView: RecyclerView? = null
    // Set by setPhotos. bindPhotoViewHolder uses it to decide which row gets the bottom margin:
    // the second-to-last row when a footer follows, otherwise the last.
    var hasFooter: Boolean = true

    // Starts as a no-op, so sort selections are ignored until a caller assigns a listener. Handed
    // to FilterSortViewHolder on each bind.
    var filterSortListener: (FilterSortMode) -> Unit = {}
    // Receives AddPhoto from the empty-state button and Refresh from the retry button. Starts as a
    // no-op.
    var venueEventListener: (NewVenueViewModel.NavigationEvent) -> Unit = {}

    // Delegates all binding to bindPhotoViewHolder.
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        bindPhotoViewHolder(holder, position)
    }

    // viewType is the ordinal produced by getItemViewType.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        createPhotoViewHolder(parent, viewType)

    // Replaces the whole list and animates the differences instead of redrawing everything.
    override fun setItems(items: List<ViewItem<*>>) {
        // Read before the update. When the adapter is detached, recyclerView is null and the
        // comparison is false, so no scroll is forced.
        val atTop = recyclerView?.computeVerticalScrollOffset() == 0
        // The diff must run against this.items before that field is replaced, because it compares
        // the current rows with the incoming ones.
        DiffUtil.calculateDiff(ItemDiffCallback(this.items, items)).dispatchUpdatesTo(this)
        this.items = items
        // Rows inserted above the first visible row would otherwise land off-screen above the
        // viewport. Scrolling back to 0 keeps them visible for a user who was at the top.
        if (atTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Shows a plain list of photos (e.g. a user's), three to a row; the loading row follows while
     * showLoadingFooter holds and fewer than totalPhotoCount photos are shown. No photos show the
     * empty state.
     */
    fun setPhotos(photos: List<Photo>, showLoadingFooter: Boolean, totalPhotoCount: Int) {
        // Built fresh on every call and handed to setItems, so the previous rows are replaced, not
        // appended to.
        val newItems = mutableListOf<ViewItem<*>>()
        // chunked(3) splits, for example, 7 photos into rows of 3, 3 and 1. The last row becomes
        // ThreePhotos(p7, null, null), and the null slots render as empty cells.
        photos.chunked(spanCount).forEach { row ->
            newItems.add(ThreePhotosItem(VIEW_ONE_ROW, ThreePhotos(row.getOrNull(0), row.getOrNull(1), row.getOrNull(2))))
        }
        // Example: showLoadingFooter true, 7 photos shown, totalPhotoCount 20 gives hasFooter true
        // because 7 < 20. With 20 of 20 photos shown it is false and no Loading row is added.
        hasFooter = showLoadingFooter && photos.size < totalPhotoCount
        if (hasFooter) {
            newItems.add(Loading)
        }
        // With no photos but a footer still due, the list becomes [Loading, EmptyState].
        if (photos.isEmpty()) {
            newItems.add(EmptyState)
        }
        setItems(newItems)
    }

    // Keeps the attached RecyclerView so setItems can check the scroll position.
    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        recyclerView = null
    }

    // Every view type has its own holder class, and the when is an expression, so adding a
    // ViewType without a branch here fails to compile.
    private fun createPhotoViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val holder = when (ViewType.values()[viewType]) {
            // The filter pile view is built in code rather than inflated, so it gets only the
            // context.
            VIEW_PHOTO_FILTER_PILE -> FilterPileViewHolder(context)
            VIEW_PHOTO_FILTER_SORT -> FilterSortViewHolder(
                layoutInflater,
                parent
            )
            VIEW_LARGE_LEFT -> LargeLeftViewHolder(
                layoutInflater,
                parent
            )
            VIEW_ONE_ROW -> OneRowViewHolder(
                layoutInflater,
                parent
            )
            VIEW_LARGE_RIGHT -> LargeRightViewHolder(
                layoutInflater,
                parent
            )
            VIEW_LOADING ->
                LoadingViewHolder(
                    layoutInflater,
                    parent
                )
            VIEW_HIGHLIGHTS ->
                HighlightsViewHolder(
                    layoutInflater,
                    parent
                )
            VIEW_EMPTY_STATE ->
                EmptyStateViewHolder(
                    layoutInflater,
                    parent
                )
            VIEW_BLACKLIST_EMPTY_STATE ->
                BlacklistEmptyStateViewHolder(
                    layoutInflater,
                    parent
                )
            VIEW_ERROR ->
                ErrorViewHolder(
                    layoutInflater,
                    parent
                )

        }
        // Must be set before any bind, because bindPhoto reads this lateinit field and would throw
        // if it were unset.
        holder.imageRequestManager = imageRequestManager
        return holder
    }

    // Matches the holder's class and casts the item at the same position. This works because the
    // holder was created from that item's own view type.
    private fun bindPhotoViewHolder(holder: PhotoViewHolder, position: Int) {
        // Example: with a footer and 4 items (3 photo rows plus Loading), position 2, the last
        // photo row, gets the margin. Without a footer, position itemCount - 1 gets it.
        val displayBottomMargin = if (hasFooter) {
            position == itemCount - 2
        } else {
            position == itemCount - 1
        }
        // The trailing exhaustive call turns this when into an expression, so each PhotoViewHolder
        // subclass must have a branch.
        when (holder) {
            is FilterPileViewHolder -> {
                // The filter list, pile index, expanded flag and selected id all come from the
                // item itself.
                val filterPileItem = getItem(position) as FilterPile
                holder.bindFilterPile(filterPileItem, filterPileCallback)
            }
            is FilterSortViewHolder -> holder.setOnSortSelected(filterSortListener)
            is LargeLeftViewHolder -> {
                // The three large-left, one-row and large-right branches bind the same
                // ThreePhotos; they differ only in the layout their holder inflated.
                val threePhotos = (getItem(position) as ThreePhotosItem).item
                holder.bindThreePhotos(
                    threePhotos,
                    displayBottomMargin,
                    photoClickListener
                )
            }

            is OneRowViewHolder -> {
                val threePhotos = (getItem(position) as ThreePhotosItem).item
                holder.bindThreePhotos(
                    threePhotos,
                    displayBottomMargin,
                    photoClickListener
                )
            }
            is LargeRightViewHolder -> {
                val threePhotos = (getItem(position) as ThreePhotosItem).item
                holder.bindThreePhotos(
                    threePhotos,
                    displayBottomMargin,
                    photoClickListener
                )
            }
            is HighlightsViewHolder -> holder.bindHighlights(
                (getItem(position) as ViewHighlights).item!!,
                selectedFilterId,
                filterPileCallback
            )
            is EmptyStateViewHolder -> holder.setOnAddPhotoClick {
                // The click handler is replaced on every bind, so the current venueEventListener
                // is looked up at click time.
                venueEventListener(NavigationEvent.AddPhoto)
            }
            is BlacklistEmptyStateViewHolder -> Unit
            is LoadingViewHolder -> Unit
            is ErrorViewHolder -> holder.setOnRetryClick {
                // Retrying asks the listener to refresh; this adapter does not reload anything
                // itself.
                venueEventListener(NavigationEvent.Refresh)
            }
        }.exhaustive
    }

    // The ordinal of the item's ViewType. createPhotoViewHolder converts it back with
    // ViewType.values().
    override fun getItemViewType(position: Int) =
        (getItem(position) as ViewItem<*>).type!!.ordinal

    /**
     * Parent sealed class
     */
    sealed class ViewItem<T>(type: PhotoGalleryAdapter.ViewType?, item: T) : AdapterViewItem<ViewType, T>(
        type,
        item
    ) {
        /**
         * Photo Filter Pile
         */
        class FilterPile(item: List<Filter>, var selectedFilterId: String?, val expanded: Boolean, val pileIndex: Int) :
            ViewItem<List<Filter>>(
                ViewType.VIEW_PHOTO_FILTER_PILE,
                item
            )

        /**
         * Photo Sort Filter
         */
        object FilterSort : ViewItem<Unit>(ViewType.VIEW_PHOTO_FILTER_SORT, Unit)

        /**
         * View Highlights
         */
        class ViewHighlights protected constructor() :
            ViewItem<List<Filter>?>(null, null)

        /**
         * Wrapper for three photos laid out in a single row
         */
        class ThreePhotosItem(viewType: ViewType, item: ThreePhotos) :
            ViewItem<ThreePhotos>(
                viewType,
                item
            )

        /**
         * View to show if a venue has no photos
         */
        object EmptyState : ViewItem<Unit>(ViewType.VIEW_EMPTY_STATE, Unit)

        /**
         * View to show if a venue has no photos (that pass blacklisting)
         */
        object BlacklistEmptyState : ViewItem<Unit>(ViewType.VIEW_BLACKLIST_EMPTY_STATE, Unit)

        /**
         * Loading indicator
         */
        object Loading : ViewItem<Unit>(ViewType.VIEW_LOADING, Unit)

        /**
         * Error view
         */
        object Error : ViewItem<Unit>(ViewType.VIEW_ERROR, Unit)
    }

    // Holds only the row width that setPhotos chunks photos by.
    companion object Spacer {
        /**
         * The private setter means only code inside this companion can change it. Each ThreePhotos
         * row holds three slots, matching the default.
         */
        var spanCount = 3
            private set
    }


    /**
     * Internal view holder implementations
     */

    sealed class PhotoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Shared by all holder types to log photo views, photo clicks and highlight clicks.
         */
        val clickLogger = ActionLogger.getInstance()

        /**
         * Assigned by createPhotoViewHolder right after construction and read by bindPhoto.
         */
        lateinit var imageRequestManager: RequestManager

        // `integer` is the photo's index in the gallery, logged with view and click events.
        protected fun bindPhoto(photo: Photo?, imageView: ImageView, integer: Int? = null, listener: ((Photo) -> Unit)? = null) {
            // Holders are recycled. Clearing the image, the listener and clickability first stops
            // a previous photo or its click handler from showing through when the new photo is
            // null.
            imageView.setImageDrawable(null)
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            // A null photo, such as an empty slot in a short last row, leaves the cell blank and
            // not clickable.
            if (photo != null) {
                // Logged on every bind that carries an index, so scrolling a row back into view
                // logs it again.
                if (integer != null) {
                    clickLogger.log(EditVenueAction.PhotoGallery.photoViewed(photo.id, integer))
                }
                // The light grey placeholder fills the cell while the image loads. IMMEDIATE
                // priority and source disk caching are passed through to Glide unchanged.
                imageRequestManager
                    .load(photo)
                    .placeholder(
                        ColorDrawable(
                            itemView.context.getColorCompat(
                                com.ixtaren.common.R.color.batman_light_grey
                            )
                        )
                    )
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView)
                // Setting a listener makes the view clickable again after the reset above. Without
                // a listener the photo is display-only.
                if (listener != null) {
                    imageView.setOnClickListener {
                        // The click is logged before the listener runs, with the same index as the
                        // view event.
                        if (integer != null) {
                            clickLogger.log(EditVenueAction.PhotoGallery.photoClicked(photo.id, integer))
                        }
                        listener(photo)
                    }
                }
            }
        }

        /**
         * The item view is a PhotoFilterPileView built in code, so bindFilterPile can cast
         * itemView to it directly.
         */
        class FilterPileViewHolder(context: Context) :
            PhotoViewHolder(PhotoFilterPileView(context)) {

            /**
             * Applies filters, expansion and selection from the item on each bind, then installs a
             * fresh wrapper callback.
             */
            fun bindFilterPile(item: ViewItem.FilterPile, callback: PhotoFilterPileView.FilterPileCallback) {
                with(itemView as PhotoFilterPileView) {
                    setFilters(item.item, item.pileIndex)
                    setExpanded(item.expanded)
                    setSelectedFilter(item.selectedFilterId)
                    // Wraps the adapter's callback so that each selection is also written into the
                    // bound item before being forwarded.
                    setCallback(object : FilterPileCallback {
                        override fun onFilterSelected(filter: Filter?) {
                            // Because the choice is stored on the item, a later rebind of the same
                            // item restores it through setSelectedFilter. A null filter clears the
                            // stored id.
                            item.selectedFilterId = filter?.id
                            callback.onFilterSelected(filter)
                        }

                        // Show-all and more clicks are forwarded unchanged.
                        override fun onShowAll() {
                            callback.onShowAll()
                        }

                        override fun onMoreClicked() {
                            callback.onMoreClicked()
                        }
                    })
                }
            }
        }

        /**
         * Inflates the sort control row. Its choices are fixed once when the holder is created.
         */
        class FilterSortViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_filter_sort,
                    parent,
                    false
                )
            ) {

            /**
             * Runs once per holder, so each recycled holder keeps the relevance and recent options
             * without setting them again.
             */
            init {
                itemView.findViewById<FiltersPileSortView>(R.id.fpsvSortView)!!
                    .elements = (
                        listOf(
                            FilterSortMode.RELEVANCE,
                            FilterSortMode.RECENT
                        )
                    )
            }

            /**
             * Replaces the control's onSelected on each bind, so it always points at the adapter's
             * current filterSortListener.
             */
            fun setOnSortSelected(listener: (FilterSortMode) -> Unit) {
                itemView.findViewById<FiltersPileSortView>(R.id.fpsvSortView)!!
                    .onSelected = listener
            }
        }

        /**
         * One large photo on the left and two stacked on the right. Slot 1 goes to the large view.
         */
        class LargeLeftViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_large_left,
                    parent,
                    false
                )
            ) {

            /**
             * Each cell's index is derived from the holder's adapter position, not from the
             * photo's place in the source list.
             */
            fun bindThreePhotos(threePhotos: ThreePhotos, showBottomMargin: Boolean, onPhotoClick: ((Photo) -> Unit)?) {
                val bottomMarginLargeLeft = itemView.findViewById<LinearLayout>(R.id.llBottomMarginLargeLeft)!!
                // Only the row chosen by bindPhotoViewHolder's displayBottomMargin shows the
                // spacer.
                bottomMarginLargeLeft.setVisible(showBottomMargin)

                // Example: a row at adapter position 2 logs its photos as 6, 7 and 8. Header rows
                // above it also count in that position.
                val i = 3 * adapterPosition
                bindPhoto(threePhotos.getPhoto1(), itemView.findViewById<ImageView>(R.id.ivLargeLeft)!!, i, onPhotoClick)
                bindPhoto(threePhotos.getPhoto2(), itemView.findViewById<ImageView>(R.id.ivTopRight)!!, i + 1, onPhotoClick)
                bindPhoto(threePhotos.getPhoto3(), itemView.findViewById<ImageView>(R.id.ivBottomRight)!!, i + 2, onPhotoClick)
            }
        }

        /**
         * Three equal cells in a row. setPhotos builds its rows with this layout.
         */
        class OneRowViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_one_row,
                    parent,
                    false
                )
            ) {

            /**
             * Same index and margin handling as LargeLeftViewHolder, with the three photos placed
             * left to right.
             */
            fun bindThreePhotos(threePhotos: ThreePhotos, showBottomMargin: Boolean, onPhotoClick: ((Photo) -> Unit)?) {
                val bottomMarginOneRow = itemView.findViewById<LinearLayout>(R.id.llBottomMarginOneRow)!!
                bottomMarginOneRow.setVisible(showBottomMargin)

                val i = 3 * adapterPosition
                bindPhoto(threePhotos.getPhoto1(), itemView.findViewById<ImageView>(R.id.ivFirst)!!, i, onPhotoClick)
                bindPhoto(threePhotos.getPhoto2(), itemView.findViewById<ImageView>(R.id.ivSecond)!!, i + 1, onPhotoClick)
                bindPhoto(threePhotos.getPhoto3(), itemView.findViewById<ImageView>(R.id.ivThird)!!, i + 2, onPhotoClick)
            }
        }

        /**
         * Mirror of LargeLeftViewHolder: two stacked photos on the left and slot 3 in the large
         * view on the right.
         */
        class LargeRightViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_large_right,
                    parent,
                    false
                )
            ) {

            /**
             * Slots 1 and 2 fill the left column and slot 3 the large right image. Indices follow
             * 3 * adapterPosition.
             */
            fun bindThreePhotos(threePhotos: ThreePhotos, showBottomMargin: Boolean, onPhotoClick: ((Photo) -> Unit)?) {
                val bottomMarginLargeRight = itemView.findViewById<LinearLayout>(R.id.llBottomMarginLargeRight)!!
                bottomMarginLargeRight.setVisible(showBottomMargin)

                val i = 3 * adapterPosition
                bindPhoto(threePhotos.getPhoto1(), itemView.findViewById<ImageView>(R.id.ivTopLeft)!!, i, onPhotoClick)
                bindPhoto(threePhotos.getPhoto2(), itemView.findViewById<ImageView>(R.id.ivBottomLeft)!!, i + 1, onPhotoClick)
                bindPhoto(threePhotos.getPhoto3(), itemView.findViewById<ImageView>(R.id.ivLargeRight)!!, i + 2, onPhotoClick)
            }
        }

        /**
         * Static loading row with nothing to bind.
         */
        class LoadingViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.load_more_list_item,
                    parent,
                    false
                )
            )

        /**
         * Its retry button is wired on every bind by setOnRetryClick.
         */
        class ErrorViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.list_item_retry,
                    parent, false
                )
            ) {

            /**
             * Replaces any previous listener on the button, so repeated binds do not stack
             * handlers.
             */
            fun setOnRetryClick(onClick: () -> Unit) {
                itemView.findViewById<Button>(R.id.btnRetry)!!
                    .setOnClickListener {
                        onClick()
                    }
            }
        }

        /**
         * Shown when there are no photos. Its button forwards to the add-photo navigation.
         */
        class EmptyStateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_empty_state,
                    parent,
                    false
                )
            ) {

            /**
             * Replaces the button's listener on each bind, so the newest callback wins.
             */
            fun setOnAddPhotoClick(onClick: () -> Unit) {
                itemView.findViewById<Button>(R.id.btnAddPhoto)!!
                    .setOnClickListener {
                        onClick()
                    }
            }
        }

        /**
         * Static message row with nothing to bind.
         */
        class BlacklistEmptyStateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_blacklist_empty_state,
                    parent,
                    false
                )
            )

        /**
         * Shows up to three highlight tiles. Each tile has a 2x2 grid of thumbnails, a title, a
         * count and selection styling.
         */
        class HighlightsViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
            PhotoViewHolder(
                layoutInflater.inflate(
                    R.layout.pa_list_item_photo_highlights,
                    parent,
                    false
                )
            ) {

            /**
             * Resolved once per holder. The bind and styling code indexes these three tiles
             * instead of searching the view tree again.
             */
            private val highlightViews = listOf<View>(
                itemView.findViewById<View>(R.id.highlight0)!!,
                itemView.findViewById<View>(R.id.highlight1)!!,
                itemView.findViewById<View>(R.id.highlight2)!!
            )

            /**
             * Styling that never changes is set once per holder. Each of the four images in each
             * tile gets the 3dp radius and a setCorners call with one flag set, a different flag
             * per image.
             */
            init {
                highlightViews.forEach {
                    // Converted from dp to pixels with the context's display metrics, so the
                    // radius looks the same across screen densities.
                    val cornerRadius = itemView.context.dpToPx(3)
                    it.findViewById<RoundedCornerImageView>(R.id.rcivTopLeft)!!
                        .setCornerRadius(
                            cornerRadius
                        )
                    it.findViewById<RoundedCornerImageView>(R.id.rcivTopLeft)!!
                        .setCorners(true, false, false, false)
                    it.findViewById<RoundedCornerImageView>(R.id.rcivTopRight)!!
                        .setCornerRadius(
                            cornerRadius
                        )
                    it.findViewById<RoundedCornerImageView>(R.id.rcivTopRight)!!
                        .setCorners(false, true, false, false)
                    it.findViewById<RoundedCornerImageView>(R.id.rcivBottomLeft)!!
                        .setCornerRadius(
                            cornerRadius
                        )
                    it.findViewById<RoundedCornerImageView>(R.id.rcivBottomLeft)!!
                        .setCorners(false, false, true, false)
                    it.findViewById<RoundedCornerImageView>(R.id.rcivBottomRight)!!
                        .setCornerRadius(
                            cornerRadius
                        )
                    it.findViewById<RoundedCornerImageView>(R.id.rcivBottomRight)!!
                        .setCorners(false, false, false, true)
                }
            }

            /**
             * Binds one tile per filter. No index is passed to bindPhoto, so thumbnails are
             * neither logged as viewed nor clickable on their own.
             */
            fun bindHighlights(highlights: List<Filter>, selectedId: String?, callback: FilterPileCallback) {
                // Any filters past the third are dropped, because there are only three tiles.
                val filters = highlights.take(3)
                // zip stops at the shorter list. With one filter only the first tile is bound by
                // this call, and the other two are left untouched.
                highlightViews.zip(filters).forEach { pair ->
                    val (highlightView, highlight) = pair
                    // A filter with fewer than four thumbnails gets null for the missing slots,
                    // which bindPhoto turns into blank cells.
                    with(highlight.thumbnails) {
                        bindPhoto(getOrNull(0), highlightView.findViewById<RoundedCornerImageView>(R.id.rcivTopLeft)!!)
                        bindPhoto(getOrNull(1), highlightView.findViewById<RoundedCornerImageView>(R.id.rcivTopRight)!!)
                        bindPhoto(getOrNull(2), highlightView.findViewById<RoundedCornerImageView>(R.id.rcivBottomLeft)!!)
                        bindPhoto(getOrNull(3), highlightView.findViewById<RoundedCornerImageView>(R.id.rcivBottomRight)!!)
                    }
                    highlightView.findViewById<TextView>(R.id.tvTitle)!!.text = highlight.text
                    highlightView.findViewById<TextView>(R.id.tvCount)!!.text = highlight.count.toString()
                    // A null selectedId means no tile is selected.
                    val isSelected = selectedId != null && selectedId == highlight.id
                    // isSelected is captured when the tile is bound. Every tap flips the styling
                    // relative to that bound state, then reports the filter to the callback.
                    highlightView.setOnClickListener {
                        ActionLogger.getInstance().log(
                            EditVenueAction.PhotoGallery.highlightClicked()
                        )
                        applySelection(highlightView, !isSelected)
                        callback.onFilterSelected(highlight)
                    }
                    // Applies the bound selection state immediately, so a recycled tile does not
                    // keep the previous tile's styling.
                    applySelection(highlightView, isSelected)
                }
            }

            /**
             * Switches the tile background, the check icon's visibility and both text colors
             * together, so selected and unselected states never mix.
             */
            private fun applySelection(view: View, selected: Boolean) {
                view.findViewById<LinearLayout>(R.id.llSelected)!!.background =
                    view.context.getDrawableCompat(if (selected) R.drawable.pa_photo_highlight_selected else R.drawable.pa_photo_highlight_unselected)
                view.findViewById<ImageView>(R.id.ivSelected)!!.setVisible(selected)
                view.findViewById<TextView>(R.id.tvTitle)!!.setTextColor(
                    view.context.getColorCompat(
                        if (selected) R.color.pa_photo_highlight_selected_text else R.color.pa_photo_highlight_text
                    )
                )
                view.findViewById<TextView>(R.id.tvCount)!!.setTextColor(
                    view.context.getColorCompat(
                        if (selected) R.color.pa_photo_highlight_selected_text else com.ixtaren.common.R.color.batman_medium_grey
                    )
                )
            }
        }
    }

    /**
     * Diff
     */

    private class ItemDiffCallback constructor(
        oldItems: List<ViewItem<*>>,
        newItems: List<ViewItem<*>>
    ) :
        BaseDiffCallback<ViewItem<*>>(oldItems, newItems) {

        /**
         * For ThreePhotosItem the contents are its identity, the photo ids, so a row with the same
         * photos in the same slots counts as unchanged. Filter piles also compare text, selected
         * id and expanded state.
         */
        override fun getContents(item: ViewItem<*>) = when (item) {
            is FilterPile -> item.item.map { it.text }.plus(item.selectedFilterId).plus(item.expanded)
            is FilterSort -> listOf(item::class.java)
            is ViewHighlights -> item.item!!.map { it.text }
            is ThreePhotosItem -> getIdentity(item)
            is EmptyState -> listOf(item::class.java)
            is BlacklistEmptyState -> listOf(item::class.java)
            is Loading -> listOf(item::class.java)
            is Error -> listOf(item::class.java)
        }

        /**
         * Filter piles and highlights are matched by their filter ids, and photo rows by their
         * slot-ordered photo ids with nulls kept. Singleton rows use their class, so the same
         * singleton always matches itself.
         */
        override fun getIdentity(item: ViewItem<*>) = when (item) {
            is FilterPile -> item.item.map { it.id }
            is FilterSort -> listOf(item::class.java)
            is ViewHighlights -> item.item!!.map { it.id }
            is ThreePhotosItem -> item.item.photos.map { it?.id }
            is EmptyState -> listOf(item::class.java)
            is BlacklistEmptyState -> listOf(item::class.java)
            is Loading -> listOf(item::class.java)
            is Error -> listOf(item::class.java)
        }
    }

    // Being a data class, two ThreePhotos with equal photos in the same slots are equal.
    data class ThreePhotos(
        private val photo1: Photo?,
        private val photo2: Photo?,
        private val photo3: Photo?
    ) : FoursquareType {

        /**
         * The slots are private, so the getters are the only per-slot access. Row holders read
         * them in slot order.
         */
        fun getPhoto1(): Photo? = this.photo1

        fun getPhoto2(): Photo? = this.photo2
        fun getPhoto3(): Photo? = this.photo3

        /**
         * Built once at construction from the three slots, nulls included. ItemDiffCallback maps
         * it to ids.
         */
        val photos = listOf(photo1, photo2, photo3)

    }

}
