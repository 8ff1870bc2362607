package com.ixtaren.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.EditText

import com.ixtaren.common.R

import com.ixtaren.common.util.onChange

import kotlin.properties.Delegates


/** An [EditText] that has a static, non-editable prefix displayed to the user. */
class PrefixEditText
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

  /** The prefix to be used for text input. */
  var prefix: CharSequence by Delegates.onChange("") {
    // Restore the left padding from before the old prefix was added, then -1 makes the next
    // onMeasure measure the prefix and apply the padding again.
    if (prefixWidth != -1f) {
      setPadding(
        (prefixWidth - (compoundPaddingLeft - paddingLeft)).toInt(),
        paddingTop, paddingRight, paddingBottom
      )
    }
    prefixWidth = -1f
    requestLayout()
    invalidate()
  }

  /** The x position at which the prefix is drawn; -1 when it has to be measured again. */
  private var prefixWidth: Float = -1f

  /** Reads the prefix from the layout attributes. */
  init {
    val a = context.obtainStyledAttributes(attrs, R.styleable.PrefixEditText)
    // A missing attribute gives an empty prefix.
    prefix = a.getText(R.styleable.PrefixEditText_prefix) ?: ""
    try {
      // A failure while recycling is ignored.
      a.recycle()
    } catch (e: RuntimeException) {
      //do nothing
    }
  }

  /**
   * Overridden to render the prefix.
   *
   * @see [EditText.onDraw]
   */
  override fun onDraw(canvas: Canvas) =
      super.onDraw(canvas).run {
        // Drawn on the baseline of the first line, at the left padding captured before the prefix
        // was added.
        canvas.drawText(
            prefix, 0, prefix.length, prefixWidth, getLineBounds(0, null).toFloat(), paint
        )
      }


  /**
   * Overridden in order to set padding for prefix.
   *
   * @see [EditText.onMeasure]
   */
  override fun onMeasure(
    widthMeasureSpec: Int, heightMeasureSpec: Int
  ) =
      super.onMeasure(widthMeasureSpec, heightMeasureSpec).run {
        // Padding is set only once per prefix value. Running it again would add the prefix width a
        // second time, because compoundPaddingLeft already includes it.
        if (prefixWidth != -1f) return@run
        // Left padding 16 with a 30 px prefix gives new left padding 46, and the prefix is drawn
        // at x = 16.
        prefixWidth = compoundPaddingLeft.toFloat()
        setPadding(
          (prefixWidth + paint.measureText(prefix, 0, prefix.length)).toInt(),
          paddingTop, paddingRight, paddingBottom
        )
      }
}
