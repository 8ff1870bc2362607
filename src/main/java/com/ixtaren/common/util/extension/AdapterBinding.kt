@file:JvmName("AdapterBinding")

package com.ixtaren.common.util.extension

import android.support.v7.widget.RecyclerView

/**
 * What changed in an adapter's items: the range touched (positionStart, itemCount); a whole
 * refresh reports position 0 and the new item count.
 */
class AdapterChangeEvent(val positionStart: Int, val itemCount: Int)

/**
 * Calls block after every change of the adapter's items (a refresh, an insert, a removal, a move
 * or a change of items); returns the observer it registers.
 */
fun RecyclerView.Adapter<*>.onChanged(block: (AdapterChangeEvent) -> Unit): RecyclerView.AdapterDataObserver {
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            block(AdapterChangeEvent(0, itemCount))
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            block(AdapterChangeEvent(positionStart, itemCount))
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            block(AdapterChangeEvent(positionStart, itemCount))
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            block(AdapterChangeEvent(positionStart, itemCount))
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            block(AdapterChangeEvent(Math.min(fromPosition, toPosition), itemCount))
        }
    }
    registerAdapterDataObserver(observer)
    return observer
}

/**
 * Calls block after every change of the adapter's items; returns the observer, for unregistering it.
 */
fun RecyclerView.Adapter<*>.adapterDataChanged(block: () -> Unit): RecyclerView.AdapterDataObserver = onChanged { block() }
