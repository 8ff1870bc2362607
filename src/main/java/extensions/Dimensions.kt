package extensions

import android.content.res.Resources
import android.util.TypedValue

/**
 * Pixels of the device's screen for a size in density-independent pixels.
 */
fun dpToPx(dp: Int): Int = Math.round(
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
)
