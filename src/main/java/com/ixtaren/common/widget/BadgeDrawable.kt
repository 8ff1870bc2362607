/*
 * Draws up to three layers in a fixed order: a circle when setColor was called, then the icon
 * stretched to the drawable's bounds, then the text scaled about the centre. The reported size is
 * whatever setBadgeWidth and setBadgeHeight stored. Of the setters, only setText calls
 * invalidateSelf, so after the others the caller must invalidate or draw again.
 */
package com.ixtaren.common.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An icon, or a filled circle of a set colour, with a short text (a count) drawn over it, at a
 * fixed badge size.
 */
class BadgeDrawable : Drawable() {
    private var width = 0
    private var height = 0
    private var icon: Drawable? = null
    private var text: String? = null
    private var textScale = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var circlePaint: Paint? = null

    fun setBadgeWidth(width: Int) { this.width = width }

    fun setBadgeHeight(height: Int) { this.height = height }

    fun setTextSize(size: Float) { paint.textSize = size }

    fun setIcon(icon: Drawable?) { this.icon = icon }

    /**
     * Each call builds a new Paint; until this is called, no circle is drawn at all.
     */
    fun setColor(color: Int) { circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color } }

    fun setText(text: String, scale: Float, color: Int) {
        this.text = text
        this.textScale = scale
        paint.color = color
        invalidateSelf()
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun draw(canvas: Canvas) {
        circlePaint?.let {
            // The radius is half the shorter side, so 40 by 30 bounds give a circle of radius 15,
            // centred.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), minOf(bounds.width(), bounds.height()) / 2f, it)
        }
        icon?.let {
            // The icon's bounds are overwritten on every draw, so any bounds set on it beforehand
            // are lost.
            it.bounds = bounds
            it.draw(canvas)
        }
        text?.let {
            canvas.save()
            canvas.scale(textScale, textScale, bounds.exactCenterX(), bounds.exactCenterY())
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs vertically: ascent -20 and descent 6 put the baseline 7 pixels below the
            // centre.
            canvas.drawText(it, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
            canvas.restore()
        }
    }

    /**
     * Alpha and the colour filter reach only the text paint; the circle and the icon ignore them.
     */
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }

    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
