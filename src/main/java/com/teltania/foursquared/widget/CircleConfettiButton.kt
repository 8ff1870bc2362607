package com.teltania.foursquared.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button

import com.ixtaren.common.util.DimensionUtil
import com.teltania.foursquared.R

/**
 * A button that bursts confetti around a circle when pressed.
 */
class CircleConfettiButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : Button(context, attrs, defStyle) {

    private var saturated = false

    private val circlePaint: Paint
    private val whitePaint: Paint
    private val haloPaint: Paint

    private val scale = 0.6f

    private var animationDuration = 600


    /**
     * The saturated and unsaturated colors of the button.
     */
    private var saturatedColor = 0xffe0153f.toInt()
    private var strokeWidth = DimensionUtil.dpFloatToPx(1f)
    private var unsaturatedColor = 0xffcfd6d6.toInt()

    /**
     * ID of the various drawables used in the button.
     */
    private var centerDrawableResId = -1
    private var ringCounts = arrayOf(10, 5, 4)
    private var firstDrawableResId = -1
    private var secondDrawableResId = -1
    private var thirdDrawableResId = -1

    /**
     * Actual drawable objects used in the button.
     */
    private var centerDrawable: Drawable? = null


    private var firstDrawable: Drawable? = null
    private var secondDrawable: Drawable? = null
    private var thirdDrawable: Drawable? = null

    private lateinit var angles: FloatArray
    private lateinit var angleOffsets: FloatArray
    private lateinit var scales: FloatArray

    /**
     * Controls the start of the fade animation and also indicates whether or not the button is
     * currently pressed.
     */
    private var released = false

    private var totalCount = 0

    init {
        circlePaint = Paint()
        circlePaint.color = unsaturatedColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = strokeWidth
        circlePaint.isAntiAlias = true

        whitePaint = Paint()
        whitePaint.color = 0xffffffff.toInt()
        whitePaint.style = Paint.Style.FILL

        haloPaint = Paint()
        haloPaint.color = 0
        haloPaint.style = Paint.Style.STROKE
        haloPaint.strokeWidth = 0f

        if (isInEditMode) {
            // In edit mode no attributes are read and no ring drawables are set, so totalCount is
            // 0 and only the center is drawn.
            centerDrawableResId = R.drawable.ic_icon
        } else {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleConfettiButton)
            try {
                animationDuration = attributes.getInteger(
                        R.styleable.CircleConfettiButton_animationDuration,
                        animationDuration
                )
                saturatedColor = attributes.getColor(
                        R.styleable.CircleConfettiButton_saturatedColor,
                        saturatedColor
                )
                setSaturated(attributes.getBoolean(
                        R.styleable.CircleConfettiButton_saturated,
                        isSaturated())
                )
                unsaturatedColor = attributes.getColor(
                        R.styleable.CircleConfettiButton_unsaturatedColor,
                        unsaturatedColor
                )
                setCircleStrokeWidth(attributes.getDimension(
                        R.styleable.CircleConfettiButton_circleStrokeWidth,
                        strokeWidth)
                )
                centerDrawableResId = attributes.getResourceId(
                        R.styleable.CircleConfettiButton_centerDrawable,
                        centerDrawableResId
                )
                ringCounts[0] = attributes.getInteger(
                        R.styleable.CircleConfettiButton_firstRingItemCount,
                        ringCounts[0]
                )
                ringCounts[1] = attributes.getInteger(
                        R.styleable.CircleConfettiButton_secondRingItemCount,
                        ringCounts[1]
                )
                ringCounts[2] = attributes.getInteger(
                        R.styleable.CircleConfettiButton_thirdRingItemCount,
                        ringCounts[2]
                )
                firstDrawableResId = attributes.getResourceId(
                        R.styleable.CircleConfettiButton_firstRingDrawable,
                        firstDrawableResId
                )
                secondDrawableResId = attributes.getResourceId(
                        R.styleable.CircleConfettiButton_secondRingDrawable,
                        secondDrawableResId
                )
                thirdDrawableResId = attributes.getResourceId(
                        R.styleable.CircleConfettiButton_thirdRingDrawable,
                        thirdDrawableResId
                )
            } finally {
                // recycle runs even if reading an attribute throws.
                attributes.recycle()
            }
        }

        // Only rings that have a drawable contribute items, so a ring without one counts 0 and the
        // indices of the rings after it start where it would have. With the defaults and all
        // three drawables set, that gives 10 + 5 + 4 = 19.
        if (firstDrawableResId == -1) ringCounts[0] = 0
        if (secondDrawableResId == -1) ringCounts[1] = 0
        if (thirdDrawableResId == -1) ringCounts[2] = 0
        totalCount = ringCounts.sum()

        angles = FloatArray(totalCount) { (Math.random() * 360f).toFloat() }

        angleOffsets = FloatArray(totalCount) {
            // Pieces in the first ring are tilted only within [-15, 15) degrees. Pieces in the
            // other rings may point any way.
            if (it < ringCounts[0]) (Math.random() * 30f - 15f).toFloat()
            else (Math.random() * 360f).toFloat()
        }

        // Each piece's scale falls in [0.8, 1.8).
        scales = FloatArray(totalCount) { (Math.random() + 1 - 0.2f).toFloat() }

        if (centerDrawableResId != -1) {
            centerDrawable = resources.getDrawable(centerDrawableResId)
        }
        // setSaturated ran earlier, before centerDrawable was loaded, so the gray color filter was
        // not applied to it then. This call applies it now.
        if (!isSaturated()) {
            setSaturated(false)
        }

        if (firstDrawableResId != -1) {
            firstDrawable = resources.getDrawable(firstDrawableResId)
        }
        if (secondDrawableResId != -1) {
            secondDrawable = resources.getDrawable(secondDrawableResId)
        }
        if (thirdDrawableResId != -1) {
            thirdDrawable = resources.getDrawable(thirdDrawableResId)
        }
    }

    private val touchListener = object : View.OnTouchListener {

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    released = false

                    if (!isSaturated()) {
                        circlePaint.color = saturatedColor
                        centerDrawable?.clearColorFilter()
                        // The halo keeps the RGB of the saturated color and replaces its alpha
                        // with 0x40. For example, 0xffe0153f becomes 0x40e0153f, a translucent
                        // version of the same color.
                        haloPaint.color = (saturatedColor and 0xffffff) or 0x40_000000

                        invalidate()

                        // Clear prior animation state and start the burst.
                        fadeAnimator.cancel()
                        // The play time is reset to zero so that onDraw reads 0 from animatedValue
                        // and the confetti is drawn back at the center until the new burst
                        // advances it.
                        fadeAnimator.currentPlayTime = 0

                        burstAnimator.cancel()
                        burstAnimator.currentPlayTime = 0
                        burstAnimator.start()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    released = true

                    // If the burst has already ended, the fade starts here. If the burst is still
                    // running, released is now true, so the burst's end listener starts the fade.
                    if (!burstAnimator.isRunning && !isSaturated()) {
                        fadeAnimator.start()
                    }
                    // A tap toggles the state. Pressing a saturated button only unsaturates it,
                    // with no burst, because ACTION_DOWN skips the animation in that case. A
                    // cancelled press is no tap: the state stays and its colors are restored.
                    if (event.action == MotionEvent.ACTION_UP) {
                        setSaturated(!isSaturated())
                        callOnClick()
                    } else {
                        setSaturated(isSaturated())
                    }
                }
            }

            // Every event is consumed. The click is delivered through callOnClick on ACTION_UP.
            return true
        }
    }

    /**
     * Listens for the animator to update and calls [invalidate] to
     * redraw the animating view.
     */
    private val burstAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator(1.5f)
        // Burst and fade each take half of animationDuration, so the default of 600 gives 300 ms
        // each.
        duration = (animationDuration / 2).toLong()
        addUpdateListener { invalidate() }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Run the fade animation once the button has been released.
                if (released) {
                    // When the finger is still down at the end of the burst, the fade waits for
                    // ACTION_UP to start it.
                    fadeAnimator.start()
                }
            }
        })
    }

    /**
     * Listens for the animator to update and calls [invalidate] to
     * redraw the animating view. Moves the confetti outwards while fading it
     * and hides the halo.
     */
    private val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator(2f)
        duration = (animationDuration / 2).toLong()
        addUpdateListener { invalidate() }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Hide the halo.
                haloPaint.color = 0x00_00_00_00
            }
        })
    }

    /**
     * Set the circle stroke width equal to [strokeWidth]
     * divided by [scale].
     */
    private fun setCircleStrokeWidth(strokeWidth: Float) {
        // The canvas is scaled by scale in onDraw, so the width is divided by it here to keep the
        // on-screen stroke as requested. For example, 1px becomes 1.67px here and is drawn as 1px.
        this.circlePaint.strokeWidth = strokeWidth * (1f / scale)
    }

    /**
     * Whether or not the button currently is colored.
     */
    fun isSaturated() = saturated

    fun setSaturated(isSaturated: Boolean) {
        this.saturated = isSaturated
        if (this.saturated) {
            centerDrawable?.clearColorFilter()
            circlePaint.color = saturatedColor
        } else {
            centerDrawable?.setColorFilter(PorterDuffColorFilter(
                    unsaturatedColor,
                    PorterDuff.Mode.SRC_ATOP
            ))
            circlePaint.color = unsaturatedColor
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The touch listener is installed only once the view is attached to a window.
        setOnTouchListener(touchListener)
    }

    override fun onDraw(canvas: Canvas) {
        canvas?.let {
            // Draw the view centrally and scaled.
            it.scale(scale, scale, it.width / 2f, it.height / 2f)

            // Set the bounds for drawables.
            centerDrawable?.setBounds(0, 0, (it.width / 3f).toInt(), (it.height / 3f).toInt())

            arrayOf(firstDrawable, secondDrawable, thirdDrawable).forEach { drawable ->
                drawable?.setBounds(0, 0, (it.width / 15f).toInt(), (it.height / 15f).toInt())
            }

            // Save the canvas state before drawing the confetti.
            it.save()

            // Translate to the center and offset by half a confetti drawable.
            it.translate(it.width / 2f, it.height / 2f)
            // Each confetti piece is width/15 wide, so shifting by width/30 centers it on its
            // path.
            it.translate(-it.width / 30f, -it.height / 30f)

            // The confetti.
            for (i in 0 until totalCount) {
                it.save()

                val angle = angles[i]
                it.rotate(angle)

                // Distance from the center is the burst's reach plus the fade's extra reach. With
                // a width of 300, a full burst gives 150, a full fade adds 75, and 225 * 0.95 =
                // 213.75.
                val burstDistance = burstAnimator.animatedValue as Float * it.width / 2f
                val distance = fadeAnimator.animatedValue as Float * it.width / 4f + burstDistance
                it.translate(distance * .95f, 0f)

                // This undoes the ring rotation so each piece keeps its upright orientation,
                // tilted only by its own offset.
                val rotation = -angle + angleOffsets[i]
                it.rotate(rotation)

                val scale = scales[i]
                it.scale(scale, scale)

                // Indices are split by ring order. The first ringCounts[0] indices use the first
                // drawable, the next ringCounts[1] use the second, and the rest use the third.
                val elementDrawable = if (i < ringCounts[0]) {
                    firstDrawable
                } else {
                    if (i < ringCounts[0] + ringCounts[1]) {
                        secondDrawable
                    } else {
                        thirdDrawable
                    }
                }
                elementDrawable?.let { drawable ->
                    val alpha =
                            if (burstAnimator.isRunning) 1f else 1f - fadeAnimator.animatedValue as Float
                    drawable.alpha = (alpha * 255).toInt()
                    drawable.draw(it)
                }

                it.restore()
            }

            // Restore the state saved before the confetti.
            it.restore()

            // The white circle.
            it.drawCircle(
                    it.width / 2f,
                    it.height / 2f,
                    it.width / 2.75f,
                    whitePaint
            )

            // Save the state, translate to the center and offset by half the center drawable.
            it.save()
            it.translate(it.width / 2f, it.height / 2f)
            // The center drawable is width/3 wide, so shifting by width/6 centers it.
            it.translate(-it.width / 6f, -it.height / 6f)

            centerDrawable?.alpha = 255
            centerDrawable?.draw(it)

            // Restore the translation and translate back to the top left corner
            // as that's where Canvas' draw operations start.
            it.restore()

            // The stroked circle.
            it.drawCircle(
                    it.width / 2f,
                    it.height / 2f,
                    it.width / 2.75f,
                    circlePaint
            )

            // Turn on the halo.
            this.haloPaint.strokeWidth = burstAnimator.animatedValue as Float * (it.width / 4f)
            // The halo ring grows outward from the circle's edge by up to width/8, while its
            // stroke widens to width/4.
            it.drawCircle(
                    it.width / 2f,
                    it.height / 2f,
                    it.width / 2.75f + burstAnimator.animatedValue as Float * ((it.width / 8f)),
                    haloPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
