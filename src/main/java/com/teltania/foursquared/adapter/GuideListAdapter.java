/*
 * Lists guides in a RecyclerView, one card per TopPickItem, with the Empty subclass shown as a
 * title-only placeholder row. getItemViewType gives 1 to Empty items and 0 to all others,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Tapping a guide
 * card opens that list through GuideFragment.newListIntent and logs the tap with the card's
 * current adapter position.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TopPickItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.widget.GuideItemView;

public class GuideListAdapter extends com.ixtaren.common.widget.BaseRecyclerAdapter<TopPickItem, RecyclerView.ViewHolder> {

    /**
     * Placeholder row carrying only a title; it can be created only from a Parcel, and
     * writeToParcel and the constructor must keep the same order, TopPickItem fields first and
     * then title.
     */
    public static class Empty extends TopPickItem implements Parcelable {
        /**
         * createFromParcel and newArray delegate to the two helpers, which build one Empty from a
         * parcel and an empty array of the given size.
         */
        public static final Parcelable.Creator<Empty> CREATOR = new Parcelable.Creator<Empty>() {
            public Empty newEmpty(Parcel parcel) {
                return new Empty(parcel);
            }

            public Empty[] newEmptyArray(int size) {
                return new Empty[size];
            }

            @Override
            public Empty createFromParcel(Parcel parcel) {
                return newEmpty(parcel);
            }

            @Override
            public Empty[] newArray(int i) {
                return newEmptyArray(i);
            }
        };

        final String title;

        protected Empty(Parcel in) {
            super(in);
            this.title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(title);
        }
    }

    /**
     * Holder for view type 1, inflated from venue_grid_empty.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 0 whose GuideItemView reports the tapped tip list back to openGuide.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.guideItemView) GuideItemView guideItemView;

        GuideViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public GuideListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                // 0 is a guide card and 1 the empty placeholder; any other number throws
                // IllegalStateException.
                holder = new GuideViewHolder(getLayoutInflater().inflate(R.layout.guide_item, parent, false));
                break;
            case 1:
                holder = new EmptyViewHolder(getLayoutInflater().inflate(R.layout.venue_grid_empty, parent, false));
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FoursquareType object = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                GuideViewHolder guideHolder = (GuideViewHolder) holder;
                final TopPickItem item = (TopPickItem) object;
                // The lambda captures the holder, not the position, so openGuide reads the
                // position at tap time and still logs the right index after rows have moved.
                guideHolder.guideItemView.bind(item, tipList -> openGuide(guideHolder, tipList));
                break;
            case 1:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                Empty empty = (Empty) object;
                emptyHolder.tvTitle.setText(empty.title);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    /**
     * The guide screen opens first, and logging is skipped when the holder reports NO_POSITION, so
     * a tap on a row that is leaving the list still opens the guide but logs nothing.
     */
    void openGuide(GuideViewHolder holder, TipList tipList) {
        String listId = tipList.getId();

        Intent i = GuideFragment.newListIntent(getContext(), listId);
        getContext().startActivity(i);

        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
            ActionLogger.getInstance().logAction(ActionFactory.openGuide(pos, listId));
        }
    }

    @Override
    public int getItemViewType(int position) {
        FoursquareType object = getItem(position);
        // Any item that is not an Empty, null included, is treated as type 0 and bound as a guide
        // card.
        return object instanceof Empty ? 1 : 0;
    }
}
