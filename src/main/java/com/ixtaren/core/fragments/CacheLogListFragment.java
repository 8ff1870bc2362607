/*
 * Lists the GlobalCache entries through a CacheLogAdapter, and each ensureUi call rebuilds the
 * adapter from a new snapshot. Tapping a row starts a FragmentShellActivity for
 * CacheContentFragment with the entry's content as an extra. That fragment shows the content in a
 * scroll view, indented as JSON when it parses and as raw text otherwise.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.global.GlobalCache;
import com.ixtaren.core.util.CacheLogEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Lists the GlobalCache entries; tapping one opens its content in a FragmentShellActivity.
 */
public class CacheLogListFragment extends BaseListFragment {
    /**
     * Appends each entry's toString followed by a newline; an empty cache gives "".
     */
    String getCacheLogText() {
        List<CacheLogEntry> cachedContents = GlobalCache.getEntries(getActivity());
        StringBuilder stringBuilder = new StringBuilder();
        for (CacheLogEntry cachedContent : cachedContents) {
            stringBuilder.append(cachedContent.toString()).append("\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cache_log_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button)view.findViewById(R.id.cache_log_button)).setOnClickListener(new CacheLogClickListener(this));
        ((Button)view.findViewById(R.id.cache_export_button)).setOnClickListener(new CacheExportClickListener(this));

        // Adds a fast-scroll handle for long lists.
        getListView().setFastScrollEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the list once the activity is there.
        ensureUi();
    }

    @Override
    public void ensureUi() {
        // super first. The adapter is rebuilt from a fresh GlobalCache snapshot
        // on each call.
        super.ensureUi();

        // Set on every rebuild, not only once.
        this.getActivity().setTitle("Cache logs");
        CacheLogAdapter cacheLogAdapter = new CacheLogAdapter(this.getActivity());
        cacheLogAdapter.setItems(GlobalCache.getEntries(getActivity()));
        this.setListAdapter(cacheLogAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Relies on the adapter's items being CacheLogEntry objects.
        CacheLogEntry entry = (CacheLogEntry) l.getItemAtPosition(position);
        Intent intent = FragmentShellActivity.createIntent(getActivity(), CacheContentFragment.class);
        intent.putExtra(CacheContentFragment.EXTRA_CACHE_CONTENT, entry.getContent());
        startActivity(intent);
    }

    public static class CacheContentFragment extends BaseFragment {
        public static final String EXTRA_CACHE_FILENAME = CacheContentFragment.class.getSimpleName() + ".INTENT_EXTRA_CACHE_FILENAME";
        public static final String EXTRA_CACHE_CONTENT = CacheContentFragment.class.getSimpleName() + ".INTENT_EXTRA_CACHE_CONTENT";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Sets the host activity's title; the activity is already attached by onCreate.
            this.getActivity().setTitle("Cached content");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {            
            // Read from the fragment's arguments under EXTRA_CACHE_CONTENT.
            String cacheContent = this.getArguments().getString(EXTRA_CACHE_CONTENT);
            TextView tv = new TextView(getActivity());

            try {
                // toString(2) indents each level by two spaces, so {"a":1} becomes three lines.
                // Text that is not a JSON object throws JSONException and is shown unchanged.
                tv.setText(new JSONObject(cacheContent).toString(2));
            } catch (JSONException e) {
                tv.setText(cacheContent);
            }

            ScrollView sv = new ScrollView(getActivity());
            // Both the scroll view and the text fill their parent.
            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            sv.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            return sv;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Needed so that BaseFragment's onStart check passes.
            ensureUi();
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public boolean isAutoRefreshEnabled() {
            // Opts out of auto refresh; onRefresh above does nothing.
            return false;
        }
    }
}
