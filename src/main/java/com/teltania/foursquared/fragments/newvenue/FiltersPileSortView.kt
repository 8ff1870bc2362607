/*
 * Lets the user pick a sort mode from a spinner. Callers assign elements, which refills the
 * adapter. They read the choice through onSelected or selectedSortMode. init inflates the layout
 * before it touches sSort.
 */
package com.teltania.foursquared.fragments.newvenue

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.ixtaren.common.adapter.SimpleTextArrayAdapter
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.common.util.extension.inflateLayout
import com.ixtaren.common.util.extension.observeChanges
import com.ixtaren.common.util.extension.padding
import com.teltania.foursquared.R

import kotlinx.android.synthetic.main.view_filters_pile_sort.view.*

import kotlin.properties.Delegates

class FiltersPileSortView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * apiName holds a string for each mode that is separate from the translated label shown in the
     * spinner.
     */
    enum class FilterSortMode(val apiName: String) {
        RECENT("recent"),
        RELEVANCE("relevant"),
        POPULAR("popular")
    }

    private val sortSpinnerAdapter: SimpleTextArrayAdapter<FilterSortMode> by lazy {
        SimpleTextArrayAdapter(
                context,
                R.layout.spinner_item_filter,
                R.layout.spinner_dropdown_item_filter,
                onItemRenderer = {
                    val mode = when (it) {
                        // A null item renders with the recent label.
                        FilterSortMode.RECENT, null -> R.string.filters_sort_recent
                        FilterSortMode.RELEVANCE -> R.string.filters_sort_relevant
                        FilterSortMode.POPULAR -> R.string.filters_sort_popular
                    }
                    context.getString(mode).uppercase(java.util.Locale.getDefault())
                }
        )
    }

    /**
     * Each assignment pushes the new list into the adapter; the list starts empty.
     */
    var elements: List<FilterSortMode> by Delegates.observeChanges(listOf<FilterSortMode>()) { sortSpinnerAdapter.updateItems(it) }

    var onSelected: (FilterSortMode) -> Unit = {}

    var selectedSortMode: FilterSortMode
        get() {
            // This reads the mode at the spinner's position, so elements must not be empty when it
            // is read.
            return elements[sSort.selectedItemPosition]
        }
        set(value) {
            // A mode missing from elements gives -1, which is coerced to 0. For example, setting
            // POPULAR while elements is [RECENT, RELEVANCE] selects RECENT.
            val index = elements.indexOf(value)
            sSort.setSelection(index.coerceAtLeast(0))
        }

    init {
        inflateLayout(R.layout.view_filters_pile_sort)
        padding = dpToPx(8)
        sSort.adapter = sortSpinnerAdapter
        sSort.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onSelected(sortSpinnerAdapter.getItem(position))
            }

        }
    }
}
