package com.ixtaren.common.util

import android.support.v7.util.DiffUtil

/**
 * Compares two lists of rows by the values each row names: identity tells whether two rows are the
 * same row, contents whether it shows the same.
 */
abstract class BaseDiffCallback<T>(private val oldItems: List<T>, private val newItems: List<T>) : DiffUtil.Callback() {

    abstract fun getIdentity(item: T): List<Any?>

    abstract fun getContents(item: T): List<Any?>

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            getIdentity(oldItems[oldItemPosition]) == getIdentity(newItems[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            getContents(oldItems[oldItemPosition]) == getContents(newItems[newItemPosition])
}
