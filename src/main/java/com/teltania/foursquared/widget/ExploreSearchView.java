/*
 * Search bar that shows either an editable EditText or a read-only TextView in the same place:
 * setSearchEnabled swaps which one is visible, and getText reads whichever view the EditText's
 * enabled state selects. Most setters write to both views, so text, hint, color and line settings
 * stay the same across a swap. The constructor inflates the layout, binds the child fields and
 * then attaches the internal text watcher, in that order because each step needs the result of the
 * one before.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.KeyboardUtils;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

public class ExploreSearchView extends RelativeLayout {

    /**
     * Set by setLeftIcon only; setIcon shows a drawable without updating it.
     */
    int leftIconResId;

    /**
     * addTextWatcher and removeTextWatcher only edit this list; nothing in this class attaches
     * these watchers to etSearch.
     */
    final List<TextWatcher> textWatchers = new ArrayList<>();

    @BindView(R.id.etSearch) EditText etSearch;
    @BindView(R.id.tvSearch) TextView tvSearch;
    @BindView(R.id.ibLeftButton) ImageButton ibLeftButton;
    @BindView(R.id.ibRightButton) ImageButton ibRightButton;

    boolean automaticallyShowClear = false;

    /**
     * The watcher this class registers on etSearch, in setupSearchField.
     */
    private final TextWatcher textWatcher = new ExploreSearchTextWatcher(this);

    final View.OnClickListener clickListener = new ExploreSearchClickListener(this);

    public ExploreSearchView(Context context) {
        this(context, null);
    }

    public ExploreSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExploreSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.explore_search_view, this);
        ButterKnife.bind(this);
        setupSearchField();

        // Queued on the view's message queue, so the action runs after construction rather than
        // inside it.
        post(new ExploreSearchViewPostAction(this));
    }

    void setupSearchField() {
        // Removing first keeps repeated calls from registering the same watcher twice.
        etSearch.removeTextChangedListener(this.textWatcher);
        etSearch.addTextChangedListener(this.textWatcher);
        tvSearch.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return this.etSearch;
    }

    public void setLeftIcon(int iconResId) {
        leftIconResId = iconResId;
        ibLeftButton.setImageResource(iconResId);
        ibLeftButton.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int iconResId) {
        ibRightButton.setImageResource(iconResId);
        ibRightButton.setVisibility(View.VISIBLE);
    }

    public void hideRightButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE; setRightIcon makes it
        // visible again.
        ibRightButton.setVisibility(View.INVISIBLE);
    }

    public void setMaxLines(int maxLines) {
        etSearch.setMaxLines(maxLines);
        tvSearch.setMaxLines(maxLines);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        etSearch.setEllipsize(ellipsize);
        tvSearch.setEllipsize(ellipsize);
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
        tvSearch.setHint(hint);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        this.textWatchers.add(textWatcher);
    }

    public void removeTextWatcher(TextWatcher textWatcher) {
        this.textWatchers.remove(textWatcher);
    }

    public void setIcon(android.graphics.drawable.Drawable icon) {
        ibLeftButton.setImageDrawable(icon);
        ibLeftButton.setVisibility(View.VISIBLE);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        this.etSearch.setOnEditorActionListener(actionListener);
    }

    public void setAutomaticallyShowClear(boolean automaticallyShowClear) {
        this.automaticallyShowClear = automaticallyShowClear;
    }

    public void focusAndShowKeyboard() {
        this.etSearch.requestFocus();
        KeyboardUtils.showKeyboard(this.etSearch);
    }

    /**
     * Routes focus listeners to the EditText instead of this layout, so callers hear when the text
     * field gains or loses focus.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.etSearch.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Disabling also takes away focus so the field cannot be typed into, and shows tvSearch in its
     * place; for example, setSearchEnabled(false) followed by getText returns tvSearch's text.
     */
    public void setSearchEnabled(boolean isEnabled) {
        etSearch.setEnabled(isEnabled);
        etSearch.setFocusable(isEnabled);
        etSearch.setFocusableInTouchMode(isEnabled);
        etSearch.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        tvSearch.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }

    public void setLeftIconClickListener(View.OnClickListener onClickListener) {
        this.ibLeftButton.setOnClickListener(onClickListener);
    }

    public void setRightIconClickListener(View.OnClickListener onClickListener) {
        this.ibRightButton.setOnClickListener(onClickListener);
    }

    public String getText() {
        return etSearch.isEnabled() ? etSearch.getText().toString() : tvSearch.getText().toString();
    }

    public void setText(String text) {
        // Both views get the text so it survives a later setSearchEnabled swap.
        this.etSearch.setText(text);
        this.tvSearch.setText(text);
    }

    public void setTextColorResource(int textColorResource) {
        etSearch.setTextColor(getResources().getColor(textColorResource));
        tvSearch.setTextColor(getResources().getColor(textColorResource));
    }

    public void setTextAlpha(float alpha) {
        etSearch.setAlpha(alpha);
        tvSearch.setAlpha(alpha);
    }

    public void setIconAlpha(float alpha) {
        ibLeftButton.setAlpha(alpha);
    }

    /**
     * end is a cursor position in etSearch and must lie within its current text length.
     */
    public void setSelection(int end) {
        etSearch.setSelection(end);
    }
}
