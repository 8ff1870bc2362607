/*
 * Base for a popup placed above an anchor view; a subclass supplies the title, message, colours,
 * confirm button and caret. The constructor inflates a shared layout and sets the width to the
 * screen width minus margins and the height to wrap content. show() opens the window at the
 * top-left, fills the views through bindContent, then moves it with updatePosition so its bottom
 * sits just above the anchor. A one-shot layout listener repeats the placement after the anchor
 * next lays out.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtaren.common.R;

import com.teltania.foursquared.util.DisplayUtils;

/**
 * Base educational popup window. An anchor view is required in order to boot up the popup.
 *
 */
public abstract class BasePopupWindow {
  private Context context;
  protected PopupWindow popupWindow;
  protected View anchorView;
  protected View contentView;
  private int  maxWidth;
  private int margin;
  private int gravity = Gravity.LEFT | Gravity.TOP;
  private ImageView caretView;
  private int width;
  private int height;

  protected enum TrianglePosition {TOP, BOTTOM, NONE};

  public BasePopupWindow(Context ctx, View anchor) {
    this.context = ctx;
    this.popupWindow = new PopupWindow(ctx);

    Resources res = ctx.getResources();

    margin = DisplayUtils.dpToPx(10);

    // Screen width less a margin on each side, e.g. 1080 - 2*30 = 1020 if the margin is 30px; also
    // the exact width used when measuring content.
    this.maxWidth = res.getDisplayMetrics().widthPixels - (margin * 2);

    View inflatedView = LayoutInflater.from(ctx).inflate(R.layout.base_edu_popup_fragment, null, false);
    setAnchorView(anchor);
    setContentView(inflatedView);
    setBackground(res.getDrawable(R.drawable.transparent));

    this.setWidth(maxWidth);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.popupWindow.setAnimationStyle(R.style.AnimationFadeInFadeOut);
  }

  public abstract int getTitleRes();
  public String getTitleArgument() {
    return "";
  }
  public int getTitleColor() {
    return Color.WHITE;
  }
  protected abstract int getBackgroundColor();
  public abstract int getMessageRes();
  public abstract int getConfirmBackgroundRes();
  public abstract int getConfirmTextRes();
  protected abstract Drawable getTopCaret();
  protected abstract Drawable getBottomCaret();
  protected TrianglePosition getTrianglePosition() {
    return TrianglePosition.BOTTOM;
  }
  protected abstract OnClickListener getConfirmListener();
  protected abstract int getCaretOffset();

  /**
   * The listener is looked up on every click, so a subclass may change it at any time, and a null
   * listener makes a click do nothing. Both the confirm button and the container use this.
   */
  private final View.OnClickListener clickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      OnClickListener listener = getConfirmListener();
      if( listener != null ) {
        listener.onClick(v);
      }

    }
  };

  private void showCaret(int id, Drawable drawable) {
    // Both carets are hidden first so only the chosen one shows.
    contentView.findViewById(R.id.eduCaretTop).setVisibility(View.GONE);
    contentView.findViewById(R.id.eduCaretBottom).setVisibility(View.GONE);

    caretView = (ImageView) contentView.findViewById(id);
    caretView.setVisibility(View.VISIBLE);

    caretView.setImageDrawable(drawable);

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) caretView.getLayoutParams();

    int caretOffset = getCaretOffset();
    int triangleHalfWidth = drawable.getIntrinsicWidth() / 2;
    // The left margin centres the caret on the offset and never goes below 0. An offset of 100
    // with a 40px-wide drawable gives margin 80, so the caret spans 80..120; an offset of 15 gives
    // 0.
    layoutParams.setMargins(caretOffset <= triangleHalfWidth ? 0 : caretOffset - triangleHalfWidth, 0, 0, 0);

    caretView.setLayoutParams(layoutParams);
  }

  private void bindConfirmButton() {
    Button confirmButton = (Button) contentView.findViewById(R.id.btnConfirm);

    // A text res of 0 means no confirm button: it turns INVISIBLE and keeps its space, and the
    // divider is removed further down.
    if (getConfirmTextRes() != 0) {
      confirmButton.setBackgroundResource(getConfirmBackgroundRes());
      confirmButton.setText(getConfirmTextRes());
    } else {
      confirmButton.setVisibility(View.INVISIBLE);
    }

    confirmButton.setOnClickListener(clickListener);

    if (getConfirmTextRes() == 0) {
      contentView.findViewById(R.id.divider).setVisibility(View.GONE);
    }
  }

  private int measureOffset() {
    int verticalSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int horizontalSpec = View.MeasureSpec.makeMeasureSpec(getMaxWidth(), View.MeasureSpec.EXACTLY);
    // Measures at the exact popup width with unbounded height, then returns minus (height +
    // margin/2). Content 300px high with a 30px margin gives -315, which puts the popup's bottom
    // 15px above the anchor's top.
    contentView.measure(horizontalSpec, verticalSpec);
    int popupHeight = contentView.getMeasuredHeight();
    return (popupHeight + (margin / 2)) * -1;
  }

  public void bindContent() {
    TextView title = (TextView) contentView.findViewById(R.id.eduTitle);
    title.setTextColor(getTitleColor());

    if (getTitleRes() != 0) {
      title.setVisibility(View.VISIBLE);
      String titleArgument = getTitleArgument();
      // An empty argument shows the title string as is; otherwise the argument is formatted into
      // the same resource.
      if( TextUtils.isEmpty(titleArgument) ) {
        title.setText(getTitleRes());
      } else {
        title.setText(context.getResources().getString(getTitleRes(), titleArgument));
      }
    } else {
      title.setVisibility(View.INVISIBLE);
    }

    TextView message = (TextView) contentView.findViewById(R.id.eduMessage);
    if (getMessageRes() != 0) {
      message.setVisibility(View.VISIBLE);
      message.setText(getMessageRes());
    } else {
      message.setVisibility(View.INVISIBLE);
    }

    bindConfirmButton();

    if (getTrianglePosition() != TrianglePosition.NONE) {
      // The caret is chosen only on the first bind. show() binds again each time, and later binds
      // keep the existing caret.
      if( caretView == null ) {
        switch (getTrianglePosition()) {
          case TOP:
            showCaret(R.id.eduCaretTop, getTopCaret());
            break;
          case BOTTOM:
            showCaret(R.id.eduCaretBottom, getBottomCaret());
            break;
          default:
        }
      }
    }

    View eduContainer = contentView.findViewById(R.id.eduContainer);
    eduContainer.setBackgroundColor(getBackgroundColor());
    eduContainer.setOnClickListener(clickListener);
  }

  protected int getMaxWidth() {
    return maxWidth;
  }

  public void setBackground(Drawable backgroundDrawable) {
    if(popupWindow != null) {
      popupWindow.setBackgroundDrawable(backgroundDrawable);
    }
  }

  public void show() {
    if (contentView == null || popupWindow == null) {
      return;
    }

    popupWindow.setContentView(contentView);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);

    if (popupWindow.isShowing()) {
      int w = -1;
      int h = -1;

      if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
        w = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        popupWindow.setWidth(width);
        w = 0;
      }

      if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
        h = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        popupWindow.setHeight(height);
        h = 0;
      }

      if (anchorView != null) {
        popupWindow.update(anchorView, 0, 0, w, h);
      }
    } else {
      int w = -1;
      int h = -1;

      if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
        w = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        popupWindow.setWidth(width);
        w = 0;
      }

      if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
        h = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        popupWindow.setHeight(height);
        h = 0;
      }

      // A value of 0 tells setWindowLayoutMode to use the absolute width or height set above,
      // while MATCH_PARENT fills the screen.
      popupWindow.setWindowLayoutMode(w, h);

      // Nothing is shown while the anchor has no window token, i.e. is not attached. The window
      // opens at 0,0 with top-left gravity, and updatePosition moves it afterwards.
      if (anchorView != null && anchorView.getWindowToken() != null) {
        popupWindow.showAtLocation(anchorView, gravity, 0, 0);
      }
    }

    bindContent();

    popupWindow.setOutsideTouchable(false);
    popupWindow.setFocusable(false);

    if (anchorView != null && anchorView.getViewTreeObserver() != null) {
      anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (anchorView != null) {
            // The listener removes itself on its first callback, so it repositions the popup once,
            // after the anchor's next layout.
            anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          } else {
            return;
          }

          updatePosition();
        }
      });
    }

    updatePosition();
  }

  public void updatePosition() {
    if (anchorView == null) {
      return;
    }

    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);

    int y = location[1];

    if (popupWindow != null) {
      // x is the side margin, and y is the anchor's top on screen plus the negative offset; -1
      // keeps the current width and height.
      popupWindow.update(getMargin(), y + measureOffset(), -1, -1);
    }
  }

  public void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }

  public void setContentView(View contentView) {
    this.contentView = contentView;
  }

  private int getMargin() {
    return margin;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
