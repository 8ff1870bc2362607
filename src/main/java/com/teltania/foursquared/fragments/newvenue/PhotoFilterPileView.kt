/*
 * Rebuilds its row of chips from scratch on every change of filters, expansion or selection, since
 * render first removes all child views. A chip tap updates the selection or expansion itself,
 * redraws, and only then notifies the callback, so the view already shows the new state when the
 * callback runs. setCallback alone does not redraw.
 */
package com.teltania.foursquared.fragments.newvenue

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.lib.types.PhotoGalleryResponse.Filter
import com.teltania.foursquared.R

/**
 * The filters of a venue's photo gallery as a row of chips: "All" with the total count, then each
 * filter with its count; the selected one is bold. Collapsed, it shows the first few filters and a
 * "More" chip that opens the rest.
 */
class PhotoFilterPileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        HorizontalScrollView(context, attrs) {

    interface FilterPileCallback {
        /** A filter chip was tapped; null for "All". */
        fun onFilterSelected(filter: Filter?)
        fun onShowAll()
        fun onMoreClicked()
    }

    private val chips = LinearLayout(context)
    private var filters: List<Filter> = emptyList()
    private var totalCount = 0
    private var expanded = false
    /**
     * Null stands for "All". A filter chip is bold when its id equals this value.
     */
    private var selectedFilterId: String? = null
    private var callback: FilterPileCallback? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(chips)
    }

    fun setFilters(filters: List<Filter>, totalCount: Int) {
        this.filters = filters
        this.totalCount = totalCount
        render()
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        render()
    }

    fun setSelectedFilter(filterId: String?) {
        selectedFilterId = filterId
        render()
    }

    fun setCallback(callback: FilterPileCallback) {
        this.callback = callback
    }

    /**
     * Example: six filters collapsed give All, the first four filters and More, which is six
     * chips. Expanded, they give All and all six filters, which is seven chips.
     */
    private fun render() {
        chips.removeAllViews()
        addChip(context.getString(R.string.photo_filter_all, totalCount), selectedFilterId == null) {
            selectedFilterId = null
            render()
            // Tapping All reports onShowAll first and then onFilterSelected(null).
            callback?.onShowAll()
            callback?.onFilterSelected(null)
        }
        val shown = if (expanded) filters else filters.take(COLLAPSED_COUNT)
        shown.forEach { filter ->
            addChip(context.getString(R.string.photo_filter_count, filter.text, filter.count), filter.id == selectedFilterId) {
                selectedFilterId = filter.id
                render()
                callback?.onFilterSelected(filter)
            }
        }
        // More appears only while some filters are hidden, so with four or fewer filters it never
        // shows. Tapping it sets expanded, and only setExpanded(false) undoes that.
        if (shown.size < filters.size) {
            addChip(context.getString(R.string.photo_filter_more), false) {
                expanded = true
                render()
                callback?.onMoreClicked()
            }
        }
    }

    private fun addChip(text: String, selected: Boolean, onClick: () -> Unit) {
        val chip = TextView(context)
        chip.text = text
        chip.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        // Padding is 8 dp converted to pixels on all four sides.
        val padding = context.dpToPx(8)
        chip.setPadding(padding, padding, padding, padding)
        chip.isSelected = selected
        chip.setOnClickListener { onClick() }
        chips.addView(chip)
    }

    companion object {
        private const val COLLAPSED_COUNT = 4
    }
}
