/*
 * Shows one HTTP request log entry as scrollable text and lets the user copy it or send it by
 * email. The text comes from a string extra on the hosting activity's intent, under the key that
 * HttpLogListFragment puts there. setupViews runs once the activity exists and wires both buttons,
 * and each button reads the same extra again when clicked.
 */
package com.ixtaren.common.app;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.VenueIntents;

public class HttpLogItemDetailFragment extends BaseFragment {

    private String getLogHtml() {
        // Reads the hosting activity's intent, not the fragment arguments, so text appears only
        // when the activity was started with this key; a missing extra gives null.
        return getActivity().getIntent().getStringExtra("HttpLogListFragment.HttpLogParcel.EXTRA_LOG_ITEM_HTML");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_http_log_item_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void setupViews() {
        super.setupViews();

        getActivity().setTitle("HTTP Log Detail");

        View root = getView();
        String formattedText = getActivity().getIntent().getStringExtra("HttpLogListFragment.HttpLogParcel.EXTRA_LOG_ITEM_HTML");
        TextView textView = (TextView)root.findViewById(R.id.httpLogTextView);
        // ScrollingMovementMethod lets the TextView scroll long logs by itself, without a
        // ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(formattedText);

        Button copyButton = (Button)root.findViewById(R.id.copyLogButton);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the text-only clipboard API from android.text, which takes the string
                // directly.
                clipboard.setText(getLogHtml());
                Toast.makeText(getActivity(), "Log copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        Button emailButton = (Button)root.findViewById(R.id.emailLogButton);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the subject and the body are given; the other arguments are null.
                VenueIntents.sendEmail(v.getContext(), null, "Http request debug log", null, getLogHtml());
            }
        });
    }


    @Override
    public void updateUi() {
        // nothing to do here yet
    }
}
