package com.teltania.foursquared.fragments.showcase;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltania.foursquared.R;
import com.teltania.foursquared.settings.AppSettings;

/**
 * A one-time tip laid over the whole screen, pointing at a spot (the personalized filters row of
 * the browse drawer); a tap anywhere dismisses it and records it as shown. It has no view of its
 * own: it is added without a container and lays its overlay over the activity's content.
 */
public class ShowcaseFragment extends Fragment {

    private static final String ARG_TARGET = "target";
    private static final String ARG_GRAVITY = "gravity";
    private static final String ARG_OFFSET_X = "offsetX";
    private static final String ARG_OFFSET_Y = "offsetY";

    private static boolean showing;

    private View overlay;

    public static ShowcaseFragment newInstance(Rect target, int gravity, int offsetX, int offsetY) {
        ShowcaseFragment fragment = new ShowcaseFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TARGET, target);
        args.putInt(ARG_GRAVITY, gravity);
        args.putInt(ARG_OFFSET_X, offsetX);
        args.putInt(ARG_OFFSET_Y, offsetY);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Whether a showcase is on screen.
     */
    public static boolean isShowing() {
        return showing;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
        if (content == null || overlay != null) {
            return;
        }
        Rect target = getArguments().getParcelable(ARG_TARGET);
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setBackgroundColor(0xB0000000);
        TextView text = new TextView(getActivity());
        text.setText(R.string.filter_personalized_hint);
        text.setTextColor(getResources().getColor(android.R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        int gravity = getArguments().getInt(ARG_GRAVITY);
        params.leftMargin = Math.max(0, target.left / 2) + getArguments().getInt(ARG_OFFSET_X);
        params.topMargin = (gravity == Gravity.BOTTOM ? target.bottom : Math.max(0, target.top - 100))
                + getArguments().getInt(ARG_OFFSET_Y);
        frame.addView(text, params);
        frame.setOnClickListener(v -> dismiss());
        overlay = frame;
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    private void dismiss() {
        AppSettings.setPersonalizedTipShown(getActivity(), true);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        showing = false;
    }
}
