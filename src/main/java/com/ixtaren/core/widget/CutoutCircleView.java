/*
 * A full-size overlay filled with the cutoutBackground colour, with a transparent hole cleared
 * through it, either as a circle or as a rounded rectangle. Cutout positions are given in screen
 * coordinates: on each draw the view subtracts its own on-screen top from every y value. Only y is
 * adjusted, so x values are used as given. Rendering is done in software so the CLEAR mode erases
 * to transparency in the view's own layer.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


public class CutoutCircleView extends View {

	private float centerX;

	private float centerY;

	private float radius;

	private Paint clearPaint;

	private RectF cutoutRect;

	private int backgroundColor;

	public CutoutCircleView(Context context) {
		this(context, null);
	}

	public CutoutCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CutoutCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initPaint();
	}

	/**
	 * Invalidates so the circle is redrawn; it is used only while no cutout rectangle is set.
	 */
	public void setCircle(float centerX, float centerY, float radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		invalidate();
	}

	public void setCutoutRect(RectF rect) {
		// No redraw is requested, so the rectangle appears at the next draw; while it is non-null
		// it is drawn instead of the circle.
		this.cutoutRect = rect;
	}

	private void initPaint() {
		enableSoftwareLayer();

		// CLEAR erases whatever it covers, so only the shape's area matters, not the paint colour.
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setColor(backgroundColor);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private void enableSoftwareLayer() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int[] location = new int[2];
		// location[1] is the view's top on screen, used to turn screen y values into view
		// coordinates.
		getLocationOnScreen(location);

		// set background color
		canvas.drawColor(getResources().getColor(R.color.cutoutBackground));

		if (cutoutRect == null) {
			// Example: with the view's top at 100 on screen, a centre y of 300 is drawn at 200.
			canvas.drawCircle(centerX, centerY - location[1], radius, clearPaint);
		} else {
			RectF rect = new RectF(cutoutRect.left, cutoutRect.top - location[1], cutoutRect.right, cutoutRect.bottom - location[1]);

			// The rectangle's corner radius comes from the spacingSmall dimension.
			int cornerRadius = getResources().getDimensionPixelSize(R.dimen.spacingSmall);

			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, clearPaint);
		}
	}
}
