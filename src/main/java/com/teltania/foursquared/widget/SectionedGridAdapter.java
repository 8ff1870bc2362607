package com.teltania.foursquared.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one grid with sticky section headers. Each added adapter belongs to
 * a section; a section shows its adapters' items one after the other, in the order they were
 * added, under a header with the section's name. Positions run through all sections in order.
 */
public class SectionedGridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private static class Part {
        final BaseAdapter adapter;
        final int section;

        Part(BaseAdapter adapter, int section) {
            this.adapter = adapter;
            this.section = section;
        }
    }

    private final LayoutInflater inflater;
    private final int headerLayoutId;
    private final CharSequence[] sectionNames;
    private final List<Part> parts = new ArrayList<>();

    private final DataSetObserver partObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SectionedGridAdapter(Context context, int headerLayoutId, CharSequence[] sectionNames) {
        this.inflater = LayoutInflater.from(context);
        this.headerLayoutId = headerLayoutId;
        this.sectionNames = sectionNames;
    }

    /**
     * Adds the adapter's items at the end of the given section.
     */
    public void addAdapter(BaseAdapter adapter, int section) {
        // Kept ordered by section; within a section, in the order added.
        int index = parts.size();
        while (index > 0 && parts.get(index - 1).section > section) {
            index--;
        }
        parts.add(index, new Part(adapter, section));
        adapter.registerDataSetObserver(partObserver);
        notifyDataSetChanged();
    }

    /**
     * The section the item at the position belongs to; -1 past the end.
     */
    public int getSectionForPosition(int position) {
        for (Part part : parts) {
            int count = part.adapter.getCount();
            if (position < count) {
                return part.section;
            }
            position -= count;
        }
        return -1;
    }

    private Part partAt(int[] position) {
        for (Part part : parts) {
            int count = part.adapter.getCount();
            if (position[0] < count) {
                return part;
            }
            position[0] -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Part part : parts) {
            count += part.adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] local = {position};
        Part part = partAt(local);
        return part.adapter.getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, parts.size());
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = {position};
        return parts.indexOf(partAt(local));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = {position};
        Part part = partAt(local);
        return part.adapter.getView(local[0], convertView, parent);
    }

    // ---- headers: one per section ----

    @Override
    public int getNumHeaders() {
        return sectionNames.length;
    }

    @Override
    public int getCountForHeader(int header) {
        int count = 0;
        for (Part part : parts) {
            if (part.section == header) {
                count += part.adapter.getCount();
            }
        }
        return count;
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(headerLayoutId, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        if (title != null) {
            title.setText(sectionNames[header]);
        }
        return convertView;
    }
}
