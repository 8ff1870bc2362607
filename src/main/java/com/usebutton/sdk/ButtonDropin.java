package com.usebutton.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.usebutton.sdk.internal.core.FailableReceiver;
import com.usebutton.sdk.internal.models.DisplayAction;

/**
 * A view offering the partner's action for a button in a context. prepareForDisplay asks for the
 * action; the view then shows its text, or hides itself when there is none. A tap carries the
 * action out.
 */
public class ButtonDropin extends FrameLayout {

    /**
     * Told whether the drop-in has an action to show, and of taps on it.
     */
    public interface Listener {
        void onPrepared(boolean ready);

        void onClick(ButtonDropin buttonDropin);
    }

    private TextView textView;
    private String buttonId;
    private DisplayAction displayAction;
    private Listener listener;
    // counts preparations, so that the answer to an earlier one is dropped when the view is reused
    private int preparation;

    public ButtonDropin(Context context) {
        super(context);
        init(context);
    }

    public ButtonDropin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonDropin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Button.getButton().attachContext(context);
        inflate(context, R.layout.btn_view_dropin, this);
        textView = (TextView) findViewById(R.id.btn_dropin_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropinClick();
            }
        });
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void prepareForDisplay(ButtonContext buttonContext) {
        prepareForDisplay(buttonContext, null);
    }

    public void prepareForDisplay(ButtonContext buttonContext, Listener listener) {
        this.listener = listener;
        this.displayAction = null;
        final int current = ++preparation;
        Button.getButton().fetchAction(buttonId, buttonContext, new FailableReceiver<DisplayAction>() {
            @Override
            public void onResult(DisplayAction result) {
                if (current == preparation) {
                    onPrepared(result);
                }
            }

            @Override
            public void onError() {
                if (current == preparation) {
                    onPrepared(null);
                }
            }
        });
    }

    private void onPrepared(DisplayAction result) {
        displayAction = result;
        if (result != null) {
            result.getDropinText().applyTo(textView);
        }
        setVisibility(result != null ? VISIBLE : GONE);
        if (listener != null) {
            listener.onPrepared(result != null);
        }
    }

    private void onDropinClick() {
        if (displayAction == null) {
            return;
        }
        if (listener != null) {
            listener.onClick(this);
        }
        Button.getButton().startAction(getContext(), displayAction);
    }
}
