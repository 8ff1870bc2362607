/*
 * Feeds a RecyclerView that mixes section headers with selectable photo-tag and taste rows, all
 * held as AutocompleteItem values in the base adapter's list. getItemViewType maps each item to
 * its layout resource id. onCreateViewHolder uses that same id to inflate the row and pick its
 * holder, and onBindViewHolder uses it to decide how to fill the row. Tag rows go through
 * bindPhotoTagItem or bindTasteItem, and both end in bindSelection, which sets the colors and the
 * click handler. Clicks reach the caller only through the TagSelectionListener given to
 * setTagSelectionListener; with none set, clicks do nothing.
 */
package com.teltania.foursquared.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.feature.venuepicker.R;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.User;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.util.ImageLoaderUtils;

public class PhotoTagAutocompleteAdapter extends BaseRecyclerAdapter<PhotoTagAutocompleteAdapter.AutocompleteItem, RecyclerView.ViewHolder> {

    /**
     * Check icons are loaded and tinted once in the constructor, and the same Drawable instances
     * are set on every tag row rather than being tinted on each bind.
     */
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Receiver for row clicks; it is null until setTagSelectionListener is called, and both click
     * handlers check for that.
     */
    private TagSelectionListener listener;

    /**
     * Relies on the context from the base adapter being ready after super(fragment). Both icons
     * are tinted white, the same color that bindSelection gives the text of selected rows.
     */
    public PhotoTagAutocompleteAdapter(Fragment fragment) {
        super(fragment);
        selectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_activated_check);
        ImageLoaderUtils.tint(Color.WHITE, selectedDrawable);

        unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_unactivated_check);
        ImageLoaderUtils.tint(Color.WHITE, unselectedDrawable);
    }

    /**
     * Applies the selected or unselected look and decides whether the row is clickable. A selected
     * row shows the icon, uses white text and takes clickListener. An unselected row hides the
     * icon with INVISIBLE, which keeps its space, uses the accent color and gets a null listener,
     * so a recycled holder keeps no handler from an earlier bind.
     */
    private void bindSelection(boolean selected, TagViewHolder tagViewHolder, View.OnClickListener clickListener) {
        if (selected) {
            tagViewHolder.ivSelection.setVisibility(View.VISIBLE);
            tagViewHolder.tvAddedBy.setTextColor(Color.WHITE);
            tagViewHolder.tvTag.setTextColor(Color.WHITE);
            tagViewHolder.itemView.setOnClickListener(clickListener);
        } else {
            @ColorInt int accentColor = ContextCompat.getColor(context, R.color.accentPurple);
            tagViewHolder.ivSelection.setVisibility(View.INVISIBLE);
            tagViewHolder.tvAddedBy.setTextColor(accentColor);
            tagViewHolder.tvTag.setTextColor(accentColor);
            tagViewHolder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Fills a photo-tag row. The added-by text is chosen in this order: you, then the system user,
     * then otherwise the foursquare string for a machine-learned tag or else the tagger's display
     * name. For example, a machine-learned tag from the system user reads added_by_machine,
     * because that check comes first. Only selected photo tags stay clickable, since bindSelection
     * removes the handler for unselected ones.
     */
    private void bindPhotoTagItem(PhotoTagItem item, TagViewHolder tagViewHolder) {
        tagViewHolder.tvTag.setText(item.photoTag.getText());
        tagViewHolder.ivSelection.setImageDrawable(selectedDrawable);

        User taggedUser = item.photoTag.getUser(); // may be null
        boolean taggedFromTaste = item.photoTag.isMachineLearned();

        // Reset to VISIBLE because a recycled holder may come from a taste row that hid this view
        // with GONE.
        tagViewHolder.tvAddedBy.setVisibility(View.VISIBLE);
        if (UserUtils.isSelf(taggedUser)) {
            tagViewHolder.tvAddedBy.setText(context.getString(R.string.added_by_you));

        } else if (UserUtils.isSystemUser(taggedUser)) {
            tagViewHolder.tvAddedBy.setText(context.getString(R.string.added_by_machine));

        } else {
            String addedBy = taggedFromTaste ? context.getString(R.string.foursquare) : UserUtils.getDisplayName(taggedUser);
            tagViewHolder.tvAddedBy.setText(context.getString(R.string.added_by, addedBy));
        }
        bindSelection(item.selected, tagViewHolder, clickedView -> onPhotoTagClicked(item, clickedView));
    }

    /**
     * Fills a taste row, where selection changes the icon and the added-by line rather than the
     * row style. A selected taste shows the filled check and added_by_you, while an unselected one
     * shows the empty check and hides added-by with GONE. bindSelection always gets true here, so
     * every taste row has white text, a visible icon and a click handler.
     */
    private void bindTasteItem(TasteItem item, TagViewHolder tagViewHolder) {
        tagViewHolder.tvTag.setText(item.taste.getText());
        if (item.selected) {
            tagViewHolder.ivSelection.setImageDrawable(selectedDrawable);
            tagViewHolder.tvAddedBy.setVisibility(View.VISIBLE);
            tagViewHolder.tvAddedBy.setText(context.getString(R.string.added_by_you));
        } else {
            tagViewHolder.tvAddedBy.setVisibility(View.GONE);
            tagViewHolder.ivSelection.setImageDrawable(unselectedDrawable);
        }
        bindSelection(true, tagViewHolder, clickedView -> onTasteClicked(item, clickedView));
    }

    /**
     * Passes the tag itself, not the item, so the listener does not receive the selected flag.
     */
    private void onPhotoTagClicked(PhotoTagItem item, View clickedView) {
        if (listener != null) {
            listener.onPhotoTagSelected(item.photoTag);
        }
    }

    private void onTasteClicked(TasteItem item, View clickedView) {
        if (listener != null) {
            listener.onTasteSelected(item.taste);
        }
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly. Taste and photo-tag items share tag_adapter_item, headers use tag_adapter_header,
     * and any other item gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        AutocompleteItem item = getItem(position);

        if (item instanceof PhotoTagAutocompleteAdapter.TasteItem || item instanceof PhotoTagAutocompleteAdapter.PhotoTagItem) {
            return R.layout.tag_adapter_item;

        } else if (item instanceof PhotoTagAutocompleteAdapter.HeaderItem) {
            return R.layout.tag_adapter_header;
        }
        return -1;
    }

    /**
     * The type is read through getItemViewType, so each cast matches the holder that
     * onCreateViewHolder built for that same type. Within tag_adapter_item, any item that is not a
     * TasteItem is cast to PhotoTagItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AutocompleteItem item = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case R.layout.tag_adapter_header:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                HeaderItem headerItem = (HeaderItem) item;
                final String title = headerItem.title;
                final String subtitle = headerItem.subtitle;
                headerViewHolder.tvTitle.setText(title);
                // A null or empty subtitle collapses its view with GONE, leaving a title-only
                // header; the VISIBLE branch undoes that when the holder is recycled.
                if (!TextUtils.isEmpty(subtitle)) {
                    headerViewHolder.tvSubtitle.setVisibility(View.VISIBLE);
                    headerViewHolder.tvSubtitle.setText(subtitle);
                } else {
                    headerViewHolder.tvSubtitle.setVisibility(View.GONE);
                }
                break;

            case R.layout.tag_adapter_item:
                TagViewHolder tagViewHolder = (TagViewHolder) holder;
                if (item instanceof TasteItem) {
                    TasteItem tasteItem = (TasteItem) item;
                    bindTasteItem(tasteItem, tagViewHolder);
                } else {
                    PhotoTagItem photoTagItem = (PhotoTagItem) item;
                    bindPhotoTagItem(photoTagItem, tagViewHolder);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the layout resource to inflate
        View view = getLayoutInflater().inflate(viewType, parent, false);
        // Only the two layout ids that getItemViewType returns get a holder; any other value
        // returns null.
        switch (viewType) {
            case R.layout.tag_adapter_header:
                return new HeaderViewHolder(view);
            case R.layout.tag_adapter_item:
                return new TagViewHolder(view);
        }
        return null;
    }

    /**
     * Replaces any earlier listener; passing null makes clicks do nothing.
     */
    public void setTagSelectionListener(TagSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Which callback fires depends on the class of the clicked item: TasteItem or PhotoTagItem.
     */
    public interface TagSelectionListener {
        void onTasteSelected(Taste t);
        void onPhotoTagSelected(Photo.Tag photoTag);
    }

    /**
     * Row model for a photo tag; selected decides in bindSelection whether the row has white text
     * and is clickable.
     */
    public static class PhotoTagItem implements AutocompleteItem {
        Photo.Tag photoTag;
        boolean selected;

        public PhotoTagItem(Photo.Tag tag, boolean selected) {
            photoTag = tag;
            this.selected = selected;
        }
    }

    /**
     * Row model for a taste; selected changes only the icon and the added-by line.
     */
    public static class TasteItem implements AutocompleteItem {
        Taste taste;
        boolean selected;

        public TasteItem(Taste taste, boolean selected) {
            this.taste = taste;
            this.selected = selected;
        }
    }

    /**
     * One holder serves both taste and photo-tag rows. ButterKnife.bind in the constructor fills
     * the three views from itemView before any bind method uses them.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSelection) ImageView ivSelection;
        @BindView(R.id.tvTag) TextView tvTag;
        @BindView(R.id.tvAddedBy) TextView tvAddedBy;

        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvSubtitle) TextView tvSubtitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header model; subtitle may be null or empty, in which case only the title shows.
     */
    public static class HeaderItem implements AutocompleteItem {
        String title;
        String subtitle;

        public HeaderItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Common type for every entry in the adapter's list; getItemViewType and onBindViewHolder
     * branch on its concrete class.
     */
    public interface AutocompleteItem extends FoursquareType {}
}
