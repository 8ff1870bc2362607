package com.ixtaren.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtaren.common.R;

/**
 * A small popup shown below an anchor view, with an arrow pointing up at it: a title, a divider and
 * a line of subtext. Subclasses give the colours and drawables; the texts are string resources
 * (0 hides the line).
 */
public abstract class TooltipPopup {

    protected final Context context;
    protected final View anchorView;
    protected final View contentView;
    protected final PopupWindow popupWindow;

    public TooltipPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.tooltip_popup, null, false);
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The body draws its own background; the window itself stays see-through.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract int getBackgroundColor();

    protected abstract Drawable getBackgroundDrawable();

    protected abstract Drawable getArrowDrawable();

    /**
     * Width of the arrow in pixels; the drawable's own width by default.
     */
    protected int getArrowWidth() {
        Drawable arrow = getArrowDrawable();
        return arrow != null ? arrow.getIntrinsicWidth() : 0;
    }

    /**
     * Offsets of the popup from the anchor's bottom-left corner, in pixels.
     */
    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    /**
     * The title and the subtext, as string resources; 0 hides the line.
     */
    public int getTitleRes() {
        return 0;
    }

    public int getSubtextRes() {
        return 0;
    }

    /**
     * Listener for taps on the popup; null leaves it not clickable.
     */
    protected View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * Puts the background and the arrow on the popup's views.
     */
    public void applyColors() {
        View body = contentView.findViewById(R.id.tooltip_body);
        Drawable background = getBackgroundDrawable();
        if (background != null) {
            body.setBackgroundDrawable(background);
        } else {
            body.setBackgroundColor(getBackgroundColor());
        }
        ImageView arrow = (ImageView) contentView.findViewById(R.id.tooltip_arrow);
        arrow.setImageDrawable(getArrowDrawable());
    }

    public void show() {
        bindText((TextView) contentView.findViewById(R.id.title), getTitleRes());
        bindText((TextView) contentView.findViewById(R.id.subtext), getSubtextRes());
        contentView.findViewById(R.id.divider).setVisibility(getSubtextRes() != 0 ? View.VISIBLE : View.GONE);

        // The popup opens at the anchor's start edge; the arrow sits at its start, pointing up at
        // the anchor.
        ImageView arrow = (ImageView) contentView.findViewById(R.id.tooltip_arrow);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        params.width = getArrowWidth() > 0 ? getArrowWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
        arrow.setLayoutParams(params);

        View.OnClickListener listener = getClickListener();
        contentView.setOnClickListener(listener);
        contentView.setClickable(listener != null);

        applyColors();
        popupWindow.showAsDropDown(anchorView, getOffsetX(), getOffsetY());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private static void bindText(TextView view, int res) {
        if (res != 0) {
            view.setText(res);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
