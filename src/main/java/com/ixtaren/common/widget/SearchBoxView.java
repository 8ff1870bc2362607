/*
 * A search box made of an EditText for typing and a static TextView that mirror each other, with
 * an image button on each side. setSearchEnabled shows one text view or the other, and most
 * setters write to both so the switch looks the same; getText reads whichever one is active. An
 * internal TextWatcher on the EditText switches the left button between its normal icon and a
 * clear button, then forwards every callback to watchers added with addTextWatcher. activate,
 * onActivated and shouldActivateOnFocus track a one-way switch into editing, and text changes are
 * also offered as an RxJava Observable.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.KeyboardUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SearchBoxView extends RelativeLayout {

    /**
     * Called by internalTextWatcher in insertion order; adding the same watcher twice makes it
     * receive each event twice.
     */
    private final List<TextWatcher> textWatchers = new ArrayList<>();

    private Drawable clearIcon;
    private Drawable icon;
    /**
     * -1 means no hint colour came from the attributes, and applyHints then leaves both views'
     * hint colours unchanged.
     */
    int hintColor;
    private int customHintId;
    private int iconDescriptionRes;
    private boolean automaticallyShowClear = false;
    /**
     * Set by activate and never cleared in this class, so activation happens once per instance.
     */
    private boolean activated = false;

    private EditText editText;
    private TextView staticText;
    private ImageButton leftIcon;
    private ImageButton rightIcon;

    /**
     * Stored so that internalTextWatcher and restoreLeftIcon can put the caller's listener back
     * after the clear button has replaced it.
     */
    View.OnClickListener leftIconClickListener;

    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate attaches the layout to this view, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.view_search_box, this);

        if (!isInEditMode()) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_close);
        }

        editText = (EditText) findViewById(R.id.etSearch);
        staticText = (TextView) findViewById(R.id.tvSearch);
        leftIcon = (ImageButton) findViewById(R.id.ibLeftButton);
        rightIcon = (ImageButton) findViewById(R.id.ibRightButton);


        if (!isInEditMode()) {
            TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchBoxView, 0, 0);
            try {
                // -1 marks "no custom hint"; applyHints then keeps the hints from the layout.
                customHintId = attributeArray.getResourceId(R.styleable.SearchBoxView_customHintId, -1);
                hintColor = attributeArray.getColor(R.styleable.SearchBoxView_android_textColorHint, -1);
            } finally {
                attributeArray.recycle();
            }

            applyHints();

            // Enlarge the touch area of the right icon
            post(new Runnable() {
                @Override
                public void run() {
                    Rect delegateArea = new Rect();
                    rightIcon.getHitRect(delegateArea);

                    // Each side grows by 24dp. A 48dp button therefore gets a 96dp square target.
                    int extraArea = DimensionUtil.dpToPx(24);
                    delegateArea.top -= extraArea;
                    delegateArea.bottom += extraArea;
                    delegateArea.left -= extraArea;
                    delegateArea.right += extraArea;

                    // The delegate is installed on the button's parent only when that parent is a
                    // View, because setTouchDelegate exists only on View.
                    if (View.class.isInstance(rightIcon.getParent())) {
                        ((View) rightIcon.getParent())
                                .setTouchDelegate(new TouchDelegate(delegateArea, rightIcon));
                    }
                }
            });
        }
    }

    void applyHints() {
        // Removing before adding keeps the watcher registered once if applyHints runs more than
        // once.
        editText.removeTextChangedListener(internalTextWatcher);
        editText.addTextChangedListener(internalTextWatcher);

        // The box starts with the EditText in use; setSearchEnabled(false) is what shows the
        // static text.
        staticText.setVisibility(GONE);

        if (customHintId != -1) {
            editText.setHint(customHintId);
            staticText.setHint(customHintId);
        }

        if (hintColor != -1) {
            editText.setHintTextColor(hintColor);
            staticText.setHintTextColor(hintColor);
        }
    }

    public Observable<CharSequence> getTextChanges() {
        // The Observable is bound to the EditText only, so it reports nothing from the static
        // text.
        return RxTextView.textChanges(editText);
    }

    public void setClearIcon(final Drawable clearIcon) {
        // Only stored; it appears the next time showClearIcon runs.
        this.clearIcon = clearIcon;
    }

    public void setLeftIconRes(int iconRes, int descriptionRes) {
        Drawable clearIcon = ContextCompat.getDrawable(getContext(), iconRes);
        setLeftIcon(clearIcon, descriptionRes);
    }

    public void setLeftIcon(final Drawable clearIcon, int iconDescriptionRes) {
        this.icon = clearIcon;
        // The icon and description are kept so that the normal state can be restored after the
        // clear button is shown. descriptionRes must be a valid string id, because getString is
        // called right away.
        this.iconDescriptionRes = iconDescriptionRes;
        leftIcon.setImageDrawable(this.icon);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setContentDescription(getResources().getString(iconDescriptionRes));
    }

    public void setRightIcon(int iconRes, int descriptionRes) {
        rightIcon.setImageResource(iconRes);
        rightIcon.setContentDescription(getResources().getString(descriptionRes));
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void hideRightIcon() {
        // INVISIBLE keeps the button's space, so the text does not shift when it is hidden.
        rightIcon.setVisibility(View.INVISIBLE);
    }

    public void setMaxLines(int lines) {
        editText.setMaxLines(lines);
        staticText.setMaxLines(lines);
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        editText.setEllipsize(truncateAt);
        staticText.setEllipsize(truncateAt);
    }

    /**
     * Shows the icon on the left and the hint in the field; the hint also describes the icon.
     */
    public void setIconAndHint(int iconRes, int hintRes) {
        // The hint string also becomes the left icon's content description.
        setLeftIconRes(iconRes, hintRes);
        setHint(getResources().getString(hintRes));
    }

    public void setHint(String hint) {
        editText.setHint(hint);
        staticText.setHint(hint);
    }

    public void setTextSize(int textSize) {
        editText.setTextSize(textSize);
        staticText.setTextSize(textSize);
    }

    private final TextWatcher internalTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            for (TextWatcher tw : textWatchers) {
                tw.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // While the EditText is disabled the icon stays as it is and onTextChanged is not
            // forwarded, but before and after callbacks still reach the added watchers.
            if (!editText.isEnabled()) {
                return;
            }
            String searchString = editText.getText().toString();
            // The normal icon returns when the text is empty or automatic clear is off. Example:
            // with automatic clear on, typing "ab" shows the clear button, and deleting back to ""
            // brings the normal icon back.
            if (!editText.isEnabled()
                    || TextUtils.isEmpty(searchString)
                    || !automaticallyShowClear) {
                leftIcon.setImageDrawable(icon);
                if (iconDescriptionRes > 0) {
                    leftIcon.setContentDescription(getResources().getString(iconDescriptionRes));
                }

                // With no caller listener the left icon is made non-clickable, so the clear
                // listener stops answering taps.
                if (leftIconClickListener == null) {
                    leftIcon.setClickable(false);
                } else {
                    leftIcon.setClickable(true);
                    leftIcon.setOnClickListener(leftIconClickListener);
                }
            } else {
                showClearIcon();
            }

            // Added watchers are called after the icon has been updated.
            for (TextWatcher tw : textWatchers) {
                tw.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            for (TextWatcher tw : textWatchers) {
                tw.afterTextChanged(s);
            }
        }
    };

    public void addTextWatcher(TextWatcher textWatcher) {
        textWatchers.add(textWatcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    public void setAutomaticallyShowClear(boolean automaticallyShowClear) {
        this.automaticallyShowClear = automaticallyShowClear;
    }

    public void focusAndShowKeyboard() {
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
    }

    public void restoreLeftIcon() {
        leftIcon.setImageDrawable(icon);
        if (iconDescriptionRes > 0) {
            leftIcon.setContentDescription(getResources().getString(iconDescriptionRes));
        }
        leftIcon.setOnClickListener(leftIconClickListener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setSearchEnabled(boolean enabled) {
        // Disabling also removes focusability and hides the EditText, and the static text takes
        // its place.
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        staticText.setVisibility(!enabled ? View.VISIBLE : View.GONE);
    }

    public void setLeftIconClickListener(View.OnClickListener onClickListener) {
        leftIconClickListener = onClickListener;
        // Applied immediately as well as stored, so it works before any text change has happened.
        leftIcon.setOnClickListener(leftIconClickListener);
    }

    public void setRightIconClickListener(View.OnClickListener onClickListener) {
        rightIcon.setOnClickListener(onClickListener);
    }

    public String getText() {
        // When search is disabled the value comes from the static text, which setText keeps equal
        // to the EditText.
        return(editText.isEnabled() ? editText.getText().toString() :
                                      staticText.getText().toString());
    }

    public void setText(String text) {
        // Setting the EditText fires internalTextWatcher, so the left icon updates to match the
        // new text.
        editText.setText(text);
        staticText.setText(text);
    }

    public void setTextColorResource(int colorResourceId) {
        editText.setTextColor(getResources().getColor(colorResourceId));
        staticText.setTextColor(getResources().getColor(colorResourceId));
    }

    public void setSelection(int start) {
        editText.setSelection(start);
    }

    public void moveCursorToEnd() {
        // Places the cursor after the last character; for empty text this is position 0.
        editText.setSelection(editText.getText().length());
    }

    public void setImeOptionsNone() {
        editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
    }

    private final View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing the text fires the watcher, which puts the normal icon back because the
            // text is now empty.
            editText.setText("");
            KeyboardUtils.showSoftInput(getContext(), editText);
        }
    };

    public void showClearIcon () {
        leftIcon.setImageDrawable(clearIcon);
        // The clear button gets its own accessibility description, which replaces the icon's
        // description until the normal icon is restored.
        leftIcon.setContentDescription(getResources().getString(R.string.accessibility_clear_text));
        leftIcon.setClickable(true);
        // Replaces the caller's left icon listener; internalTextWatcher and restoreLeftIcon put it
        // back.
        leftIcon.setOnClickListener(clearClickListener);
    }

    public boolean hasText () {
        return editText.getText().length() > 0;
    }

    /**
     * True while the box has not yet been switched into editing by a focus change.
     */
    public boolean shouldActivateOnFocus() {
        return !activated;
    }

    /**
     * Switches the box into editing: the EditText is shown and enabled and the keyboard comes up.
     */
    public void activate() {
        // Setting the flag first makes shouldActivateOnFocus return false from now on, so later
        // focus changes do not activate the box again.
        activated = true;
        setSearchEnabled(true);
        KeyboardUtils.showKeyboard(editText);
    }

    /**
     * After activation the cursor goes to the end of any text, with the clear icon offered when
     * automaticallyShowClear is on.
     */
    public void onActivated() {
        moveCursorToEnd();
        // The clear button is offered only when there is text to clear and automatic clear is on.
        if (automaticallyShowClear && hasText()) {
            showClearIcon();
        }
    }
}
