/*
 * Builds a list dialog from arguments stored in a Bundle and reports the tapped index to a
 * callback chosen at click time. newInstance writes the keys, and onCreateDialog reads them back
 * to fill an AlertDialog. onOptionSelected passes the tag, the index and the callbackObject string
 * to the target fragment if one is set, otherwise to the activity. Keeping everything in arguments
 * lets the framework rebuild the dialog after recreation.
 */
package com.ixtaren.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

/**
 * Additional actions are handled through the callback object, which can be a Fragment or FragmentActivity. If a
 * fragment is used as the callback, a target fragment will need to be set.
 */
public class ListDialogFragment extends DialogFragment
{
    public static ListDialogFragment newInstance(String tag, String title, String message, String callbackObject,
            String... listOptions)
    {
        // Defaults the icon resource to 0.
        return newInstance(tag, title, message, 0, callbackObject, listOptions);
    }

    public static ListDialogFragment newInstance(String tag, String title, String message, int drawableRes,
            String callbackObject, String... listOptions)
    {
        ListDialogFragment fragment = new ListDialogFragment();

        Bundle bundle = new Bundle();
        // These are the keys onCreateDialog and onOptionSelected read; a subclass factory must
        // write the same set.
        bundle.putInt("icon", drawableRes);
        bundle.putString("tag", tag);
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("callbackObject", callbackObject);
        bundle.putStringArray("listOptions", listOptions);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Only -1 skips the icon, so the default 0 from the short factory still reaches setIcon.
        if (getArguments().getInt("icon") != -1) {
            builder.setIcon(getArguments().getInt("icon"));
        }

        builder.setTitle(getArguments().getString("title"));
        // A message replaces the list in an AlertDialog, so it is shown only when there are no options.
        String[] optionsForMessage = getArguments().getStringArray("listOptions");
        if (optionsForMessage == null || optionsForMessage.length == 0) {
            builder.setMessage(getArguments().getString("message"));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);

        // A null or empty array leaves the adapter empty; in that case the message above is shown
        // instead.
        String[] listOptions = getArguments().getStringArray("listOptions");

        if (listOptions != null && listOptions.length > 0) {
            for (String option : listOptions) {
                arrayAdapter.add(option);
            }
        }

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                onOptionSelected(dialog, which);
            }
        };

        // Neither factory writes this flag, so it reads false and the plain tap-to-select list is
        // used unless the arguments are changed after creation.
        if (getArguments().getBoolean("PARAM_IS_SINGLE_CHOICE_STYLE")) {
            builder.setSingleChoiceItems(arrayAdapter, -1, listener);

        } else {
            builder.setAdapter(arrayAdapter, listener);
        }

        return builder.create();
    }

    protected void onOptionSelected(DialogInterface dialog, int which)
    {

        // A target fragment takes precedence. If one is set but does not implement
        // ListDialogCallback, nothing is notified and the activity is not tried.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof ListDialogCallback) {
                ((ListDialogCallback) getTargetFragment()).onListDialogItemSelected(
                        getArguments().getString("tag"), which, getArguments().getString("callbackObject"));
            }

        } else if (getActivity() != null && getActivity() instanceof ListDialogCallback) {
            ((ListDialogCallback) getActivity()).onListDialogItemSelected(
                    getArguments().getString("tag"), which, getArguments().getString("callbackObject"));
        }

        // Dismisses after every tap, even when no callback received it.
        dismiss();
    }
}
