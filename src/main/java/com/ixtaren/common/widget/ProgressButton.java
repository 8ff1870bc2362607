/*
 * A FrameLayout button that inflates an icon, a label and a progress bar, and shows either the
 * label or the spinner. The constructor reads the ProgressButton attributes (font asset path,
 * text, size, appearance, colour, left drawable, padding) and applies them to the inflated
 * children. setLoading only stores the flag and invalidates. The next onDraw then disables the
 * view and swaps the visibility of the label and the spinner, so the change shows at the next
 * draw, not at once. All text goes through setTextWithFont, which wraps the whole text in a
 * TypefaceSpan when a font path was given.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.R;

import com.ixtaren.common.text.TypefaceSpan;

public class ProgressButton extends FrameLayout {

    private boolean loading;
    private TextView textView;
    private ImageView iconView;
    private ProgressBar progressBar;
    private String fontPath;


    public ProgressButton(final Context context) {
        this(context, null);
    }

    public ProgressButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onDraw applies the loading state, and a FrameLayout without a background skips it.
        setWillNotDraw(false);

        // Inflated without attaching, then added explicitly so the RelativeLayout becomes the
        // single child of this frame.
        final RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.view_progress_button, this, false);

        addView(layout);
        iconView = (ImageView)layout.findViewById(R.id.ivDrawableLeft);
        textView = (TextView)layout.findViewById(R.id.tvMain);
        progressBar = (ProgressBar)layout.findViewById(R.id.pbMain);

        // In the layout editor the attributes are not applied, and the inflated layout is shown as
        // it is.
        if (!isInEditMode()) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
            String text = null;
            int textColor;
            int drawableLeftResId;
            int drawablePadding;
            try {
                fontPath = attributeArray.getString(R.styleable.ProgressButton_pbFontPath);
                text = attributeArray.getString(R.styleable.ProgressButton_pbText);
                // Guarded by hasValue, so when the attribute is absent the label keeps the size
                // from its layout.
                if (attributeArray.hasValue(R.styleable.ProgressButton_pbTextSize)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributeArray.getDimensionPixelSize(R.styleable.ProgressButton_pbTextSize, getResources().getDimensionPixelSize(R.dimen.sp16)));
                }
                if (attributeArray.hasValue(R.styleable.ProgressButton_pbTextAppearance)) {
                    // Applied after the size, so a size defined in the text appearance overrides
                    // pbTextSize.
                    textView.setTextAppearance(context,attributeArray.getResourceId(R.styleable.ProgressButton_pbTextAppearance, -1));
                }
                // The colour is applied after the text appearance, so this colour, or the default
                // when the attribute is absent, always wins over any colour from the appearance.
                textColor = attributeArray.getColor(R.styleable.ProgressButton_pbTextColor,
                                                    getResources().getColor(R.color.black_end));
                // -1 marks "no drawable"; the check below accepts only positive ids.
                drawableLeftResId = attributeArray.getResourceId(R.styleable.ProgressButton_pbDrawableLeft,
                                                                 -1);
                drawablePadding = attributeArray.getDimensionPixelSize(
                        R.styleable.ProgressButton_pbDrawablePadding,
                        0);

            } finally {
                attributeArray.recycle();
            }
            if (drawableLeftResId > 0) {
                iconView.setImageResource(drawableLeftResId);
            }
            // The same horizontal padding goes on the label and on the progress bar, so both stay
            // centred in the same area.
            textView.setPadding(drawablePadding, 0, drawablePadding, 0);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            // setTextWithFont calls text.length() when a font is set, so a missing pbText becomes
            // an empty string.
            if (text == null) {
                text = "";
            }
            setTextWithFont(text);
            progressBar.setPadding(drawablePadding, 0, drawablePadding, 0);
        }
    }

    /**
     * The String, Spanned and CharSequence overloads all end in setTextWithFont, so the font span
     * is applied whichever one a caller uses.
     */
    public void setText(String text) {
        if (textView != null) {
            setTextWithFont(text);
        }
    }

    public void setText(Spanned text) {
        if (textView != null) {
            setTextWithFont(text);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            setTextWithFont(text);
        }
    }

    public void setTextColor(int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setProgressBarLayoutParams(FrameLayout.LayoutParams layoutParams) {
        if (progressBar != null) {
            progressBar.setLayoutParams(layoutParams);
            progressBar.requestLayout();
        }
    }

    /**
     * Visibility and the enabled state change in onDraw, not here.
     */
    public void setLoading(final boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // While loading the button is disabled, so it ignores clicks until setLoading(false) is
        // followed by a redraw.
        setEnabled(!loading);
        if (textView != null) {
            textView.setVisibility(loading ? INVISIBLE : VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(loading ? VISIBLE : INVISIBLE);
        }
    }

    private void setTextWithFont(CharSequence text) {
        if (!TextUtils.isEmpty(fontPath)) {
            // The Typeface is loaded from the assets on every call, using the path exactly as
            // given in pbFontPath.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // The span covers the whole text, from 0 to length, so every character uses the custom
            // font.
            spannableStringBuilder.setSpan(typefaceSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(text);
        }
    }

}
