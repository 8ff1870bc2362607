/*
 * Lists captured HTTP log entries newest first and lets the user open one or share all of them.
 * ensureUi3 pulls the entries from ErrorResolver, wraps each as an item in httpLogItems, and hands
 * that list to the adapter. The row click and the share button both read this same list, so its
 * order sets both the on-screen order and the order of the shared text.
 */
package com.ixtaren.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixtaren.core.HttpLogItemDetailActivity;
import com.ixtaren.core.R;
import com.ixtaren.core.logging.HttpLogEntry;
import com.ixtaren.core.network.ErrorResolver;
import com.ixtaren.lib.types.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Class HttpLogListFragment.
 */
public class HttpLogListFragment extends BaseListFragment
{
    private HttpLogAdapter adapter;

    /**
     * Rebuilt on every ensureUi3 call; row positions index directly into this list.
     */
    private ArrayList<HttpLogListFragment$HttpLogItem> httpLogItems = new ArrayList<HttpLogListFragment$HttpLogItem>();

    @Override
    public boolean isSwipeRefreshEnabled()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.fragment_http_log, container, false);

        Button cancelButton = (Button) v.findViewById(R.id.closeButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	getActivity().finish();
            }
        });

        Button okButton = (Button) v.findViewById(R.id.shareButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Shares every entry's HTML, joined with no separator, as plain text through
                // whichever app handles ACTION_SEND.
                String shareData = animateEmptyOut();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareData);
                intent.setType("text/plain");
                getActivity().startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Concatenates each item's HTML in list order; an empty list gives an empty string.
     */
    String animateEmptyOut() {
        StringBuilder builder = new StringBuilder();
        for (HttpLogListFragment$HttpLogItem httpLogItem : httpLogItems) {
            builder.append(httpLogItem.logEntry.getHtml());
        }
        return builder.toString();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ensureUi3();
    }

    @Override
    public void ensureUi3()
    {
        super.ensureUi3();

        getActivity().setTitle("HTTP Logs");

        adapter = new HttpLogAdapter(getActivity());

        List<HttpLogEntry> logItems = ErrorResolver.get().getLogs();
        // Sorts the list returned by getLogs in place, descending by timestamp. Entries at 300,
        // 100 and 200 end up as 300, 200, 100, and equal timestamps compare as 0.
        Collections.sort(logItems, new Comparator<HttpLogEntry>() {
            @Override
            public int compare(HttpLogEntry lhs, HttpLogEntry rhs)
            {
                if (lhs.getTimestamp() > rhs.getTimestamp()) {
                    return -1;
                } else if (lhs.getTimestamp() < rhs.getTimestamp()) {
                    return 1;
                }
                return 0;
            }
        });
        // Cleared first so that running ensureUi3 again does not add duplicate rows.
        httpLogItems.clear();
        for (HttpLogEntry logEntry : logItems) {
            httpLogItems.add(new HttpLogListFragment$HttpLogItem(this, logEntry));
        }

        if (httpLogItems != null) {
            adapter.setItems(httpLogItems);
        } else {
            adapter.setItems(new Group<HttpLogListFragment$HttpLogItem>());
        }

        ListView listView = getListView();
        // Adds a 4 pixel gap between rows.
        listView.setDividerHeight(4);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes httpLogItems, the same list given to the adapter, so the
                // opened entry matches the tapped row.
                Intent intent = new Intent(getActivity(), HttpLogItemDetailActivity.class);
                intent.putExtra(HttpLogItemDetailFragment.EXTRA_LOG_ITEM_HTML,
                        httpLogItems.get(position).logEntry.getHtml());
                getActivity().startActivity(intent);
            }
        });

    }
}
