package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtaren.lib.types.Taste;

/**
 * One taste on the taste wall: its text in a rounded pill, filled while the taste is on the user.
 * The view's tag is its taste; a tap goes to the TasteClickListener and the pill then shows the
 * taste's new state.
 */
public class TasteView extends TextView {
    private static final int OUTLINE = Color.rgb(0x33, 0x99, 0xDD);

    private final Taste taste;
    private final GradientDrawable pill = new GradientDrawable();
    private TasteClickListener tasteClickListener;

    public TasteView(Taste taste, TasteStyle style, Context context) {
        super(context);
        this.taste = taste;
        setTag(taste);
        setText(taste.getText());
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(14);
        int padV = dp(6);
        setPadding(padH, padV, padH, padV);
        pill.setCornerRadius(dp(16));
        pill.setStroke(dp(1), OUTLINE);
        setBackground(pill);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tasteClickListener != null) {
                    tasteClickListener.onTasteClick(TasteView.this, TasteView.this.taste);
                }
                bindState();
            }
        });
        bindState();
    }

    public void setTasteClickListener(TasteClickListener tasteClickListener) {
        this.tasteClickListener = tasteClickListener;
    }

    private void bindState() {
        boolean on = taste.getIsOnUser();
        setSelected(on);
        pill.setColor(on ? OUTLINE : Color.WHITE);
        setTextColor(on ? Color.WHITE : OUTLINE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
