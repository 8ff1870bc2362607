/*
 * Builds a list dialog from its arguments and reports the tapped option back. The factories store
 * the title, message, icon, tag, callbackObject and options in the arguments bundle, so
 * onCreateDialog can rebuild the dialog when the fragment is recreated. A click goes to the target
 * fragment when one is set and otherwise to the activity, but only if that receiver implements
 * ListOptionListener. The dialog is dismissed either way.
 */
package com.ixtaren.common.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

public class ListDialogFragment extends DialogFragment {
	
	public static ListDialogFragment newInstance(
			String tag, 
			String title,
			String message,
			String callbackObject,
			String... listOptions) {
		return newInstanceWithIcon(tag, title, message, 0, callbackObject, listOptions);
	}
	
	public static ListDialogFragment newInstanceWithIcon(
			String tag, 
			String title, 
			String message,
			int iconId,
			String callbackObject,
			String... listOptions) {
		ListDialogFragment frag = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", iconId);
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("callbackObject", callbackObject);
        args.putStringArray("listOptions", listOptions);
        frag.setArguments(args);
        return frag;
    }
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // setIcon is skipped only when the stored id is -1.
        if (getArguments().getInt("icon") != -1) {
        	builder.setIcon(getArguments().getInt("icon"));
        }
        
        builder.setTitle(getArguments().getString("title"));
        // A message takes the place of the list in an AlertDialog, so it is shown only without options.
        String[] listOptions = getArguments().getStringArray("listOptions");
        if (listOptions == null || listOptions.length == 0) {
        	builder.setMessage(getArguments().getString("message"));
        }
    	
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.select_dialog_item);
        
        // add the list options
        String[] options = getArguments().getStringArray("listOptions");
        // Options fill the adapter in order, so the index reported on click is the option's
        // position in listOptions.
        if (options != null && options.length > 0) {
	        for (String option : options) {
	            adapter.add(option);
	        }
        }
        
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onOptionClick(dialog, which);
			}
		};
        
        // getBoolean gives false when the key is absent, and neither factory stores it, so their
        // dialogs use plain items; when the key is set, no item starts checked (-1).
        if (getArguments().getBoolean("PARAM_IS_SINGLE_CHOICE_STYLE")) {
        	builder.setSingleChoiceItems(adapter, -1, listener);
        }
        else {
        	builder.setAdapter(adapter, listener);	
        }
        

		return builder.create();
    }
    
    protected void onOptionClick(DialogInterface dialog, int which) {
	    // When a target fragment is set, the activity is never asked, even if the target does not
	    // implement ListOptionListener.
	    if (getTargetFragment() != null) {
	    	if (getTargetFragment() instanceof ListOptionListener) {
	    		((ListOptionListener)getTargetFragment()).onListOptionSelected(
	    				getArguments().getString("tag"),
	    				which,
	    				getArguments().getString("callbackObject")
	    		);
	    	}
	    }
	    else if (getActivity() != null) {
	    	if (getActivity() instanceof ListOptionListener) {
	    		((ListOptionListener)getActivity()).onListOptionSelected(
	    				getArguments().getString("tag"),
	    				which,
	    				getArguments().getString("callbackObject")
	    		);
	    	}
	    }
	    
	    // Dismisses after every click, whether or not a listener received it.
	    dismiss();
    }
    
    public interface ListOptionListener {
    	/**
    	 * choiceIndex is the position of the tapped option in listOptions; tag and callbackObject
    	 * come back as they were stored.
    	 */
    	void onListOptionSelected(String tag, int choiceIndex, String callbackObject);
    }
}
