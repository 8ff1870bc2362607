package com.ixtaren.common.adapter

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A recycler adapter of BindableItems: each row's holder is made by its item from the item's
 * layout, and a new list is applied with the changes found by comparing identity and content
 * values.
 */
abstract class BindingAdapter<T : BindableItem, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()

    // One view type per pair of layout and holder factory, numbered as they first show up.
    private val viewTypes = mutableListOf<Pair<Int, (View) -> RecyclerView.ViewHolder>>()

    abstract fun onBind(holder: VH, data: T, position: Int)

    fun setItems(newItems: List<T>) {
        val oldItems = items
        items = newItems
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val old = oldItems[oldPosition]
                val new = newItems[newPosition]
                return old::class == new::class && old.identityValues() == new.identityValues()
            }
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                    oldItems[oldPosition].contentValues() == newItems[newPosition].contentValues()
        }).dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val key = item.layoutId to item.viewHolderFactory
        val index = viewTypes.indexOf(key)
        if (index >= 0) {
            return index
        }
        viewTypes.add(key)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val (layoutId, factory) = viewTypes[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        @Suppress("UNCHECKED_CAST")
        return factory(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBind(holder, items[position], position)
    }
}
