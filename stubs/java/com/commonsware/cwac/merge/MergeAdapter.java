// Stand-in for CWAC MergeAdapter (com.commonsware.cwac:merge is not served). Only what the app
// calls: a ListAdapter that shows its pieces one after another, each piece being another
// ListAdapter or a single View, and pieces can be switched off with setActive.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private static final class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;
        boolean active = true;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int count() {
            if (!active) {
                return 0;
            }
            return adapter != null ? adapter.getCount() : 1;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(new Piece(adapter, null, true));
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        pieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    public void addViews(List<View> views) {
        addViews(views, false);
    }

    public void addViews(List<View> views, boolean enabled) {
        for (View view : views) {
            pieces.add(new Piece(null, view, enabled));
        }
        notifyDataSetChanged();
    }

    public void setActive(ListAdapter adapter, boolean active) {
        for (Piece piece : pieces) {
            if (piece.adapter == adapter) {
                piece.active = active;
            }
        }
        notifyDataSetChanged();
    }

    public void setActive(View view, boolean active) {
        for (Piece piece : pieces) {
            if (piece.view == view) {
                piece.active = active;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Piece piece : pieces) {
            total += piece.count();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.getItem(position) : piece.view;
            }
            position -= size;
        }
        return null;
    }

    /** The adapters among the pieces, in order; the single views are left out. */
    public List<ListAdapter> getListAdapters() {
        List<ListAdapter> adapters = new ArrayList<>();
        for (Piece piece : pieces) {
            if (piece.adapter != null) {
                adapters.add(piece.adapter);
            }
        }
        return adapters;
    }

    /** The adapter of the piece shown at the position; null when a single view is shown there. */
    public ListAdapter getAdapter(int position) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                return piece.adapter;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.getItemId(position) : -1;
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (Piece piece : pieces) {
            total += piece.adapter != null ? piece.adapter.getViewTypeCount() : 1;
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                if (piece.adapter == null) {
                    return IGNORE_ITEM_VIEW_TYPE;
                }
                int type = piece.adapter.getItemViewType(position);
                return type < 0 ? type : typeOffset + type;
            }
            position -= size;
            typeOffset += piece.adapter != null ? piece.adapter.getViewTypeCount() : 1;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.isEnabled(position) : piece.enabled;
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Piece piece : pieces) {
            int size = piece.count();
            if (position < size) {
                return piece.adapter != null ? piece.adapter.getView(position, convertView, parent) : piece.view;
            }
            position -= size;
        }
        return null;
    }
}
