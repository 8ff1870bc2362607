/*
 * A vertical card for empty lists with a title, a message and a button. The constructor inflates
 * the children and then fixes the card's own layout, background and padding. It starts GONE, so
 * the owner must make it visible. setContent fills the three children and hides any whose string
 * is null or empty. setContentFromResources resolves resource ids first, and any id of zero or
 * below becomes an empty string, which hides that child.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.DimensionUtil;
import com.teltania.foursquared.R;

public final class EmptyCardView extends LinearLayout {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.btnEmpty)
    Button btnEmpty;

    public EmptyCardView(final Context context) {
        this(context, null);
    }

    public EmptyCardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyCardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.empty_card_list_view, this);
        ButterKnife.bind(this);

        // Converted from dp so spacing scales with screen density: 10 dp for the sides and
        // margins, 20 dp for the top and bottom.
        final int sidePadding = DimensionUtil.dpToPx(10);
        final int verticalPadding = DimensionUtil.dpToPx(20);

        // These are FrameLayout params, so the card expects a FrameLayout parent. It spans the
        // width, wraps its height, and sits centered at the bottom.
        final FrameLayout.LayoutParams lp
                = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(sidePadding, 0, sidePadding, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        setLayoutParams(lp);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.empty_list_view_bg);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        setVisibility(GONE);
    }

    public void setContent(final String title, final String message,
            final String buttonText, final OnClickListener btnClickListener) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        btnEmpty.setText(buttonText);
        btnEmpty.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        // The listener is set even when the button is hidden. Passing null clears any earlier
        // listener.
        btnEmpty.setOnClickListener(btnClickListener);
    }

    public void setContentFromResources(final int titleResId, final int messageResId,
            final int buttonTextResId, final OnClickListener btnClickListener) {
        // Example: ids (title, 0, 0) show only the title, because the other two resolve to empty
        // strings and are hidden.
        final String title = titleResId > 0 ? getContext().getString(titleResId) : "";
        final String message = messageResId > 0 ? getContext().getString(messageResId) : "";
        final String buttonText = buttonTextResId > 0 ? getContext().getString(buttonTextResId) : "";
        setContent(title, message, buttonText, btnClickListener);
    }
}
