/*
 * An ImageView that can force its measured size to a fixed height-to-width ratio, clip what it
 * draws to rounded corners, and paint an overlay drawable over the image. The ratio, corner radius
 * and whether width or height drives the size come from XML attributes. A ratio or radius of zero
 * or less turns that feature off. The overlay is sized by the same ratio rule so it covers the
 * measured box.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixtaren.core.DrawableIds;

public class AspectRatioImageView extends ImageView {
	/**
	 * Height divided by width. For example, with width 300 and ratio 0.5 the height becomes 150;
	 * -1 means no ratio.
	 */
	private float aspectRatio = -1f;
	/**
	 * True (the default) makes the width fixed and the height derived; false derives the width
	 * from the height.
	 */
	private boolean widthBased;
	
	private final Paint srcAtopPaint = new Paint();
	private final Paint multiplyPaint = new Paint();
	private final Paint whitePaint = new Paint();
	private final Rect clipRect = new Rect();
	private final RectF clipRectF = new RectF();
	private int cornerRadius;
	private Drawable placeholderDrawable;

	public AspectRatioImageView(Context context) {
		this(context, null);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// rounded corner work
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.argb(255, 255, 255, 255));
		srcAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

		// load attributes
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
		try {
			// Missing attributes fall back to -1, which disables the ratio and the rounded
			// corners.
			aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, -1f);
			cornerRadius = a.getDimensionPixelSize(R.styleable.AspectRatioImageView_cornerRadius, -1);
			widthBased = a.getBoolean(R.styleable.AspectRatioImageView_widthBased, true);
		} finally {
			a.recycle();
		}
		
		// overlay drawable drawn on top of the image
		placeholderDrawable = getResources().getDrawable(DrawableIds.imageOverlay);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The size from super is measured first, then one side is replaced. Height-based with
		// height 150 and ratio 0.5 gives width round(150 / 0.5) = 300.
		if (aspectRatio > 0f) {
			int width, height;
			if (widthBased) {
				width = getMeasuredWidth();
				height = Math.round(width * aspectRatio);
			} else {
				height = getMeasuredHeight();
				width = Math.round(height / aspectRatio);
			}
			setMeasuredDimension(width, height);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn into a layer, and a second layer holding a white rounded rectangle on
		// transparency is multiplied onto it. Pixels inside the shape are kept and the corners
		// drop to transparent. The two restores close the two saveLayer calls in reverse order.
		if (cornerRadius > 0) {
			canvas.getClipBounds(clipRect);
			clipRectF.set(clipRect);
			canvas.saveLayer(clipRectF, srcAtopPaint, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas); // draw the regular content

			canvas.saveLayer(clipRectF, multiplyPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawARGB(0, 0, 0, 0);
			canvas.drawRoundRect(clipRectF, cornerRadius, cornerRadius, whitePaint);
			canvas.restore();
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}

		// The overlay is drawn only while the view is enabled and the drawable has a non-zero
		// intrinsic size.
		if (isEnabled() && placeholderDrawable != null &&
				placeholderDrawable.getIntrinsicWidth() != 0 && placeholderDrawable.getIntrinsicHeight() != 0) {
			if (aspectRatio <= 0f) {
				placeholderDrawable.setBounds(0, 0, getWidth(), getHeight());
			} else if (widthBased) {
				placeholderDrawable.setBounds(0, 0, getWidth(), Math.round(getWidth() * aspectRatio));
			} else {
				placeholderDrawable.setBounds(0, 0, Math.round(getHeight() / aspectRatio), getHeight());
			}

			// With padding, the canvas is shifted by the left and top padding so the overlay lines
			// up with the content, and restoreToCount undoes the shift.
			if (getPaddingTop() == 0 && getPaddingLeft() == 0) {
				placeholderDrawable.draw(canvas);
			} else {
				int saveCount = canvas.getSaveCount();
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				placeholderDrawable.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Keeps the overlay's pressed and other states in step with the view and redraws it.
		if(placeholderDrawable != null && placeholderDrawable.isStateful()) {
			placeholderDrawable.setState(getDrawableState());
			invalidate();
		}
	}
	
	/**
	 * Only invalidates, so the measured size follows the new ratio at the next layout pass.
	 */
	public void setAspectRatio(float ratio) {
		this.aspectRatio = ratio;
		invalidate();
	}
}
