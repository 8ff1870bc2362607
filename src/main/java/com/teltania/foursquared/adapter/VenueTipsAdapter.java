/*
 * Lists a venue's tips as TipView rows, binding each tip with the same venue, screen tag and
 * action listener. The nested Item hierarchy is a fixed set of row kinds: shared singletons for
 * the status rows and small immutable holders, each with one final field, for the rest.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.common.widget.ScreenTag;
import android.text.Spannable;

import com.ixtaren.lib.types.AttributionLogo;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.VenueTasteJustification;
import com.teltania.foursquared.fragments.newvenue.FiltersPileSortView;
import com.teltania.foursquared.fragments.newvenue.NewVenueViewModel;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.widget.TipView;

/**
 * The tips of one tip group of a venue page, each as a TipView bound to the venue.
 */
public class VenueTipsAdapter extends BaseListAdapter<Tip> {

    /**
     * These are set once in the constructor and handed unchanged to every row's bind.
     */
    private final Venue venue;
    private final ScreenTag screenTag;
    private final TipView.TipActionListener listener;

    public VenueTipsAdapter(Context context, Venue venue, ScreenTag screenTag, TipView.TipActionListener listener) {
        super(context);
        this.venue = venue;
        this.screenTag = screenTag;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TipView; any other view, or null, gets a
        // fresh TipView, so a view of another kind is never rebound as a tip.
        TipView view = convertView instanceof TipView ? (TipView) convertView : new TipView(getContext());
        // Binding runs on every call, even for a reused view, so the view always shows the tip at
        // this position.
        view.bind(getListItem(position), venue, screenTag, listener);
        return view;
    }
    /**
     * The rows of a venue's tip list as the tabbed venue page lays them out: the taste filter, the
     * sort, group headers, tips with their attribution, justifications, and the loading, empty and
     * error rows.
     */
    public abstract static class Item {
        /**
         * Status rows carry no data and are single shared instances, so one can be recognised by
         * comparing with ==.
         */
        public static final Item LoadingItem = new Item() { };
        public static final Item EmptyItem = new Item() { };
        public static final Item ErrorItem = new Item() { };

        /**
         * The constructor is private, so only classes nested in this file can add kinds of row.
         */
        private Item() {
        }

        public static final class TasteFilterItem extends Item {
            public final NewVenueViewModel.TasteList tasteList;

            public TasteFilterItem(NewVenueViewModel.TasteList tasteList) {
                this.tasteList = tasteList;
            }
        }

        public static final class SortItem extends Item {
            public final FiltersPileSortView.FilterSortMode sortMode;

            public SortItem(FiltersPileSortView.FilterSortMode sortMode) {
                this.sortMode = sortMode;
            }
        }

        public static final class HeaderItem extends Item {
            public final Spannable text;

            public HeaderItem(Spannable text) {
                this.text = text;
            }
        }

        public static final class TipItem extends Item {
            public final Tip tip;

            public TipItem(Tip tip) {
                this.tip = tip;
            }
        }

        public static final class AttributionItem extends Item {
            public final AttributionLogo logo;

            public AttributionItem(AttributionLogo logo) {
                this.logo = logo;
            }
        }

        public static final class JustificationItem extends Item {
            public final VenueTasteJustification justification;

            public JustificationItem(VenueTasteJustification justification) {
                this.justification = justification;
            }
        }
    }
}
