/*
 * Draws a rating as text centred inside a circular ring, with a grey track and a coloured arc
 * whose length is the rating out of 10. setRating sets the text, the colour and the arc angle. The
 * arc stays hidden until animateRating runs the animator, which grows it from nothing to the full
 * angle. A zero rating shows a placeholder icon in place of text, and the view's size is fixed by
 * the ring constants rather than by the measure specs.
 */
package com.teltania.foursquared.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.ixtaren.common.R as CommonR
import com.ixtaren.feature.venuepicker.R
import android.support.v4.content.ContextCompat
import com.ixtaren.common.util.AddressFormatter
import com.teltania.foursquared.util.DisplayUtils.dpToPx

/**
 * A view that displays a progress ring and the progress value in the center.
 */
class RoundRatingTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defyStyleAttr: Int = android.R.attr.textViewStyle
) :
    TextView(context, attributeSet, defyStyleAttr) {
    private var progressPaint: Paint
    private var trackPaint: Paint
    private var sweepAngle = 0f
    /**
     * The fraction of the arc that is drawn, from 0 to 1. It stays 0 until the animator runs, so
     * no progress arc appears before then.
     */
    private var animationFraction = 0f

    private var rating = 0f

    private var ringBounds = RectF()

    private var animationDuration = 1000L

    private var animator: ValueAnimator
    private val icon: Drawable = ContextCompat.getDrawable(context, R.drawable.placeholder_horizontal)!!

    init {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = RING_WIDTH.toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        // A temporary colour; setRating replaces it with the rating's colour.
        progressPaint.color = ContextCompat.getColor(
            context,
            R.color.batman_dark_green
        )

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = BORDER_WIDTH.toFloat()
        trackPaint.strokeCap = Paint.Cap.ROUND
        trackPaint.color = ContextCompat.getColor(
            context,
            CommonR.color.batman_light_grey
        )

        gravity = Gravity.CENTER

        animator = ValueAnimator.ofFloat(0F, 1F)
        animator.duration = (animationDuration)
        animator.interpolator = DecelerateInterpolator(1.5f)
        // Each frame stores the eased fraction and redraws, and onDraw scales the sweep by it.
        animator.addUpdateListener { valueAnimator ->
            animationFraction = valueAnimator.animatedFraction
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rating == 0.0f) {
            icon.draw(canvas)
        }
        canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint)
        // Starts at 270 degrees, the top of the circle, and runs clockwise. For example, a sweep
        // of 270 at fraction 0.5 draws 135 degrees.
        canvas.drawArc(
            ringBounds,
            270f,
            (sweepAngle) * animationFraction,
            false,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; if 88dp is 176px and 6dp is 12px, the view is 176 + 6 = 182px
        // square.
        val desiredSize = RING_SIZE + (RING_WIDTH.toFloat() / 2).toInt()
        setMeasuredDimension(desiredSize, desiredSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val ruleThickness = RING_WIDTH / 2.0f
        // Left and top are inset by half the ring stroke so that the stroke's outer half stays
        // inside the view.
        ringBounds = RectF(
            (paddingLeft + ruleThickness),
            (paddingTop + ruleThickness),
            (paddingRight + RING_SIZE.toFloat()),
            (paddingBottom + RING_SIZE.toFloat())
        )

        val iconWidth: Int = icon.intrinsicWidth
        val iconHeight: Int = icon.intrinsicHeight

        // Centres the icon on the ring: a centre at 91 with a 48px-wide icon gives a left edge of
        // 67 and a right edge of 115.
        val fourx: Int = (ringBounds.centerX()).toInt() - iconWidth / 2
        val foury: Int = (ringBounds.centerY()).toInt() - iconHeight / 2

        // Calculate the icon bounds
        icon.setBounds(
            Rect(
                fourx,
                foury,
                iconWidth + fourx,
                iconHeight + foury
            )
        )
    }

    fun setRating(rating: Float) {
        this.rating = rating
        val color = AddressFormatter.getRatingColor(context, rating.toDouble())
        // A rating of 7.5 gives 7.5 / 10 * 360 = 270 degrees, which is three quarters of the ring.
        sweepAngle = (rating / 10 * 360)
        text = if (rating == 0f) "" else "${rating}"
        setTextColor(color)
        progressPaint.color = (color)
        requestLayout()
    }

    /**
     * Fills the ring from empty up to the rating over the given time.
     */
    fun animateRating(durationMillis: Long) {
        animator.duration = durationMillis
        animator.start()
    }

    companion object {
        private val BORDER_WIDTH = dpToPx(3)
        private val RING_WIDTH = dpToPx(6)
        private val RING_SIZE = dpToPx(88)
    }

}
