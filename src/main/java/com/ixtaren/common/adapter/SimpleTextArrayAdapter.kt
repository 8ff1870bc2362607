package com.ixtaren.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Spinner adapter over a list of items, each shown as the text onItemRenderer makes of it: the
 * closed spinner uses itemLayout, the open list dropdownLayout. Both layouts have a TextView as
 * their root.
 */
class SimpleTextArrayAdapter<T>(
        private val context: Context,
        private val itemLayout: Int,
        private val dropdownLayout: Int,
        private val onItemRenderer: (T?) -> String
) : BaseAdapter() {

    private var items: List<T> = emptyList()

    /**
     * Replaces the items and redraws the spinner.
     */
    fun updateItems(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
            render(position, convertView, parent, itemLayout)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
            render(position, convertView, parent, dropdownLayout)

    private fun render(position: Int, convertView: View?, parent: ViewGroup?, layout: Int): View {
        val view = (convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)) as TextView
        view.text = onItemRenderer(items.getOrNull(position))
        return view
    }
}
