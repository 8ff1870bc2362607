/*
 * Frameless tutorial dialog that shows the edu_fragment layout with a cutout around contentView,
 * plus a title, message and button taken from subclass resource ids. Subclasses call one of the
 * positionCutout methods. If contentView has no window position yet, the request is stored and
 * replayed in onViewCreated. refreshContent then pushes the cutout geometry and the texts into the
 * views.
 */
package com.ixtaren.core.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.core.R;
import com.ixtaren.core.widget.CutoutCircleView;

public abstract class BaseEduFragment extends BaseDialogFragment {

    /**
     * Window coordinates, in pixels, of the circular cutout; they are meaningful only once
     * hasCutout is true.
     */
    protected float cutoutCenterX, cutoutCenterY, cutoutRadius;
    protected boolean hasCutout;
    protected View contentView;
    /**
     * When non-null, the rectangle from positionCutoutByPixels is drawn instead of the circle.
     */
    private RectF cutoutRect;
    /**
     * Set when a position call found contentView still at the window origin. The pending fields
     * record which method to replay and with what radius.
     */
    private boolean hasPendingPosition;
    private boolean pendingUsesPixels;
    private int pendingRadiusPx;
    private float pendingRadius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.EduDialog);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = 
            R.style.EduDialogAnimation;
        // Window features must be requested before the dialog gets its content, so this happens
        // here rather than in onCreateView.
        dialog.getWindow().requestFeature(
            Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edu_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CutoutCircleView circle = (CutoutCircleView)view.findViewById(R.id.cutout_circle);
        // Replays a position request made before contentView had a window location.
        if (hasPendingPosition) {
            if (pendingUsesPixels) {
                positionCutoutByPixels(pendingRadiusPx);
            } else {
                positionCutoutByRatio(pendingRadius);
            }
        }
        if (hasCutout && circle != null) {
            circle.setCircle(cutoutCenterX, cutoutCenterY, cutoutRadius);
        }
        this.refreshContent();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicks anywhere on the root view go to dismissClickListener. It is attached here because
        // getView() is set by this point.
        this.getView().setOnClickListener(this.dismissClickListener);
    }
    
    public abstract int getTitleResId();
    public abstract int getMessageResId();
    public abstract int getButtonResId();
    public abstract int getButtonBackgroundResId();

    /**
     * Overridable defaults: white title text and no format argument, which makes refreshContent
     * use the title resource as is.
     */
    public int getTextColor() { return Color.WHITE; }
    public String getFormatArg() { return ""; }

    /**
     * The circle is centred on contentView, with a radius of half its height times radiusRatio.
     * For example, a view at window (100, 400) sized 200x80 with ratio 1.5 gives centre (200, 440)
     * and radius 40 * 1.5 = 60. A location of exactly (0, 0) is taken as not yet laid out, and the
     * ratio is stored for onViewCreated instead. contentView must be set before calling.
     */
    public void positionCutoutByRatio(float radiusRatio) {
        float radius = contentView.getHeight()/2f;
        int[] loc = new int[2];
        contentView.getLocationInWindow(loc);
        if (loc[0] == 0 && loc[1] == 0) {
            this.hasPendingPosition = true;
            pendingRadius = radiusRatio;
            pendingUsesPixels = false;
        } else {
            float y = loc[1] + radius;
            cutoutCenterX = loc[0] + contentView.getWidth() / 2f;
            cutoutCenterY = y;
            cutoutRadius = radius * radiusRatio;
            hasCutout = true;
        }
    }

    /**
     * The rectangle is contentView's window bounds grown by radiusPx on every side. For example, a
     * view at (100, 400) sized 200x80 with radiusPx 10 gives (90, 390, 310, 490). It uses the same
     * (0, 0) deferral as positionCutoutByRatio.
     */
    public void positionCutoutByPixels(int radiusPx) {
        int[] loc = new int[2];
        contentView.getLocationInWindow(loc);
        if (loc[0] == 0 && loc[1] == 0) {
            this.hasPendingPosition = true;
            pendingRadiusPx = radiusPx;
            pendingUsesPixels = true;
        } else {
            cutoutRect = new RectF(loc[0] - radiusPx, loc[1] - radiusPx,
                    loc[0] + contentView.getWidth() + radiusPx, loc[1] + contentView.getHeight() + radiusPx);
            hasCutout = true;
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        
        // Does nothing before the view exists. The title, message and button below are used
        // without null checks.
        if (this.getView() != null) {
            CutoutCircleView circle = (CutoutCircleView)this.getView().findViewById(R.id.cutout_circle);
            if (circle != null && hasCutout) {
                if (cutoutRect == null) {
                    circle.setCircle(cutoutCenterX, cutoutCenterY, cutoutRadius);
                } else {
                    circle.setCutoutRect(cutoutRect);
                }
            }
            TextView title = (TextView)this.getView().findViewById(R.id.edu_title);
            title.setTextColor(this.getTextColor());
            // A resource id of 0 hides the view with INVISIBLE, which keeps its space in the
            // layout; the message and button follow the same rule.
            if (this.getTitleResId() != 0) {
                String arg = this.getFormatArg();
                // With a non-empty argument, the title resource is treated as a format string and
                // the argument is substituted into it.
                if (TextUtils.isEmpty(arg)) {
                    title.setText(getTitleResId());
                } else {
                    title.setText(getString(getTitleResId(), arg));
                }
            } else {
                title.setVisibility(View.INVISIBLE);
            }
            
            TextView message = (TextView)this.getView().findViewById(R.id.edu_message);
            if (this.getMessageResId() != 0) {
                message.setText(this.getMessageResId());
            } else {
                message.setVisibility(View.INVISIBLE);
            }
            
            Button button = (Button)this.getView().findViewById(R.id.edu_button);
            if (this.getButtonResId() != 0) {
                button.setBackgroundResource(this.getButtonBackgroundResId());
                button.setText(this.getButtonResId());
            } else {
                button.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private View.OnClickListener dismissClickListener = new CutoutClickListener(this);
}
