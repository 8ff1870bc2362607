/*
 * Shows a tippet's styled text, its tip count and the user's image. The constructors inflate the
 * layout into this FrameLayout and bind three views with ButterKnife. bindTippet first applies the
 * color scheme for the chosen TippetStyle to the background, text and avatar border, and then
 * fills in the text with entities, the count and the user.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.Tippet;
import com.teltania.foursquared.R;

public class TippetView extends FrameLayout {

    @BindView(R.id.stvText) StyledTextViewWithSpans stvText;
    @BindView(R.id.tvTipCount) TextView tvTipCount;
    @BindView(R.id.uivUser) UserImageView uivUser;

    public TippetView(Context context) {
        this(context, null);
    }

    public TippetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TippetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,
                R.layout.widget_tippet,
                this);
        ButterKnife.bind(this);
    }

    public void bindTippet(Tippet tippet, TippetStyle style) {
        // A null style throws NullPointerException at the switch. The default branch only catches
        // constants that neither case handles.
        switch(style) {
            case NORMAL:
                setBackgroundResource(android.R.color.white);
                stvText.setTextColor(getContext().getResources().getColor(R.color.magnesium));
                stvText.setEntityColorStyle(StyledTextViewWithSpans.ColorStyle.DARK);
                // NORMAL draws an opaque white border 6 wide around the avatar.
                // TRANSPARENT_WITH_LIGHT_TEXT removes it with a width of 0 and a fully transparent
                // color.
                uivUser.setBorderStrokeColor(0xFFFFFFFF);
                uivUser.setBorderStrokeWidth(6);
                break;
            case TRANSPARENT_WITH_LIGHT_TEXT:
                setBackgroundResource(android.R.color.transparent);
                stvText.setTextColor(getContext().getResources().getColor(android.R.color.white));
                // The LIGHT entity style matches the white text on the transparent background,
                // just as DARK matches the darker text in NORMAL.
                stvText.setEntityColorStyle(StyledTextViewWithSpans.ColorStyle.LIGHT);
                uivUser.setBorderStrokeWidth(0);
                uivUser.setBorderStrokeColor(0x00000000);
                break;
            default:
                throw new IllegalStateException("Unsupported tippet style: " + style);
        }

        stvText.setTextAndEntities(tippet.getText(),
                tippet.getEntities(),
                null);
        // The count is shown as a plain decimal number; for example, 12 becomes "12".
        tvTipCount.setText(Integer.toString(tippet.getTipCount()));
        uivUser.setUser(tippet.getUser());
    }

    public enum TippetStyle {
        NORMAL,
        TRANSPARENT_WITH_LIGHT_TEXT,
    }
}
