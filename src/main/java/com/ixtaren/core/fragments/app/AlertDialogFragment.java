/*
 * Builds a platform AlertDialog from fragment arguments: an optional title resource, a message
 * given either as a resource id or as a string, and up to three buttons. Each button is added only
 * when its key is present in the arguments, and all of them share one click listener created with
 * this fragment. The callback set through setCallback is handed to the base class as the dismiss
 * listener. Arguments must be set before the dialog is created, because onCreateDialog reads them
 * without a null check.
 */
package com.ixtaren.core.fragments.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixtaren.core.fragments.BaseDialogFragment;
import com.ixtaren.core.fragments.DialogCallback;

public class AlertDialogFragment extends BaseDialogFragment {
	
	public static final String CLASS_NAME = AlertDialogFragment.class.getName();
	
	public static final String KEY_TITLE = CLASS_NAME + ".EXTRA_TITLE";
	public static final String KEY_MESSAGE = CLASS_NAME + ".EXTRA_MESSAGE";
	public static final String KEY_MESSAGE_AS_STRING = CLASS_NAME + ".EXTRA_MESSAGE_AS_STRING";
	public static final String KEY_OK = CLASS_NAME + ".EXTRA_OK";
	public static final String KEY_NEUTRAL = CLASS_NAME + ".EXTRA_NEUTRAL";
	public static final String KEY_CANCEL = CLASS_NAME + ".EXTRA_CANCEL";
	
	private DialogInterface.OnClickListener clickListener = new AlertDialogClickListener(this);
	
	DialogCallback callback;
	
	public AlertDialogFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		Bundle extras = getArguments();
		// A title or message id of zero counts as absent, which is also what getInt returns when
		// the key is missing.
		int title = extras.getInt(KEY_TITLE);
		int message = extras.getInt(KEY_MESSAGE);
		String messageAsString = extras.getString(KEY_MESSAGE_AS_STRING);
		
		if (title != 0) {
			builder.setTitle(title);
		}
		
		// The resource id takes precedence, so the string form is only reached when no message id
		// was given.
		if (message != 0) {
			builder.setMessage(extras.getInt(KEY_MESSAGE));
		} else if (!TextUtils.isEmpty(KEY_MESSAGE_AS_STRING)) {
			builder.setMessage(messageAsString);
		} 
		
		// The key's presence decides whether the button appears, and its int value is used as the
		// label resource id.
		if (extras.containsKey(KEY_OK)) {
			builder.setPositiveButton(extras.getInt(KEY_OK), clickListener);
		}
		
		if (extras.containsKey(KEY_NEUTRAL)) {
			builder.setNeutralButton(extras.getInt(KEY_NEUTRAL), clickListener);
		} 
		if (extras.containsKey(KEY_CANCEL)) {
			builder.setNegativeButton(extras.getInt(KEY_CANCEL), clickListener);
		} 
		
		return builder.create();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshContent();
	}

	/**
	 * Whatever is stored here is what getDismissListener returns to the base class.
	 */
	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public DialogCallback getDismissListener() {
		return callback;
	}
}
