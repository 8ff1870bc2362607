// Stand-in for android.support.wearable.view.BoxInsetLayout (com.google.android.support:wearable, not
// served): a FrameLayout whose children keep inside the square that fits a round screen. On the
// square screens here it lays out as a FrameLayout.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context) {
        super(context);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRound() {
        return getResources().getConfiguration().isScreenRound();
    }
}
