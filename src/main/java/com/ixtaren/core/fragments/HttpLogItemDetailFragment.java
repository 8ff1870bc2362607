/*
 * Displays one HTTP log entry's HTML string, read from the host activity's intent, in a scrollable
 * text view; both buttons close the activity.
 */
package com.ixtaren.core.fragments;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.core.R;

/**
 * The Class HttpLogItemDetailFragment.
 */
public class HttpLogItemDetailFragment extends BaseFragment
{
    public static String sourceTag = "HttpLogListFragment";

    /**
     * Built from sourceTag when the class loads, so reassigning the non-final sourceTag later does
     * not change this key. The list screen puts the entry's HTML under it.
     */
    public static final String EXTRA_LOG_ITEM_HTML = sourceTag + ".HttpLogParcel.EXTRA_LOG_ITEM_HTML";

    final String assertUiReady()
    {
    	// Returns the same extra that ensureUi2 displays, or null when the intent lacks it.
    	return getActivity().getIntent().getStringExtra(EXTRA_LOG_ITEM_HTML);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_http_log_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ensureUi2();
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void ensureUi2()
    {
        super.ensureUi2();
        getActivity().setTitle("HTTP Log Detail");

        final View v = getView();
        final String htmlData = getActivity().getIntent().getStringExtra(HttpLogItemDetailFragment.EXTRA_LOG_ITEM_HTML);

        TextView textView = (TextView) v.findViewById(R.id.detailTextView);
		// The text view scrolls long entries itself. The string is set as given, so its markup
		// appears as text.
		textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(htmlData);

        // Cancel and OK both finish the activity without setting a result.
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	getActivity().finish();
            }
        });

        Button okButton = (Button) v.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	getActivity().finish();
            }
        });
    }
}
