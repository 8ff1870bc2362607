/*
 * Image view clipped to a path built from its measured size, with its own background, a content
 * bitmap, an overlay drawable, an outline stroke and a bottom-right badge or placeholder.
 * onMeasure rebuilds the path, and onDraw clips to it to paint the background, the ImageView
 * drawable, contentBitmap and the placeholder drawable. It then restores the canvas and strokes
 * the path. After the stroke it draws at most one of badgeBitmap, placeholderText or the bitmap at
 * placeholderResId. The background setters keep the drawable in a field instead of handing it to
 * View, so onDraw paints it inside the clip.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Join;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtaren.core.util.CookieUtils;

public class HexImageView extends ImageView {

	/**
	 * When true, the badge is skipped and onDraw falls through to the placeholder text or
	 * resource.
	 */
	private boolean badgeHidden = false;

	public float getStrokeWidth() {
		return strokeWidth;
	}

	private final SimpleTarget<Bitmap> imageTarget = new HexImageTarget(
			this, 100, 100);
	private final SimpleTarget<Bitmap> overlayTarget = new HexOverlayTarget(
			this, 100, 100);
	private String placeholderText;

	public HexImageView(Context context) {
		this(context, null);
	}

	public HexImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int strokeColor;
	private ColorStateList strokeColorStateList;
	protected float strokeWidth;
	private float badgeScale;
	private boolean tintEnabled;
	private int tintColor;
	private int placeholderResId;
	private Rect srcRect;
	private Rect dstRect;
	private Paint bitmapPaint;
	private Paint textPaint;
	private Rect textBounds;

	public HexImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// In the layout editor the constructor stops here, leaving attributes, paints and rects at
		// their field defaults.
		if (isInEditMode()) {
			return;
		}

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HexImageView);
		try {
			strokeColor = ta.getColor(R.styleable.HexImageView_strokeColor, Color.WHITE);
			strokeColorStateList = ta.getColorStateList(R.styleable.HexImageView_strokeColorStateList);
			strokeWidth = ta.getDimension(R.styleable.HexImageView_strokeWidth, 1f);

			// Fraction of the view's width and height given to the badge; the default 0.5 fills
			// the bottom-right quarter.
			badgeScale = ta.getFloat(R.styleable.HexImageView_badgeScale, 0.5f);
			tintEnabled = ta.getBoolean(R.styleable.HexImageView_tintEnabled, false);
			tintColor = ta.getColor(R.styleable.HexImageView_tintColor, Color.GRAY);
			// 0 means no placeholder resource, which onDraw checks before decoding.
			placeholderResId = ta.getResourceId(R.styleable.HexImageView_placeholder, 0);
		} finally {
			ta.recycle();
		}
		
		initStrokePaint();
		placeholderDrawable = getResources().getDrawable(R.drawable.overlay);
		srcRect = new Rect();
		dstRect = new Rect();
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		bitmapPaint.setAntiAlias(true);
		// Must come after bitmapPaint is created, since initTint sets its color filter.
		if (tintEnabled) {
			initTint();
		}
		textPaint = new Paint();
		textBounds = new Rect();
	}

	// ---- Stroke paint ----
	
	private Paint strokePaint;
	
	private void initStrokePaint() {
		updateLayerType();
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		if (strokeColorStateList != null) {
			// Uses the color for the current drawable state, falling back to strokeColor.
			strokePaint.setColor(strokeColorStateList.getColorForState(getDrawableState(), strokeColor));
		} else {
			strokePaint.setColor(strokeColor);
		}
		
		strokePaint.setStrokeWidth(strokeWidth);
	}

	// ---- Tinting ----

	private void initTint() {
		// SRC_ATOP recolors every bitmap drawn with bitmapPaint while keeping its alpha, so shapes
		// keep their outline in tintColor.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		bitmapPaint.setColorFilter(colorFilter);
	}
	
	private void updateLayerType() {
		if (CookieUtils.needsSoftwareLayer()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}


	// ---- Background ----

	/*
	 * We have to override all of these and avoid the call to super, so that we can use our own mechanism for drawing
	 * the background.
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Each background setter routes here so the drawable is stored and drawn inside the clip
		// by onDraw.
		setBackground(new ColorDrawable(color));
	}

	@Override
	public void setBackgroundResource(int resid) {
		setBackground(getResources().getDrawable(resid));
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		setBackground(background);
	}

	@Override
	public void setBackground(Drawable background) {
		this.background = background;
		invalidate();
	}

	private Path clipPath;
	private Drawable background;

	// ---- Drawing ----
	
	private Drawable placeholderDrawable;

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A stateful placeholder takes the new state and forces a redraw, which also repaints the
		// stroke; otherwise a redraw is requested only for a stateful stroke color list.
		if (placeholderDrawable != null && placeholderDrawable.isStateful()) {
			placeholderDrawable.setState(getDrawableState());
			invalidate();
		} else {
			if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// onDraw clips and strokes with this path, so drawing relies on a measure pass having set
		// it for the current size.
		clipPath = CookieUtils.createHexagonPath(getMeasuredWidth(), getMeasuredHeight());
	}
	
	/**
	 * Drawn by onDraw whenever non-null: the badge in the bottom-right corner, the content
	 * stretched over the whole view.
	 */
	Bitmap badgeBitmap;
	Bitmap contentBitmap;

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		// Pairs with the restore below, so the stroke and badge are drawn without the clip.
		canvas.save();
		canvas.clipPath(clipPath);

		if (background != null) {
			background.setBounds(0, 0, getWidth(), getHeight());
			background.draw(canvas);
		}
		super.onDraw(canvas);

		if (contentBitmap != null) {
			// The whole bitmap is stretched to the view size without keeping its aspect ratio.
			srcRect.set(0, 0, contentBitmap.getWidth(), contentBitmap.getHeight());
			dstRect.set(0, 0, w, h);

			canvas.drawBitmap(contentBitmap, srcRect, dstRect, bitmapPaint);
		}
		
		// Disabled views skip the placeholder drawable and go straight on to the stroke and badge.
		if (isEnabled()) {
			// without a usable placeholder drawable nothing more is drawn
			if (!drawPlaceholder(canvas)) {
				return;
			}
		}
		
		canvas.restore();

		// Recomputed on each draw so the stroke follows state changes.
		if (strokeColorStateList != null) {
			strokePaint.setColor(strokeColorStateList.getColorForState(getDrawableState(), strokeColor));
		} else {
			strokePaint.setColor(strokeColor);
		}
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Join.BEVEL);
		strokePaint.setStrokeCap(Cap.ROUND);

		canvas.drawPath(clipPath, strokePaint);

		if (this.badgeBitmap != null && !badgeHidden) {
			// For a 100 by 100 view at scale 0.5, the badge fills 50,50 to 100,100.
			int badgeW = (int) (w * badgeScale);
			int badgeH = (int) (h * badgeScale);

			srcRect.set(0, 0, this.badgeBitmap.getWidth(), this.badgeBitmap.getHeight());
			dstRect.set(w - badgeW, h - badgeH, w, h);
			canvas.drawBitmap(this.badgeBitmap, srcRect, dstRect, bitmapPaint);
		} else if (placeholderText != null) {
			// Text size is a quarter of the height and the text is centered in the right half:
			// with w 100 and text width 20, x = 50 + (50-20)/2 = 65. The baseline sits above the
			// bottom edge by descent plus bottom.
			int w2 = w >> 1;
			textPaint.setTextSize((h >> 2));
			textPaint.setTextAlign(Align.LEFT);
			textPaint.getTextBounds(placeholderText, 0, placeholderText.length(), textBounds);
			
			FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
			canvas.drawText(placeholderText, w2 + ((w2 - textBounds.width()) >> 1), h - fontMetrics.descent - fontMetrics.bottom, textPaint);			
		} else if (placeholderResId != 0) {
			// Decoded on every draw at natural size, pinned to the bottom-right corner and
			// recycled right after drawing.
			Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), placeholderResId);
			int placeholderBitmapH = placeholderBitmap.getHeight();
			int placeholderBitmapW = placeholderBitmap.getWidth();
			
			srcRect.set(0, 0, placeholderBitmap.getWidth(), placeholderBitmap.getHeight());
			dstRect.set(w - placeholderBitmapW, h - placeholderBitmapH, w, h);
			canvas.drawBitmap(placeholderBitmap, srcRect, dstRect, bitmapPaint);
			placeholderBitmap.recycle();
		}
	}
	
	private boolean drawPlaceholder(Canvas canvas) {
		// A zero intrinsic size counts as unusable, and returning false tells onDraw to stop.
		if (placeholderDrawable == null || placeholderDrawable.getIntrinsicWidth() == 0 || placeholderDrawable.getIntrinsicHeight() == 0) {
			return false;
		}

		placeholderDrawable.setBounds(0, 0, getWidth(), getHeight());
		boolean padded = getPaddingTop() != 0 || getPaddingLeft() != 0;
	
		if (!padded) {
			placeholderDrawable.draw(canvas);
		} else {
			// restoreToCount undoes any saves the drawable makes, bringing the canvas back to this
			// depth.
			final int count = canvas.getSaveCount();
			canvas.save();
			placeholderDrawable.draw(canvas);
			canvas.restoreToCount(count);
		}
		return true;
	}
}
