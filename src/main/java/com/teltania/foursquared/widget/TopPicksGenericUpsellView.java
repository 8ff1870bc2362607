/*
 * Displays a generic upsell with a title, a body and confirm and dismiss buttons, all filled from
 * a TopPicksUpsell. The constructor inflates the layout into this view before binding the child
 * fields. setUpsell installs new click handlers that carry the upsell, applies the button titles
 * and texts, and then reports the upsell as shown on every call. The listener must therefore be
 * set beforehand to hear about it.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

public class TopPicksGenericUpsellView extends LinearLayout {

	@BindView(R.id.btnConfirm)
	Button btnConfirm;
	@BindView(R.id.btnDismiss)
	Button btnDismiss;
	@BindView(R.id.tvTitle)
	StyledTextViewWithSpans tvTitle;
	@BindView(R.id.tvBody)
	StyledTextViewWithSpans tvBody;

	TopPicksGenericListener listener;

	public TopPicksGenericUpsellView(Context context) {
		this(context, null);
	}

	public TopPicksGenericUpsellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopPicksGenericUpsellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, 2130903457, this);
		ButterKnife.bind(this);
	}

	public void setListener(TopPicksGenericListener listener) {
		this.listener = listener;
	}

	public void setUpsell(TopPicksUpsell upsell) {
		btnConfirm.setOnClickListener(new ConfirmClickListener(this, upsell));
		btnDismiss.setOnClickListener(new DismissClickListener(this, upsell));

		// A missing button spec keeps the button's current text, whether that comes from the
		// layout or from an earlier upsell.
		if (upsell.getConfirmButton() != null) {
			btnConfirm.setText(upsell.getConfirmButton().getTitle());
		}
		if (upsell.getDismissButton() != null) {
			btnDismiss.setText(upsell.getDismissButton().getTitle());
		}
		bindText(upsell.getTitle(), tvTitle);
		bindText(upsell.getBody(), tvBody);

		if (listener != null) {
			listener.onUpsellShown(upsell);
		}
	}

	/**
	 * The view shows text with its entities only when the text is non-empty. A null TextEntities
	 * or empty text hides the view with GONE, so it takes no space.
	 */
	private void bindText(TextEntities textEntities, StyledTextViewWithSpans text) {
		if (textEntities != null && !TextUtils.isEmpty(textEntities.getText())) {
			text.setTextAndEntities(textEntities.getText(), textEntities.getEntities(), EntitySpanFactory.getDefault());
			// The check skips a redundant visibility call when the view is already showing.
			if (text.getVisibility() != VISIBLE) {
				text.setVisibility(VISIBLE);
			}
		} else {
			text.setVisibility(GONE);
		}
	}

}
