package com.ixtaren.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Showing and hiding the soft keyboard, and copying text to the clipboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard from whatever view of the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard from each of the views.
     */
    public static void hideKeyboard(Activity activity, View... views) {
        if (activity == null || views == null) {
            return;
        }
        InputMethodManager manager = imm(activity);
        for (View view : views) {
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity, View... views) {
        hideKeyboard(activity, views);
    }

    public static void hideKeyboardFor(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showKeyboard(view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        showKeyboard(view);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(view);
    }

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }
}
