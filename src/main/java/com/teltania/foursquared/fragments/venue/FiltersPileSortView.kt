/*
 * A compound view that shows a spinner of sort modes for a pile of filters. Assigning elements
 * pushes the list into the spinner adapter, which labels each mode with an uppercased string
 * resource. Picking an entry calls onSelected. selectedSortMode reads and moves the spinner by
 * indexing elements with the spinner position, so it relies on the spinner showing elements in the
 * same order.
 */
package com.teltania.foursquared.fragments.venue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.teltania.foursquared.R
import com.ixtaren.common.util.dpToPx
import com.ixtaren.common.util.observeChanges
import com.ixtaren.common.util.setPaddingAll
import java.util.Locale
import kotlin.properties.Delegates
import n6.MappedSpinnerAdapter
import rd.FiltersPileSortBinding

class FiltersPileSortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val binding = FiltersPileSortBinding.inflate(LayoutInflater.from(context), this)

    /**
     * apiName holds the request value for each mode and differs from the constant name for
     * RELEVANCE ("relevant").
     */
    enum class FilterSortMode(val apiName: String) {
        RECENT("recent"),
        RELEVANCE("relevant"),
        POPULAR("popular")
    }

    // Every new list is handed on to the spinner adapter
    var elements: List<FilterSortMode> by Delegates.observeChanges(emptyList()) {
        sortSpinnerAdapter.setItems(it)
    }

    /**
     * It is built on first use, which is when the init block attaches it to the spinner; from then
     * on, setting elements refills it.
     */
    private val sortSpinnerAdapter: MappedSpinnerAdapter<FilterSortMode> by lazy {
        MappedSpinnerAdapter<FilterSortMode>(context, R.layout.material_filter_spinner_item,
            R.layout.material_filter_dropdown_item) { mode ->
                context.getString(when (mode) {
                    // A null mode gets the same label as RECENT.
                    null, FilterSortMode.RECENT -> R.string.venue_filter_sort_recent
                    FilterSortMode.RELEVANCE -> R.string.venue_filter_sort_relevance
                    FilterSortMode.POPULAR -> R.string.venue_filter_sort_popular
                }).uppercase(Locale.getDefault())
            }
    }

    public var onSelected: (FilterSortMode) -> Unit = {}

    var selectedSortMode: FilterSortMode
        get() = elements[binding.sortSpinner.selectedItemPosition]
        set(value) {
            // A mode missing from elements gives -1, which is raised to 0, so the first entry is
            // selected. For example, POPULAR set on [RECENT, RELEVANCE] selects RECENT.
            val position = elements.indexOf(value).coerceAtLeast(0)
            binding.sortSpinner.setSelection(position)
        }

    init {
        // dpToPx(8) turns 8 dp into pixels for the current screen density before it is applied as
        // padding on all sides.
        setPaddingAll(dpToPx(8))

        binding.sortSpinner.adapter = sortSpinnerAdapter
        with (binding.sortSpinner) {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Selections that arrive from setSelection also pass through here, so setting
                    // selectedSortMode can trigger onSelected. A null item from the adapter is
                    // skipped.
                    sortSpinnerAdapter.getItem(position)?.let { onSelected(it) }
                }

                // Clearing the selection needs no action.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }
}
