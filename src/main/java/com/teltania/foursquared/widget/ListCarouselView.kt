/*
 * Shows a horizontally paged carousel of tip lists with dot indicators. Assigning lists updates
 * the dot count and the pager adapter together, and the adapter builds each page's card by reading
 * carousel.lists back. Page changes move the dots and log a list-viewed action. Tapping a dot
 * moves the pager, and tapping a card calls onListClick and logs a click.
 */
package com.teltania.foursquared.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.view.ViewPager
import com.ixtaren.common.R as CommonR
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.common.util.analytics.ActionFactory
import com.ixtaren.common.util.extension.onChange
import com.ixtaren.feature.venuepicker.R
import com.ixtaren.feature.venuepicker.databinding.ListCarouselBinding
import com.ixtaren.lib.types.TipList
import com.teltania.foursquared.adapter.SimplePagerAdapter
import com.teltania.foursquared.fragments.lists.ListsCardView
import kotlin.properties.Delegates

/**
 * A view that displays a carousel of lists with dot indicators for the carousel position.
 */
class ListCarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
) {
    /**
     * Gets this view so that createView can read lists and hand the carousel to each card's click
     * listener.
     */
    private val listsAdapter: ListPagerAdapter = ListPagerAdapter(context, this)
    val binding: ListCarouselBinding = ListCarouselBinding.inflate(LayoutInflater.from(context), this)

    var lists: List<TipList> by Delegates.onChange<List<TipList>>(
        emptyList()
    ) { lists ->
        binding.indicator.setNumberOfIndicators(lists.size)
        listsAdapter.setItems(lists)
    }

    /**
     * Does nothing by default; clicks are still logged either way.
     */
    var onListClick: (list: TipList, pos: Int) -> Unit = { _, _ -> }

    init {
        orientation = VERTICAL
        // Pages are separated by half the keyline dimension, e.g. a 16px keyline leaves 8px
        // between cards.
        binding.pager.setPageMargin(context.resources.getDimensionPixelSize(CommonR.dimen.vertical_keyline) / 2)
        binding.pager.adapter = listsAdapter
        binding.pager.addOnPageChangeListener(binding.indicator.pageChangeListener)
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // getOrNull skips logging when the position is past the current list, and nothing
                // is logged if listViewed yields null.
                lists.getOrNull(position)?.let { list ->
                    (ActionFactory.Lists.listViewed(list))
                        ?.let { action ->
                            ActionLogger
                                .get()
                                .log(action)
                        }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Scrolls smoothly to the tapped dot's page, which fires onPageSelected and so logs that
        // list as viewed.
        binding.indicator.setViewPagerDotSelectedListener { pos ->
            binding.pager.setCurrentItem(pos, true)
        }
    }

    class ListPagerAdapter(
        private val context: Context,
        private val carousel: ListCarouselView,
    ) :
        SimplePagerAdapter<TipList>() {
        override fun createView(container: ViewGroup, position: Int): View {
            val card = ListsCardView(context)

            (card.findViewById<TextView>(R.id.tvInfo)!!).apply {
                this.setLines(2)
            }

            (card.findViewById<TextView>(R.id.tvTitle)!!).apply {
                setLines(1)
                ellipsize = TextUtils.TruncateAt.END
            }

            // Relies on lists being the same list that was handed to the adapter's items in the
            // lists change handler.
            val list = carousel.lists[position]

            card.bindList(
                list,
                0
            )

            card.setOnClickListener(ItemClickListener(carousel, list, position))

            // The adapter adds its own page to the container before returning it.
            container.addView(card)
            return card
        }
    }

    class ItemClickListener(
        private val carousel: ListCarouselView,
        private val list: TipList,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            carousel.onListClick(list, position)
            ActionLogger.get()
                .log(ActionFactory.Lists.listClicked(list))
        }
    }
}
