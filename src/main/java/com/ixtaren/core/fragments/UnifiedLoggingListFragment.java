/*
 * Shows the stored unified log entries in a list. populateList runs once the activity exists: it
 * reads the entries as a JSON string from PrefsStore, parses them into a Group of LogEntry, and
 * binds that group to the ListView through a new UnifiedLoggingAdapter.
 */
package com.ixtaren.core.fragments;

import com.ixtaren.core.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.managers.LogEntry;
import com.ixtaren.core.util.PrefsStore;
import com.ixtaren.lib.JsonUtils;
import com.ixtaren.lib.types.Group;

import java.lang.reflect.Type;

public class UnifiedLoggingListFragment extends BaseListFragment {

    private Group<LogEntry> items = new Group<LogEntry>();
    private UnifiedLoggingAdapter adapter;

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.UNIFIED_LOGGING_LIST, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateList();
    }

    @Override
    public void populateList() {
        super.populateList();
        getActivity().setTitle("Unified Logs");
        // The Type passed to fromJson tells the parser what element type the group holds.
        Type type = new LogTypeToken(this).getType();
        final String jsonString = PrefsStore.getUnifiedLogs(getActivity());

        Group<LogEntry> group;
        // Null or empty stored text gives an empty group instead of a parse attempt.
        if (TextUtils.isEmpty(jsonString)) {
            group = new Group<LogEntry>();
        } else {
            group = (Group<LogEntry>) JsonUtils.fromJson(jsonString, type);
        }

        // Each call builds a new adapter, so calling again replaces the list contents rather than
        // appending to them.
        adapter = new UnifiedLoggingAdapter(getActivity());
        adapter.setGroup(group);
        ListView listView = getListView();
        listView.setDividerHeight(4);
        listView.setAdapter(adapter);
        listView.setSmoothScrollbarEnabled(false);
    }
}
