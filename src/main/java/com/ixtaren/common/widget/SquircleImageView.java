package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.ixtaren.common.util.DimensionUtil;

/**
 * Image view whose shape is a squircle path.
 */
public class SquircleImageView extends ShapedImageView {

    public SquircleImageView(Context context) {
        this(context, null);
    }

    public SquircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Path buildPath(int width, int height) {
        // The path is built for the width and height passed in, so the squircle scales with the
        // view.
        return DimensionUtil.createSquirclePath(width, height);
    }

}
