package com.ixtaren.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A row of a BindingAdapter: it names its layout and the holder made from that layout, and the
 * values that tell whether two rows are the same row (identity) and show the same (content).
 */
interface BindableItem {
    val layoutId: Int
    val viewHolderFactory: (View) -> RecyclerView.ViewHolder
    fun identityValues(): List<Any?>
    fun contentValues(): List<Any?>
}
