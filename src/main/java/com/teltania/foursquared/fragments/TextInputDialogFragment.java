/*
 * Builds an alert dialog that holds one EditText, a title and an OK button, and caps the length of
 * the text. newInstance fills both the fields and the arguments. onCreate reloads the fields from
 * the arguments, and onCreateDialog then reads the fields to build the dialog.
 */
package com.teltania.foursquared.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtaren.common.widget.EditTextHelper;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;

/**
 * Dialog with a single text field. Title and limit are also kept in the fragment arguments, so an
 * instance recreated through the no-arg constructor keeps its title and length limit.
 */
public class TextInputDialogFragment extends DialogFragment {

    private String title;
    private int maxLength;

    /**
     * The framework needs a public no-arg constructor to recreate the fragment. Its defaults mean
     * no title and effectively no length limit until onCreate reads the arguments.
     */
    public TextInputDialogFragment() {
        this(null, Integer.MAX_VALUE);
    }

    private TextInputDialogFragment(String title, int maxLength) {
        this.title = title;
        this.maxLength = maxLength;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            // A missing key falls back to Integer.MAX_VALUE, the same value the no-arg constructor
            // uses.
            maxLength = args.getInt("maxLength", Integer.MAX_VALUE);
        }
    }

    public static TextInputDialogFragment newInstance(final String title, final int maxLength) {
        final TextInputDialogFragment fragment = new TextInputDialogFragment(title, maxLength);
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("maxLength", maxLength);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The OK button's listener is given this fragment and this EditText itself.
        final EditText inputName = new EditText(getActivity());
        inputName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final LinearLayout container = new LinearLayout(getActivity());
        container.addView(inputName);
        // Only horizontal padding is set, 5dp on each side; the pixel count depends on screen
        // density.
        container.setPadding(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5), 0);

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title).setView(container)
                .setPositiveButton(getString(R.string.ok),
                        new TextInputPositiveClickListener(this, inputName)).create();

        // Asks for the soft keyboard to be visible when the dialog opens, so the user can type at
        // once.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The limit is applied after the dialog is created; with the no-arg defaults it is
        // Integer.MAX_VALUE.
        EditTextHelper.applyMaxLength(inputName, maxLength);
        return dialog;
    }
}
