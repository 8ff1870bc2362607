package com.ixtaren.common.app

/**
 * A row of a recycler adapter: its kind and the data it shows.
 */
abstract class AdapterViewItem<V : AdapterViewType, T>(val type: V?, val item: T)
