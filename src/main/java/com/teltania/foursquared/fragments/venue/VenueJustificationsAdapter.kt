/*
 * Feeds a RecyclerView from a list of sealed Item values, choosing one of two layouts for each row
 * by the item's type. Each row's click is wired to one of the two lambdas passed in. The list is
 * swapped whole through submitList, and every bind sets a fresh click listener on the row.
 */
package com.teltania.foursquared.fragments.venue

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtaren.lib.types.VenueJustification
import com.teltania.foursquared.R
import com.teltania.foursquared.widget.StyledTextViewWithSpans

/**
 * The rows under a venue's rating: one per reason (justification), or the single row asking the
 * user to rate an unrated venue. A tap on a reason reports its position and the reason; a tap on
 * the rate row reports the upsell click.
 */
class VenueJustificationsAdapter(
    private val justificationClicked: (Int, VenueJustification) -> Unit,
    private val rateUpsellClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class Item {
        class JustificationItem(val justification: VenueJustification) : Item()
        object RateUpsellItem : Item()
    }

    /**
     * Starts empty, so no rows show before the first submitList; the given list is kept by
     * reference, not copied.
     */
    private var items: List<Item> = emptyList()

    /**
     * Replaces the rows shown.
     */
    fun submitList(newItems: List<Item>) {
        items = newItems
        // Redraws every row, because no old and new lists are compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Item.JustificationItem -> TYPE_JUSTIFICATION
        is Item.RateUpsellItem -> TYPE_RATE_UPSELL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TYPE_JUSTIFICATION gets the rate row layout.
        return if (viewType == TYPE_JUSTIFICATION) {
            JustificationViewHolder(inflater.inflate(R.layout.view_venue_justification_list_item, parent, false))
        } else {
            RateUpsellViewHolder(inflater.inflate(R.layout.list_item_venue_rate_upsell, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is Item.JustificationItem -> {
                // The cast fails if the layout's text view is missing or is of another class.
                val text = holder.itemView.findViewById<View>(R.id.text) as StyledTextViewWithSpans
                text.setTextAndEntities(item.justification.text, item.justification.entities, null)
                holder.itemView.setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects moves made after
                    // binding, and it may be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    justificationClicked(holder.adapterPosition, item.justification)
                }
            }
            is Item.RateUpsellItem -> holder.itemView.setOnClickListener { rateUpsellClicked() }
        }
    }

    private class JustificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class RateUpsellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_JUSTIFICATION = 0
        private const val TYPE_RATE_UPSELL = 1
    }
}
