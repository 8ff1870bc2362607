/*
 * Lists the requests recorded by ApiClient, newest first, and opens one in
 * HttpLogItemDetailFragment when it is tapped. onCreateView wires the copy-all and email-all
 * buttons. setupList, run from onActivityCreated, sorts the log, refills logParcels and hands that
 * list to a new adapter. The buttons read logParcels when clicked, so they use whatever the last
 * setupList put there. Each row shows a request's summary, while the detail screen and the
 * all-logs text use its details.
 */
package com.ixtaren.common.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HttpLogListFragment extends BaseListFragment {
    /**
     * Wraps one ApiRequest so it can be an adapter item; the request stays in the log field that
     * the adapter and the click handler read.
     */
    public static class HttpLogItem implements Parcelable, FoursquareType {
        ApiRequest log;

        public HttpLogItem(ApiRequest request) {
            this.log = request;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
    private ArrayList<HttpLogItem> logParcels = new ArrayList<HttpLogItem>();

    /**
     * Joins every item's details in list order with nothing between them; before setupList runs,
     * or with an empty log, it returns an empty string.
     */
    String getAllLogText() {
        // return a plain text string with all the log items
        StringBuilder sb = new StringBuilder();
        for (HttpLogItem parcel : logParcels) {
            sb.append(parcel.log.getDetails());
        }
        return sb.toString();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Turns off the base list's refresh, so the list changes only when setupList runs again.
        return false;
    }

    private HttpLogItemAdapter adapter;

    public static class HttpLogItemAdapter extends BaseListAdapter<HttpLogItem>{
        private LayoutInflater inflater;

        public HttpLogItemAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_http_log, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            HttpLogItem item = getItemAt(position);
            String formattedText = item.log.getSummary();
            // Background and text are set on every bind, because a recycled row still holds the
            // previous item's values.
            holder.textView.setBackgroundColor(Color.WHITE);
            holder.textView.setText(formattedText);
         
            return convertView;
        }

        static class ViewHolder {
            TextView textView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_http_log_list, container, false);

        final Button copyAllButton = (Button) root.findViewById(R.id.copyListButton);
        copyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(getAllLogText());
                Toast.makeText(getActivity(), "Logs copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        final Button emailAllButton = (Button)root.findViewById(R.id.emailListButton);
        emailAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueIntents.sendEmail(getActivity(), null, "Http request debug log", null, getAllLogText());
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void setupList() {
        super.setupList();

        getActivity().setTitle("HTTP Logs");

        adapter = new HttpLogItemAdapter(getActivity());

        // get all the http logs and sort them
        List<ApiRequest> requests = ApiClient.getInstance().getRequestLog();
        // Sorts newest first, since the result is rhs minus lhs. Example: timestamps 100 and 250
        // give compare(100, 250) = 150, a positive value, so the 250 entry comes first.
        Collections.sort(requests, new Comparator(){
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTimestamp((ApiRequest)lhs, (ApiRequest) rhs);
            }

            public int compareByTimestamp(ApiRequest lhs, ApiRequest rhs) {
                return (int)(rhs.getTimestamp() - lhs.getTimestamp());
            }
        });

        // Clearing first keeps a repeated setupList from appending the log twice.
        logParcels.clear();
        for (ApiRequest request : requests) {
            logParcels.add(new HttpLogItem(request));
        }

        adapter.setItems(logParcels);

        ListView listView = getListView();
        listView.setDividerHeight(4);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HttpLogItem item = (HttpLogItem)parent.getAdapter().getItem(position);

                Intent intent = FragmentShellActivity.createIntent(getActivity(), HttpLogItemDetailFragment.class);
                // The key must match the one HttpLogItemDetailFragment reads from its activity's
                // intent.
                intent.putExtra("HttpLogListFragment.HttpLogParcel.EXTRA_LOG_ITEM_HTML", item.log.getDetails().toString());
                startActivity(intent);
            }
        });
    }
}
