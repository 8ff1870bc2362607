/*
 * Fills expertise rows with an icon, a colored squircle, a title and three counts (tips, tip
 * likes, saves), and reports row taps. onCreateViewHolder and onBindViewHolder hand off to the
 * public createExpertiseViewHolder and bindExpertiseViewHolder, which other code can call to reuse
 * the same layout and binding. Each bind attaches a new ExpertiseClickHandler holding that row's
 * Expertise, and the handler calls the optional OnExpertiseClickListener set through setListener.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.util.TextMatch;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.util.ExpertiseUtils;

/**
 * Items are Expertise rows, bound one layout each.
 */
public class ExpertiseRecyclerAdapter extends BaseRecyclerAdapter<Expertise, RecyclerView.ViewHolder> {

    /**
     * Optional, and may be set or replaced at any time: the click handler reads it at click time
     * and does nothing while it is null.
     */
    private OnExpertiseClickListener mListener;

    public ExpertiseRecyclerAdapter(Context context) {
        super(context);
    }

    public void setListener(OnExpertiseClickListener listener) {
        mListener = listener;
    }

    /**
     * One handler per bind, fixing the Expertise to report, so a click delivers the bound item
     * rather than whatever sits at that position later.
     */
    private class ExpertiseClickHandler implements View.OnClickListener {
        private Expertise expertise;

        public ExpertiseClickHandler(Expertise e) {
            expertise = e;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onExpertiseClick(expertise);
            }
        }
    }

    public class ExpertiseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivIcon) ImageView icon;
        @BindView(R.id.colorSquircle) SquircleImageView colorSquircle;
        @BindView(R.id.progressBar) ProgressBar progressBar;
        @BindView(R.id.tvTitle) TextView title;
        @BindView(R.id.tvNumber1) TextView stat1;
        @BindView(R.id.tvNumber2) TextView stat2;
        @BindView(R.id.tvNumber3) TextView stat3;
        @BindView(R.id.ivGrabber) ImageView grabber;

        public ExpertiseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExpertiseViewHolder(parent, viewType);
    }

    /**
     * Every row uses list_item_expertise; viewType is ignored.
     */
    public ExpertiseViewHolder createExpertiseViewHolder(ViewGroup parent, int viewType) {
        return new ExpertiseViewHolder( getLayoutInflater().
                inflate(R.layout.list_item_expertise, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExpertiseViewHolder((ExpertiseViewHolder) holder, position);
    }

    public void bindExpertiseViewHolder(ExpertiseViewHolder holder, int position) {
        // The grabber and progress bar are hidden on every bind, even for a null item, because no
        // branch here shows them.
        holder.grabber.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        Expertise expertise = getItem(position);

        // For a null item nothing else is reset, so a reused holder keeps its earlier icon, texts
        // and click handler.
        if (expertise != null) {
            Photo icon = expertise.getDisplayIcon();
            // Without a display icon, the icon view is cleared and hidden; the squircle color is always set.
            if (icon != null) {
                holder.icon.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(icon).placeholder(R.drawable.ic_person_grey_24dp).dontAnimate().into(holder.icon);
            } else {
                // Clearing cancels any Glide load still running for this reused view, so an
                // earlier item's icon cannot arrive in it after it is hidden.
                Glide.clear(holder.icon);
                holder.icon.setVisibility(View.GONE);
            }
            int color = ExpertiseUtils.getColor(expertise, true);
            holder.colorSquircle.setBackgroundColor(color);
            String title = expertise.getSummaryName();
            // An empty or null summary name skips setText, which leaves the title view's earlier
            // text in place.
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title);
            }

            int tipCount = expertise.getTipCount();
            // Exactly one tip uses the fixed singular string with no number. Any other count, 0
            // included, goes through TextMatch.formatNumber into expertise_tipcount.
            if (tipCount == 1) {
                holder.stat1.setText(DateFormatter.format(getContext().getString(R.string.tip_singular_colon)));
            } else {
                holder.stat1.setText(DateFormatter.format(
                        getContext().getString(R.string.expertise_tipcount, TextMatch.formatNumber(tipCount))));
            }

            int likeCount = expertise.getTipLikeCount();
            // Likes use a plurals resource instead: Android picks the form from likeCount, and
            // likeCount is also the format argument.
            holder.stat2.setText(DateFormatter.format(context.getResources()
                    .getQuantityString(R.plurals.tip_likes, likeCount, likeCount)));

            int saveCount = expertise.getTipSaveCount();
            // Saves follow the same rule as tips: a count of 1 takes the singular string, and any
            // other count takes the numbered expertise_savecount text.
            if (saveCount == 1) {
                holder.stat3.setText(DateFormatter.format(getContext().getString(R.string.save_singular_colon)));
            } else {
                holder.stat3.setText(DateFormatter.format(getContext().getString(R.string.expertise_savecount,
                        TextMatch.formatNumber(saveCount))));
            }

            // Replaced on each bind, so a recycled row's handler points at the Expertise bound
            // most recently.
            holder.itemView.setOnClickListener(new ExpertiseClickHandler(expertise));
        }
    }

    public interface OnExpertiseClickListener {
        void onExpertiseClick(Expertise expertise);
    }
}
