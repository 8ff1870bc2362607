package com.teltania.foursquared.util

import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bumptech.glide.RequestManager
import com.ixtaren.api.FoursquareRequests
import com.ixtaren.api.SwatchColors
import com.ixtaren.api.SwatchType
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.Venue
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** The color with its alpha replaced, e.g. 0xff112233.withAlpha(127) is 0x7f112233. */
fun Int.withAlpha(alpha: Int): Int = Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))

/** The venue's highlight colors as a swatch. */
fun Venue.Colors.toSwatchColors(): SwatchColors = SwatchColors(highlightColor.value, highlightTextColor.value)

/**
 * The venue's price as currency symbols: its tier in color, the rest of the four tiers in
 * transparent; e.g. tier 2 in dollars gives "$$" in color and "$$" faded. Empty without a price.
 */
fun Venue.priceString(color: Int, transparent: Int): CharSequence {
    val currency = price?.currency ?: return ""
    val maxTier = 4
    val tier = price.tier.coerceIn(0, maxTier)
    val text = SpannableStringBuilder(currency.repeat(maxTier))
    val split = currency.length * tier
    text.setSpan(ForegroundColorSpan(color), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(ForegroundColorSpan(transparent), split, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}

/**
 * Works out the photo's dominant color from a small copy of it, with a text color that reads on
 * it (white on dark, black on light), and the request that stores these colors with the photo.
 * Emits null when the photo can't be loaded; null without a photo id.
 */
fun Photo.dominantColorRequest(glide: RequestManager): Observable<FoursquareRequests.DominantColorRequest?>? {
    val photoId = id ?: return null
    val photo = this
    return Observable.fromCallable<FoursquareRequests.DominantColorRequest?> {
        val start = System.currentTimeMillis()
        val bitmap = glide.load(photo).asBitmap().into(32, 32).get()
        val background = dominantColor(bitmap)
        val textColor = if (luminance(background) < 0.5) Color.WHITE else Color.BLACK
        FoursquareRequests.DominantColorRequest(photoId, System.currentTimeMillis() - start,
                mapOf(SwatchType.DOMINANT to SwatchColors(background, textColor)))
    }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { null }
}

// The most common color of the bitmap, its channels rounded to steps of 32 so near shades count
// together.
private fun dominantColor(bitmap: Bitmap): Int {
    val counts = HashMap<Int, Int>()
    for (x in 0 until bitmap.width) {
        for (y in 0 until bitmap.height) {
            val pixel = bitmap.getPixel(x, y)
            val key = Color.rgb(Color.red(pixel) and 0xe0, Color.green(pixel) and 0xe0, Color.blue(pixel) and 0xe0)
            counts[key] = (counts[key] ?: 0) + 1
        }
    }
    return counts.maxByOrNull { it.value }?.key ?: Color.BLACK
}

private fun luminance(color: Int): Double =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
