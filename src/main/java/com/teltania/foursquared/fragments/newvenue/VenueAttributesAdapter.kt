/*
 * Shows attribute lines, one TextView row each, and replaces the whole list on every setItems.
 */
package com.teltania.foursquared.fragments.newvenue

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.teltania.foursquared.R

/**
 * The venue's attributes as a grid of short lines (e.g. "Outdoor seating").
 */
class VenueAttributesAdapter : RecyclerView.Adapter<VenueAttributesAdapter.AttributeViewHolder>() {

    data class AttributeItem(val text: String?)

    class AttributeViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var items: List<AttributeItem> = emptyList()

    /**
     * notifyDataSetChanged redraws every row, since no diff is made between the old and new lists.
     */
    fun setItems(items: List<AttributeItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The inflated layout's root must be a TextView, or the cast throws. A null text shows an
     * empty row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AttributeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pa_list_item_venue_info_line, parent, false) as TextView)

    override fun onBindViewHolder(holder: AttributeViewHolder, position: Int) {
        holder.textView.text = items[position].text
    }
}
