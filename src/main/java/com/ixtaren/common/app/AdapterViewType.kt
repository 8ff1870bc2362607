package com.ixtaren.common.app

/**
 * A kind of row of a recycler adapter; enums of row kinds implement it, and their ordinal is the
 * adapter's view type.
 */
interface AdapterViewType
