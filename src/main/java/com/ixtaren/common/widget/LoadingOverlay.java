package com.ixtaren.common.widget;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixtaren.common.R;

/**
 * The overlay of a full-screen gallery: an optional progress view, and the chrome (action bar and
 * footer) that a tap on the photo shows or hides.
 */
public class LoadingOverlay implements GalleryView {

    private final Activity activity;
    private final View root;
    private final View progressView;

    private LoadingOverlay(Activity activity, View root, View progressView) {
        this.activity = activity;
        this.root = root;
        this.progressView = progressView;
    }

    /**
     * progressViewId names the progress view inside root; 0 means there is none.
     */
    public static LoadingOverlay create(Activity activity, View root, int progressViewId) {
        View progress = progressViewId != 0 ? root.findViewById(progressViewId) : null;
        return new LoadingOverlay(activity, root, progress);
    }

    public void show() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleControls() {
        View footer = root.findViewById(R.id.footer);
        boolean show = footer != null ? footer.getVisibility() != View.VISIBLE : true;
        if (footer != null) {
            footer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                if (show) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }
}
