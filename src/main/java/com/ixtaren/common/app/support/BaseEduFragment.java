/*
 * A full-screen transparent education overlay that can highlight a target view by cutting a circle
 * or rectangle out of a CutoutCircleView. It fills the title, message and confirm button from
 * resource ids supplied by the subclass, where 0 hides each one, and it dismisses when its root
 * view is tapped. Cutouts are computed from targetView's position in the window. If the target has
 * not been laid out yet (location 0,0), the request is stored and replayed in onViewCreated.
 */
package com.ixtaren.common.app.support;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.widget.CutoutCircleView;

/**
 * Dialog fragments for education messages.
 */
public abstract class BaseEduFragment extends BaseDialogFragment {

    /**
     * Set true by either cutout method; nothing is drawn while it is false.
     */
    protected boolean hasCutout;
    protected float cutoutX;
    protected float cutoutY;
    protected float cutoutRadius;
    /**
     * Non-null only after setCutoutMargin; when set, it takes precedence over the circle in
     * onContentReady.
     */
    private RectF cutoutRect;
    /**
     * Must be assigned before setCutoutFromScale or setCutoutMargin is called, because both read
     * its location directly.
     */
    protected View targetView;

    /**
     * Records a cutout request that was deferred; pendingUsesMargin chooses between the margin
     * replay and the scale replay.
     */
    private boolean hasPendingCutout;
    private float pendingCutoutScale;
    private boolean pendingUsesMargin;
    private int pendingCutoutMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless dark transparent overlay style, set before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_DarkOverlay_Transparent);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Fade-in and fade-out window animations and no title bar for the overlay window.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimationFadeInFadeOut;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CutoutCircleView transparentView = (CutoutCircleView) view.findViewById(R.id.transparentView);

        // Replays the last deferred cutout; if the target is still at 0,0, the request stays
        // pending.
        if (hasPendingCutout) {
            if (pendingUsesMargin) {
                setCutoutMargin(pendingCutoutMargin);
            } else {
                setCutoutFromScale(pendingCutoutScale);
            }
        }

        if (hasCutout && transparentView != null) {
            // Draws the circle early; onContentReady draws it again and also handles the rectangle
            // case.
            transparentView.setCircle(cutoutX,cutoutY,cutoutRadius);
        }

        // Called from here, so the content is filled as soon as the view exists.
        onContentReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any tap on the overlay's root view dismisses the dialog.
        getView().setOnClickListener(dismissListener);
    }

    public int getTitleColor() {
        return Color.WHITE;
    }

    public String getMessageArg() {
        // An empty argument makes onContentReady set the title resource as it is, without
        // formatting.
        return "";
    }

    /**
     * Example: a target at (100, 400) that is 80 wide and 60 high gives radius 30 and center (140,
     * 430); with scale 1.5 the cutout radius is 45. The radius comes from the height only.
     */
    public void setCutoutFromScale(float scale) {
        final int[] points = new int[2];

        targetView.getLocationInWindow(points);

        // A location of 0,0 is read as not yet laid out, so a target that really sits at the
        // window origin is also deferred.
        if (points[0] == 0 && points[1] == 0) {
            // they haven't been laid out yet so we have to do this again later
            hasPendingCutout = true;
            pendingCutoutScale = scale;
            pendingUsesMargin = false;
        } else {
            float radius = targetView.getHeight() / 2.0f;
            float y = points[1] + radius;
            float x = points[0] + targetView.getWidth() / 2.0f;
            cutoutX = x;
            cutoutY = y;
            cutoutRadius = radius * scale;
            hasCutout = true;

        }
    }

    /**
     * Example: a target at (20, 50) that is 100 by 40, with margin 8, gives a rectangle with left
     * 12, top 42, right 128 and bottom 98.
     */
    public void setCutoutMargin(int margin) {
        final int[] point = new int[2];

        targetView.getLocationInWindow(point);

        if (point[0] == 0 && point[1] == 0) {
            //they haven't been laid out yet, we have to do this again later
            hasPendingCutout = true;
            pendingCutoutMargin = margin;
            pendingUsesMargin = true;
        } else {
            float xMargin = margin;
            float yMargin = margin;

            float left = point[0] - xMargin;
            float right = point[0] + targetView.getWidth() + xMargin;
            float top = point[1] - yMargin;
            float bottom = point[1] + targetView.getHeight() + yMargin;

            cutoutRect = new RectF(left, top, right, bottom);
            hasCutout = true;
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();

        if ( getView() != null ) {
            // Transparent Circle

            final CutoutCircleView transparentView = (CutoutCircleView) getView().findViewById(R.id.transparentView);

            if (transparentView != null && hasCutout) {
                // The rectangle wins once it is set; the circle is used only while cutoutRect is
                // null.
                if (cutoutRect == null) {
                    transparentView.setCircle(cutoutX, cutoutY, cutoutRadius);
                } else {
                    transparentView.setRect(cutoutRect);
                }
            }

            // Title

            final TextView title = (TextView) getView().findViewById(R.id.eduTitle);
            title.setTextColor(getTitleColor());
            // A title resource of 0 hides the title; with a non-empty message argument, the
            // resource is used as a format string.
            if ( getTitleRes() != 0 ) {
                final String messageArg = getMessageArg();
                if (TextUtils.isEmpty(messageArg)) {
                    title.setText(getTitleRes());
                } else {
                    title.setText(getString(getTitleRes(), messageArg));
                }
            } else {
                title.setVisibility(View.GONE);
            }

            // Message

            final TextView message = (TextView) getView().findViewById(R.id.eduMessage);

            if ( getMessageRes() != 0 ) {
                message.setText(getMessageRes());
            } else {
                message.setVisibility(View.GONE);
            }

            // Confirm Button

            final Button confirmButton = (Button) getView().findViewById(R.id.btnConfirm);

            // The background is applied only when there is confirm text, and a text resource of 0
            // hides the button.
            if ( getConfirmTextRes() != 0 ) {
                confirmButton.setBackgroundResource(getConfirmBackgroundRes());
                confirmButton.setText(getConfirmTextRes());
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        }
    }

    public abstract int getTitleRes();

    public abstract int getMessageRes();

    public abstract int getConfirmTextRes();

    public abstract int getConfirmBackgroundRes();

    /**
     * Shared by the root view through onActivityCreated; a click dismisses the dialog.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
