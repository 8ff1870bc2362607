/*
 * Builds an AlertDialog from resource ids and an optional message string held in the fragment
 * arguments, and reports button presses to a DialogPresenter. newInstance stores the title,
 * message, OK and cancel resource ids; onCreateDialog reads them back, adding each button only
 * when its key is present. All buttons share one click listener that dismisses the dialog and
 * forwards the button index. The listener is kept only in a field set through setListener, not in
 * the arguments.
 */
package com.ixtaren.common.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixtaren.common.app.support.BaseDialogFragment;
import com.ixtaren.common.app.support.DialogPresenter;

public class AlertDialogFragment extends BaseDialogFragment {

    public static final String CLASS_NAME = AlertDialogFragment.class.getName();

    public static final String EXTRA_TITLE = CLASS_NAME + ".EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = CLASS_NAME + ".EXTRA_MESSAGE";
    /**
     * A plain-text message, used when no message resource id is given; newInstance does not set
     * it.
     */
    public static final String EXTRA_MESSAGE_AS_STRING = CLASS_NAME + ".EXTRA_MESSAGE_AS_STRING";

    public static final String EXTRA_OK = CLASS_NAME + ".EXTRA_OK";
    /**
     * newInstance does not set this key, so a neutral button appears only when a caller adds it to
     * the arguments.
     */
    public static final String EXTRA_NEUTRAL = CLASS_NAME + ".EXTRA_NEUTRAL";
    public static final String EXTRA_CANCEL = CLASS_NAME + ".EXTRA_CANCEL";

    private DialogPresenter listener;

    /**
     * i is the DialogInterface button constant of the pressed button, passed on with a null second
     * argument.
     */
    private DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // With no listener set, a press only dismisses the dialog.
            if (listener != null) {
                listener.onDialogButtonClicked(i, null);
            }
        }
    };

    /**
     * A dialog of the title and message resources with an OK and a cancel button of the given
     * labels.
     */
    public static AlertDialogFragment newInstance(int titleRes, int messageRes, int okRes, int cancelRes) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TITLE, titleRes);
        args.putInt(EXTRA_MESSAGE, messageRes);
        args.putInt(EXTRA_OK, okRes);
        args.putInt(EXTRA_CANCEL, cancelRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Bundle b = getArguments();
        // 0 acts as "absent" because it is never a valid resource id.
        int titleRes = b.getInt(EXTRA_TITLE, 0);
        int messageRes = b.getInt(EXTRA_MESSAGE, 0);
        String messageString = b.getString(EXTRA_MESSAGE_AS_STRING);

        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (messageRes != 0) {
            builder.setMessage(b.getInt(EXTRA_MESSAGE));
        } else if(!TextUtils.isEmpty(EXTRA_MESSAGE_AS_STRING)){
            builder.setMessage(messageString);
        }
        // Buttons depend on whether the key is present, not on its value, and every button uses
        // the shared listener.
        if (b.containsKey(EXTRA_OK)) {
            builder.setPositiveButton(b.getInt(EXTRA_OK), buttonClickListener);
        }
        if (b.containsKey(EXTRA_NEUTRAL)) {
            builder.setNeutralButton(b.getInt(EXTRA_NEUTRAL), buttonClickListener);
        }
        if (b.containsKey(EXTRA_CANCEL)) {
            builder.setNegativeButton(b.getInt(EXTRA_CANCEL), buttonClickListener);
        }

        return builder.create();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onContentReady();
    }

    public void setListener(DialogPresenter listener) {
        this.listener = listener;
    }

    @Override
    public DialogPresenter getPresenter() {
        return listener;
    }
}
