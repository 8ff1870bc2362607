package com.usebutton.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.usebutton.sdk.Button;
import com.usebutton.sdk.internal.models.Action;
import com.usebutton.sdk.internal.models.Card;
import com.usebutton.sdk.internal.models.RecipientApplication;
import com.usebutton.sdk.internal.models.TextStyle;

import java.util.List;

/**
 * Screen of one card of a partner action. Subclasses give the layout and fill it; this class reads
 * the card from the intent and reports when the card is displayed, tapped and dismissed.
 */
public abstract class CardActivity extends Activity {

    private static final String STATE_ALREADY_PRESENTED = "btn_already_presented";

    protected SdkConfig config;
    /**
     * True once the displayed event was reported, also after the screen is recreated.
     */
    protected boolean alreadyPresented;
    private Card card;

    public abstract int getLayoutId();

    /**
     * Called when the user picked the app that should receive the action.
     */
    public abstract void onRecipientApplicationSelected(RecipientApplication recipientApplication);

    /**
     * Reads the card's inventory.
     *
     * @return true to bind the whole card
     */
    public abstract boolean handleCardInventory(Card cardModel);

    public abstract void bindCard(Card cardModel);

    protected abstract String getDisplayedEventName();

    protected abstract String getTappedEventName();

    protected abstract String getDismissedEventName();

    /**
     * Views added at the end of the card.
     */
    protected abstract List getExtraViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button.getButton().attachContext(this);
        config = SdkConfig.getInstance();
        alreadyPresented = savedInstanceState != null && savedInstanceState.getBoolean(STATE_ALREADY_PRESENTED);

        setContentView(getLayoutId());
        card = getIntent().getParcelableExtra("card");
        if (handleCardInventory(card)) {
            bindCard(card);
        }

        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        for (Object view : getExtraViews()) {
            root.addView((View) view);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!alreadyPresented) {
            reportEvent(getDisplayedEventName());
            alreadyPresented = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ALREADY_PRESENTED, alreadyPresented);
    }

    @Override
    public void onBackPressed() {
        reportEvent(getDismissedEventName());
        super.onBackPressed();
    }

    /**
     * Opens the link of what the user tapped and closes the card.
     */
    void onActionTapped(Uri link) {
        reportEvent(getTappedEventName());
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, link));
        }
        finish();
    }

    protected Action getAction() {
        return card.getAction();
    }

    /**
     * @return the partner's string for the key, else the bundled one
     */
    protected String getCustomString(String key, int defaultResId) {
        String custom = config.getCustomString(key);
        return custom != null ? custom : getString(defaultResId);
    }

    protected void setTextForView(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    /**
     * @return the value, or the default when the value is null or empty
     */
    protected static String valueOrDefault(String value, String defaultValue) {
        return (value == null || value.isEmpty()) ? defaultValue : value;
    }

    /**
     * Gives the views the style's color and size; a null style, or 0 for either, leaves them.
     */
    protected void applyTextStyle(TextStyle textStyle, int[] viewIds) {
        if (textStyle == null) {
            return;
        }
        for (int viewId : viewIds) {
            TextView view = (TextView) findViewById(viewId);
            if (textStyle.getTextColor() != 0) {
                view.setTextColor(textStyle.getTextColor());
            }
            if (textStyle.getTextSizeSp() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.getTextSizeSp());
            }
        }
    }

    private void reportEvent(String name) {
        Button.getButton().reportEvent(name, card.getAction() != null ? card.getAction().getId() : null);
    }
}
