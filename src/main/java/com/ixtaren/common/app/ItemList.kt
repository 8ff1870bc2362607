package com.ixtaren.common.app

/**
 * A row of a recycler adapter that names its own kind; the kind's ordinal is the row's view type.
 */
interface ItemList<T : ViewTypeProvider> {
    val type: T
}
