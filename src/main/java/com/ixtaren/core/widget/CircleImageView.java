/*
 * An ImageView drawn as a circle. The background, the image, optional centred text and an overlay
 * drawable are clipped to a circle inscribed in the view, then a stroked ring is drawn over the
 * edge. Every background setter goes to setBackground, which only stores the drawable, and onDraw
 * paints it inside the clip. Paints are created only outside edit mode, and in edit mode onDraw
 * draws as a plain ImageView.
 */
package com.ixtaren.core.widget;

import com.ixtaren.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixtaren.core.DrawableIds;
import com.ixtaren.core.managers.FontManager;

public class CircleImageView extends ImageView {

    private Path circlePath;
    private Paint strokePaint;
    private TextPaint textPaint;
    
    private Drawable backgroundDrawable;
    private int borderColor;
    private float borderWidth;
    private String text;
    private Drawable placeholderDrawable;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        if(!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            try {
                // Falls back to the circleImageBorder colour and a 4-pixel border when the
                // attributes are absent.
                borderColor = typedArray.getColor(R.styleable.CircleImageView_borderColor, getResources().getColor(R.color.circleImageBorder));
                borderWidth = typedArray.getDimension(R.styleable.CircleImageView_borderWidth, 4f);
            } finally {
                typedArray.recycle();
            }

            initPaints();
            
    		// overlay drawable drawn on top of the image
            placeholderDrawable = getResources().getDrawable(DrawableIds.imageOverlay);

        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        strokePaint.setColor(this.borderColor);
        invalidate();
    }

    private void initPaints() {
        // Uses software rendering so the clipPath call in onDraw works, since older platform
        // versions lack it under hardware acceleration.
        enableSoftwareLayer();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(borderWidth);

        circlePath = new Path();
        
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text is drawn in the border colour.
        textPaint.setColor(borderColor);
        textPaint.setTypeface(FontManager.getInstance().getTypeface());
    }

    private void enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

	@Override
    public void setBackgroundColor(int color) {
        // Wraps the colour in a drawable so it takes the same clipped path as other backgrounds.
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
        // the background is drawn manually inside the circle clip
        backgroundDrawable = background;
        invalidate();
    }
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		if(placeholderDrawable != null && placeholderDrawable.isStateful()) {
			placeholderDrawable.setState(getDrawableState());
			invalidate();
		}
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        if(isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // The radius is half the shorter side. For a 100x80 view the radius is 40, and the clip
        // circle is centred at (50,40) with radius 38.
        float radius = (Math.min((float) viewWidth, (float) viewHeight) / 2f);
        
        // create a circle path
        circlePath.reset();
        circlePath.addCircle(viewWidth / 2, viewHeight / 2, radius - 2f, Path.Direction.CCW);
        
        canvas.save();
        
        // clip to that path, thus masking any out of bounds
        canvas.clipPath(circlePath);
        
        // draw the background inside the circle
		if(backgroundDrawable != null) {
			// The background is given the full view bounds and the circle clip trims it.
			backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
			backgroundDrawable.draw(canvas);
		}
		
        // draw the normal image view content
        super.onDraw(canvas);

		if(!TextUtils.isEmpty(text)) {
			textPaint.setStrokeWidth(borderWidth / 2);
            
			// reset to a resonable amount
			textPaint.setTextSize(getMeasuredHeight() * 2 / 5);
			
			// shrink if we're too big
			while(textPaint.measureText(text) > getMeasuredWidth()) {
				textPaint.setTextSize(getMeasuredHeight() * 0.85f);
			}

			// The baseline centres the text box vertically, since ascent is negative. With height
			// 80, ascent -30 and descent 8, the box is 38 tall and the baseline lands at 21 + 30 =
			// 51.
			float textHeight = (textPaint.descent()) - (textPaint.ascent());
			
			canvas.drawText(text, viewWidth / 2, (viewHeight - textHeight) / 2 - textPaint.ascent(), textPaint);
		}
		
		// overlay drawable; without a usable one, nothing more is drawn
		if(isEnabled()) {
			if(placeholderDrawable == null ||
					placeholderDrawable.getIntrinsicWidth() == 0 || placeholderDrawable.getIntrinsicHeight() == 0) {
				return;
			}
			
			placeholderDrawable.setBounds(0, 0, getWidth(), getHeight());

			if (getPaddingTop() == 0 && getPaddingLeft() == 0) {
				placeholderDrawable.draw(canvas);
			} else {
				int saveCount = canvas.getSaveCount();
				canvas.save();
				placeholderDrawable.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}

		// cancel our clipping operation
        canvas.restore();
        
		// ensure we're drawing within our border
		float avgBorderWidth = borderWidth > 2f ? borderWidth / 2f : 2f;
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - avgBorderWidth, strokePaint);
    }
}
