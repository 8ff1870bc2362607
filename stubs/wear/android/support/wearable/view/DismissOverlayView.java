// Stand-in for android.support.wearable.view.DismissOverlayView (com.google.android.support:wearable,
// not served): the overlay that a full-screen Wear activity (a map) shows on a long press to offer
// leaving it. show() offers the exit button, which finishes the hosting activity.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {

    private static final String PREFS = "android.support.wearable.DismissOverlay";
    private static final String KEY_INTRO_SHOWN = "intro_shown";

    private final TextView text;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        setClickable(true);
    }

    public void setIntroText(int resId) {
        text.setText(resId);
    }

    public void setIntroText(CharSequence intro) {
        text.setText(intro);
    }

    /** Shows the intro text once per app, the first time the screen is used. */
    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_INTRO_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_INTRO_SHOWN, true).apply();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
            setVisibility(VISIBLE);
        }
    }

    /** Shows the exit button; a tap on it finishes the activity, a tap elsewhere hides it. */
    public void show() {
        text.setText("Exit");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        setVisibility(VISIBLE);
    }
}
