/*
 * Joins several list adapters end to end and puts footer views after them, so one grid shows them
 * as a single list. Every position is mapped by walking the sections in order, subtracting each
 * section's count until the position falls inside one; what is left past the last section indexes
 * the footers. Changes inside any section reach the grid through one shared observer. Binding a
 * row near the end of the section items asks the listener for the next page.
 */
package com.ixtaren.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid adapter made of sections (adapters shown one after another) and footer views after them.
 * When the grid binds one of the last rows, the next page is asked for, unless one is loading.
 */
public class PagedGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * The screen that loads the pages.
     */
    public interface Listener {
        void loadNextPage();

        boolean isLoading();

        void onPageLoadFailed();

        Context getContext();
    }

    /**
     * How close to the end (in items) the next page is asked for.
     */
    private static final int PAGE_THRESHOLD = 6;

    private final Listener listener;
    private final AbsListView grid;
    private final List<ListAdapter> sections = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Holds only what onScrollStateChanged is told, and the adapter never registers itself with
     * the grid, so it stays idle unless the screen sets this adapter as the grid's scroll
     * listener.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * One observer is shared by all sections and re-notifies this adapter, so the grid recounts
     * the combined list whenever any section changes.
     */
    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public PagedGridAdapter(Listener listener, AbsListView grid) {
        this.listener = listener;
        this.grid = grid;
    }

    public void addSection(ListAdapter section) {
        sections.add(section);
        section.registerDataSetObserver(sectionObserver);
        notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    /**
     * True while the user drags or the grid flings.
     */
    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int getSectionsCount() {
        int count = 0;
        for (ListAdapter section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public int getCount() {
        // Footers follow the items of all sections; for example, sections of 10 and 20 items with
        // one footer give 31 positions.
        return getSectionsCount() + footers.size();
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter section : sections) {
            if (position < section.getCount()) {
                return section.getItem(position);
            }
            position -= section.getCount();
        }
        // Whatever is left after all sections is the footer index; a position past the last footer
        // makes get throw.
        return footers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the combined positions, so an item's id changes when an earlier section grows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Starting at one keeps the count at least one even with no sections, as the grid's view
        // recycler requires. Each section then gets its own block of type numbers.
        int count = 1;
        for (ListAdapter section : sections) {
            count += section.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (ListAdapter section : sections) {
            if (position < section.getCount()) {
                int type = section.getItemViewType(position);
                // Types are shifted by the types of earlier sections: with section A having 2
                // types and B having 1, B's type 0 becomes 2. Negative types such as
                // IGNORE_ITEM_VIEW_TYPE pass through unshifted so they keep their meaning.
                return type < 0 ? type : typeOffset + type;
            }
            position -= section.getCount();
            typeOffset += section.getViewTypeCount();
        }
        // Footers are never recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter section : sections) {
            if (position < section.getCount()) {
                return section.isEnabled(position);
            }
            position -= section.getCount();
        }
        // Footers are disabled, so they can't be tapped or selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionsCount = getSectionsCount();
        // Paging is driven by binding, not by scrolling. With 30 section items, binding any
        // position from 24 on, footers included, calls loadNextPage unless isLoading is true; with
        // no items yet, every position qualifies. isLoading must be true by the next bind, or the
        // same page is asked for again.
        if (position >= sectionsCount - PAGE_THRESHOLD && !listener.isLoading()) {
            listener.loadNextPage();
        }
        int inSection = position;
        for (ListAdapter section : sections) {
            if (inSection < section.getCount()) {
                return section.getView(inSection, convertView, parent);
            }
            inSection -= section.getCount();
        }
        // Footers are returned as they are and never take convertView, which matches their ignored
        // view type.
        return footers.get(inSection);
    }
}
