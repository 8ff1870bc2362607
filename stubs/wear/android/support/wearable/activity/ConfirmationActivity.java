// Stand-in for android.support.wearable.activity.ConfirmationActivity (com.google.android.support:wearable,
// not served): the full-screen confirmation that a Wear app shows after an action. It shows the message
// (or the meaning of the animation type when there is none) and closes itself after the duration.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final String EXTRA_ANIMATION_DURATION_MILLIS = "animation_duration";

    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final int DEFAULT_DURATION_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (message == null) {
            message = type == FAILURE_ANIMATION ? "Failed" : type == OPEN_ON_PHONE_ANIMATION ? "Open on phone" : "Done";
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        setContentView(text);

        int duration = getIntent().getIntExtra(EXTRA_ANIMATION_DURATION_MILLIS, DEFAULT_DURATION_MILLIS);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, duration);
    }
}
