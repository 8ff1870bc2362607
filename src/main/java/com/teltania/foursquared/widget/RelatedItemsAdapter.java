/*
 * Adapts one related-items section into VenueTipView rows. The single actionListener turns each
 * row event into a call on the outer Listener. Clicks and impressions carry this section's
 * SectionConfig, while add-to-list and share pass only the item. getView binds each row's item
 * with that same listener.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.VenueRelatedItem;

/**
 * One section of a venue page's related items (places like this one), each shown as a
 * VenueTipView. Clicks and impressions are reported with the section's config.
 */
public class RelatedItemsAdapter extends BaseListAdapter<VenueRelatedItem> {

    /**
     * Receives every event from this adapter's rows; clicks and impressions come with the section
     * config, so the receiver knows which section and position they belong to.
     */
    public interface Listener {
        void onItemClick(VenueRelatedItem item, SectionConfig config);

        void onItemImpression(VenueRelatedItem item, SectionConfig config);

        void onAddToListClick(FoursquareBase base);

        void onShareClick(FoursquareBase base);
    }

    /**
     * Which section the items belong to, as it is logged: its id, its summary and its position
     * among the related sections.
     */
    public static final class SectionConfig {
        public final String sectionId;
        public final String summary;
        public final int position;

        /**
         * Copies the builder's values as they stand. A field never set stays null for the strings
         * and 0 for position; for example, setSectionId alone then build gives summary null and
         * position 0.
         */
        SectionConfig(Builder builder) {
            this.sectionId = builder.sectionId;
            this.summary = builder.summary;
            this.position = builder.position;
        }

        public static final class Builder {
            private String sectionId;
            private String summary;
            private int position;

            public Builder setSectionId(String sectionId) {
                this.sectionId = sectionId;
                return this;
            }

            public Builder setSummary(String summary) {
                this.summary = summary;
                return this;
            }

            public Builder setPosition(int position) {
                this.position = position;
                return this;
            }

            public SectionConfig build() {
                return new SectionConfig(this);
            }
        }
    }

    private final Listener listener;
    private final SectionConfig config;

    /**
     * One listener instance serves every row and reads this adapter's listener and config, so all
     * rows report the same section.
     */
    private final VenueTipView.ActionListener actionListener = new VenueTipView.ActionListener() {
        @Override
        public void onVenueRelatedItemClicked(VenueRelatedItem item) {
            listener.onItemClick(item, config);
        }

        @Override
        public void onVenueRelatedItemImpressed(VenueRelatedItem item) {
            listener.onItemImpression(item, config);
        }

        @Override
        public void onAddToListClicked(FoursquareBase item) {
            listener.onAddToListClick(item);
        }

        @Override
        public void onItemShare(FoursquareBase item) {
            listener.onShareClick(item);
        }
    };

    public RelatedItemsAdapter(Context context, Listener listener, SectionConfig config) {
        super(context);
        this.listener = listener;
        this.config = config;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other convertView, including null, is replaced by a new VenueTipView, so only a
        // matching view is ever rebound.
        VenueTipView view = convertView instanceof VenueTipView ? (VenueTipView) convertView : new VenueTipView(getContext());
        view.bindRelatedItem(getListItem(position), actionListener);
        return view;
    }
}
