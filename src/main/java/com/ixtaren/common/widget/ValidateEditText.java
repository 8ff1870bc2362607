/*
 * Text field that checks its own text when it loses focus and shows the outcome by changing the
 * background and left drawable alpha and by notifying a ShowErrorListener. validationState moves
 * from UNSET to ERROR or OK through the synchronous Validator.validateText check, or to VALIDATING
 * when validateAsync is called and later to OK or ERROR through applyResult or
 * applyActivityResult. Any text edit sends the state back to UNSET through the text watcher, which
 * is attached only while the view is in a window. The state survives instance-state save and
 * restore, and a FinishValidationListener is told when a validation ends.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ixtaren.common.R;

public class ValidateEditText extends EditText {

    /**
     * UNSET means the current text has not been checked yet; VALIDATING means validateAsync was
     * called and no result has been applied.
     */
    private enum ValidationState {
        UNSET,
        VALIDATING,
        ERROR,
        OK
    }

    private static class SavedState extends BaseSavedState {
        /**
         * Lets the framework rebuild the saved state from a Parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        public ValidationState validationState;

        public SavedState(final Parcel in) {
            super(in);
            // Must read in the same order writeToParcel writes: superclass data first, then the
            // enum.
            validationState = (ValidationState) in.readSerializable();
        }

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(validationState);
        }
    }

    private ValidationState validationState = ValidationState.UNSET;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit makes the previous result stale; setError(null) then refreshes the
            // drawables and tells the error listener to clear. The UNSET check keeps this from
            // repeating on every keystroke.
            if (validationState != ValidationState.UNSET) {
                validationState = ValidationState.UNSET;
                setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing
        }
    };

    public static class ValidationError {
        public Integer messageId;
        public Integer resultCode;
        public Intent data;

        /**
         * resultCode and data stay null here; applyActivityResult sets them after construction.
         */
        public ValidationError(Integer messageId) {
            super();
            this.messageId = messageId;
            this.resultCode = null;
            this.data = null;
        }

        public ValidationError(int messageId, int resultCode, Intent data) {
            super();
            this.messageId = messageId;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public interface FinishValidationListener {
        void onFinished(boolean isValid);
    }

    private FinishValidationListener finishValidationListener;

    public interface ShowErrorListener {
        void onShowError(View textView, ValidationError error);
    }

    private ShowErrorListener showErrorListener;

    /**
     * Field initializers run after the EditText constructor returns, so this captures the left
     * drawable from the XML attributes; updateDrawables puts it back whenever the state is not
     * ERROR.
     */
    private Drawable leftDrawable = getCompoundDrawables()[0];

    public ValidateEditText(final Context context) {
        this(context, null);
    }

    public ValidateEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidateEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        if (leftDrawable != null) {
            // Dims the left drawable with a partial alpha (out of 255) until a valid, non-empty
            // value is shown.
            leftDrawable.setAlpha(78);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.validationState = validationState;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only state produced by onSaveInstanceState is unwrapped; any other Parcelable goes
        // straight to the superclass.
        if(state instanceof SavedState) {
            SavedState ss = (SavedState)state;
            super.onRestoreInstanceState(ss.getSuperState());
            validationState = ss.validationState;

            // Only a restored OK state refreshes the drawables here.
            if (isValid()) {
                setError(null);
            }

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public boolean isValid() {
        return validationState == ValidationState.OK;
    }

    public boolean isValidating() {
        return validationState == ValidationState.VALIDATING;
    }

    public FinishValidationListener getOnFinishValidationListener() {
        return finishValidationListener;
    }

    public void setOnFinishValidationListener(FinishValidationListener listener) {
        finishValidationListener = listener;
    }

    public void setShowErrorListener(ShowErrorListener showErrorListener) {
        this.showErrorListener = showErrorListener;
    }

    @Override
    public void setError(final CharSequence error) {
        // Only clearing is supported: a non-null message throws, and null is routed to showError,
        // so the superclass error display is never used through this method.
        if (error != null) {
            throw new UnsupportedOperationException();
        }
        showError(null);
    }

    private void updateDrawables() {
        Drawable leftDrawable;
        int padding;
        int leftAlpha;

        // Example: OK with text "abc" gives background alpha 255 and left alpha 255; OK with empty
        // text gives left alpha 78; ERROR swaps in the error drawable at full alpha and dims the
        // background to 78.
        if (isValid() || isValidating() || validationState == ValidationState.UNSET) {
            leftDrawable = this.leftDrawable;
            // Despite its name, padding holds the background's alpha.
            padding = 255;
            leftAlpha = isValid() && getText().length() > 0 ? 255 : 78;
        } else {
            leftDrawable = getResources().getDrawable(R.drawable.signup_error);
            padding = 78;
            leftAlpha = 255;
        }

        getBackground().setAlpha(padding);

        Drawable[] drawables = getCompoundDrawables();
        if (leftDrawable != null) {
            leftDrawable.setAlpha(leftAlpha);
        }
        // Replaces only the left drawable and keeps the other three; this setter also sizes each
        // drawable to its intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(leftDrawable, drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Empty text is never checked on focus loss, so it stays UNSET.
        if (!focused) {
            // on focus lost, remove whitespace & validate
            if (TextUtils.isEmpty(getText().toString()) == false) {
                validate();
            }
        } else if (validationState == ValidationState.ERROR && isPasswordInput()) {
            // remove current input for password
            validationState = ValidationState.UNSET;
            setText("");
        }
    }

    public void validate() {
        // Only unchecked text is validated, so losing focus again without an edit neither reruns
        // the check nor restarts an asynchronous one.
        if (validationState == ValidationState.UNSET) {
            // remove whitespace
            String text = getText().toString();
            // Passwords are kept exactly as typed; other text such as " ab " becomes "ab" and is
            // written back, which fires the watcher harmlessly because the state is still UNSET.
            if (!isPasswordInput() && text.trim().length() != text.length()) {
                text = text.trim();
                setText(text);
            }

            // With no validator set, nothing happens and the state stays UNSET.
            if (validator != null) {
                // synchronous validation
                Integer msg = validator.validateText(text);
                // validateText returns null to pass or a message id to fail.
                if (msg != null) {
                    // fail
                    validationState = ValidationState.ERROR;
                    showError(new ValidationError(msg));

                    if (finishValidationListener != null) {
                        finishValidationListener.onFinished(false);
                    }
                } else {
                    // pass
                    if (text.length() > 0) {
                        // hand over to the validator's asynchronous validation
                        validationState = ValidationState.VALIDATING;
                        // The result must come back through applyResult or applyActivityResult;
                        // the default Validator calls applyResult(null) at once, so the state is
                        // already OK when this returns.
                        validator.validateAsync(this, text);
                    } else {
                        // empty text counts as valid; clear any error
                        validationState = ValidationState.OK;
                    }

                    showError(null);

                    // Non-empty text reports completion when its asynchronous result is applied,
                    // not here.
                    if (text.length() == 0 && finishValidationListener != null) {
                        finishValidationListener.onFinished(true);
                    }
                }
            }
        }
    }

    /**
     * A null msg marks the field OK, any id marks it ERROR, whatever the current state. The
     * listener always gets a ValidationError object, even on success, where its messageId is null.
     */
    public void applyResult(final Integer msg) {
        updateState(msg);

        showError(new ValidationError(msg));

        if (finishValidationListener != null) {
            finishValidationListener.onFinished(isValid());
        }
    }

    /**
     * Like applyResult, but the error handed to the ShowErrorListener also carries the result code
     * and Intent.
     */
    public void applyActivityResult(final Integer messageId, final Integer resultCode, Intent data) {
        updateState(messageId);

        ValidationError error = new ValidationError(messageId);
        error.resultCode = resultCode;
        error.data = data;
        showError(error);

        if (finishValidationListener != null) {
            finishValidationListener.onFinished(isValid());
        }
    }

    private void updateState(final Integer msg) {
        validationState = (msg == null) ? ValidationState.OK : ValidationState.ERROR;
    }

    private int getInputTypeVariation() {
        // Strips class and flag bits, so for TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD only
        // the password variation remains; other password variations have different values and
        // count as plain text.
        return getInputType() & InputType.TYPE_MASK_VARIATION;
    }

    private boolean isPasswordInput() {
        return getInputTypeVariation() == InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow so the watcher is registered once per
        // attachment.
        addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeTextChangedListener(textWatcher);
    }

    /**
     * Every result path comes through here, so the drawables match validationState before the
     * listener hears about it.
     */
    private void showError(ValidationError validationError) {
        updateDrawables();

        if (showErrorListener != null) {
            showErrorListener.onShowError(this, validationError);
        }
    }

    private Validator validator;

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator v) {
        this.validator = v;
    }

    /**
     * Accepts every text: validateText always passes and validateAsync reports success
     * immediately; override either method to add checks.
     */
    public static class Validator {
        public Integer validateText(String text) {
            return null;
        }

        public void validateAsync(ValidateEditText view, String text) {
            view.applyResult(null);
        }
    }
}
