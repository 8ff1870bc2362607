package com.ixtaren.api

/**
 *   The [background] and [textColor] of a swatch.
 */
data class SwatchColors(
    /**
     * The color to use as the styling background.
     */
    val background: Int,
    /**
     * The color to use as the styling text.
     */
    val textColor: Int
)
