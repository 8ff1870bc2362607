/*
 * Renders a flat list of FoursquareType rows in a grid: section headers, list cards, a horizontal
 * pager of lists, "see all" expand links and create-list cards. getItemViewType maps each item
 * class to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it and routes every click to a ListActionListener. getSpanSizeLookup and
 * getPagerListener give the grid layout manager and a spacing decoration the same type mapping, so
 * row widths and gaps follow the row kind. Rows are supplied through setItems.
 */
package com.teltania.foursquared.fragments.lists;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.widget.WrapHeightViewPager;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.widget.KeylineSpacingDecoration;
import com.teltania.foursquared.widget.ViewPagerIndicatorDots;

import java.util.List;

class ListsItemAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {

    /**
     * Header row; when title is null its text is the string titleRes formatted with count, and
     * showSeeAll reveals a tvSeeAll link that calls onCreateList.
     */
    public static class HeaderItem implements FoursquareType {
        final int titleRes;
        final int count;
        final boolean showSeeAll;
        /** A title given as text (a list search section's); shown as is in place of titleRes. */
        String title;

        public HeaderItem(int titleRes, int count, boolean showSeeAll) {
            this.titleRes = titleRes;
            this.count = count;
            this.showSeeAll = showSeeAll;
        }

        /**
         * titleRes is set to 0 here, which is harmless because a non-null title is used before
         * titleRes at bind time.
         */
        public HeaderItem(String title, int count, boolean showSeeAll) {
            this(0, count, showSeeAll);
            this.title = title;
        }
    }

    /**
     * A single list card; iconRes 0 means no icon and is passed on to ListsCardView.bindList as
     * is.
     */
    public static class ListItem implements FoursquareType {
        final TipList list;
        final int iconRes;

        public ListItem(TipList list) {
            this(list, 0);
        }

        public ListItem(TipList list, int iconRes) {
            this.list = list;
            this.iconRes = iconRes;
        }
    }

    /**
     * Each element of lists becomes one page of the carousel pager, in list order.
     */
    public static class CarouselItem implements FoursquareType {
        final List<TipList> lists;

        public CarouselItem(List<TipList> lists) {
            this.lists = lists;
        }
    }

    /**
     * type is handed back through onExpandClicked; titleRes is the text shown on the expand link.
     */
    public static class ExpandItem implements FoursquareType {
        final String type;
        final int titleRes;

        public ExpandItem(String type, int titleRes) {
            this.type = type;
            this.titleRes = titleRes;
        }
    }

    /**
     * A card whose click reports type through onCreateItemClicked.
     */
    public static class CreateListItem implements FoursquareType {
        final String type;

        public CreateListItem(String type) {
            this.type = type;
        }
    }

    // Carousel, header and expand rows span the whole grid; list cards take one column.
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup =
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // spanCount is read when the lookup runs, not when this field is built, so it
                    // sees the value the constructor stores; the create card (2130903488) also
                    // takes a single column, like list cards.
                    switch (getItemViewType(position)) {
                        case 2130903492:
                        case 2130903493:
                        case 2130903494:
                            return spanCount;
                        case 2130903489:
                        case 2130903488:
                            return 1;
                    }
                    return 0;
                }
            };

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvSeeAll) TextView tvSeeAll;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ListCardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lcvItem) ListsCardView lcvItem;

        ListCardHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class CarouselCardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vpLists) WrapHeightViewPager vpLists;
        @BindView(R.id.vpidDots) ViewPagerIndicatorDots vpidDots;

        CarouselCardHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Runs on every bind, so a recycled holder gets a fresh PagerAdapter over the new item's
         * lists and a dot count to match.
         */
        public void bind(final Context context, final CarouselItem item, final ListActionListener listener, final int position) {
            // The gap between pages is half the vertical_keyline dimension, for example 8 px when
            // that dimension resolves to 16 px.
            vpLists.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.vertical_keyline) / 2);
            vpLists.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(final ViewGroup container, int page) {
                    ListsCardView view = new ListsCardView(context);
                    view.tvInfo.setLines(3);
                    final TipList list = item.lists.get(page);
                    view.bindList(list, 0);
                    // The second argument is the carousel row's adapter position, not the page
                    // index, so every page in one carousel reports the same number.
                    view.setOnClickListener(v -> listener.onListClicked(list, position));
                    // PagerAdapter expects the page view to be added to the container here;
                    // isViewFromObject then matches it by identity because the view itself is
                    // returned as the key.
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return item.lists.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            // Page swipes move the selected dot through the pager listener, and tapping a dot
            // calls setCurrentPage, so pager and dots stay in step both ways.
            vpidDots.setNumberOfIndicators(item.lists.size());
            vpLists.addOnPageChangeListener(vpidDots.getPageChangeListener());
            vpidDots.setViewPagerDotSelectedListener(this::setCurrentPage);
        }

        void setCurrentPage(int page) {
            // The true flag makes the pager scroll smoothly to the page rather than jump.
            vpLists.setCurrentItem(page, true);
        }
    }

    static class ListExpandHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSeeAll) TextView tvSeeAll;

        ListExpandHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * itemView holds the same view given to the ViewHolder constructor; only the create-list card
     * uses this holder.
     */
    static class PlainCardHolder extends RecyclerView.ViewHolder {
        View itemView;

        PlainCardHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Both list cards and carousel pages report onListClicked with the adapter row position as
     * carouselIndex.
     */
    interface ListActionListener {
        void onCreateList();
        void onListClicked(TipList list, int carouselIndex);
        void onExpandClicked(String type);
        void onCreateItemClicked(String type);
    }

    private final ListActionListener listener;
    private final int spanCount;

    /**
     * Full-width rows report spanCount as their span size, so it has to equal the span count of
     * the GridLayoutManager that uses getSpanSizeLookup.
     */
    ListsItemAdapter(Context context, int spanCount, ListActionListener listener) {
        super(context);
        this.listener = listener;
        this.spanCount = spanCount;
    }

    /**
     * The returned value is the key used by onCreateViewHolder, onBindViewHolder, the span lookup
     * and setItemOffsets, so a new item class needs a case in each; a null item also ends in the
     * exception, since instanceof is false for null.
     */
    @Override public int getItemViewType(int position) {
        FoursquareType item = getItem(position);
        if (item instanceof HeaderItem) {
            return 2130903493;
        } else if (item instanceof ListItem) {
            return 2130903489;
        } else if (item instanceof CarouselItem) {
            return 2130903492;
        } else if (item instanceof ExpandItem) {
            return 2130903494;
        } else if (item instanceof CreateListItem) {
            return 2130903488;
        }
        throw new IllegalArgumentException("Unknown view type: " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2130903493:
                // Each view type value is also the layout inflated for it; attachToRoot is false
                // because RecyclerView attaches the view itself.
                view = getLayoutInflater().inflate(2130903493, parent, false);
                holder = new HeaderHolder(view);
                break;
            case 2130903489:
                view = getLayoutInflater().inflate(2130903489, parent, false);
                holder = new ListCardHolder(view);
                break;
            case 2130903492:
                view = getLayoutInflater().inflate(2130903492, parent, false);
                holder = new CarouselCardHolder(view);
                break;
            case 2130903494:
                view = getLayoutInflater().inflate(2130903494, parent, false);
                holder = new ListExpandHolder(view);
                break;
            case 2130903488:
                view = getLayoutInflater().inflate(2130903488, parent, false);
                holder = new PlainCardHolder(view);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, and holder casts rely on onCreateViewHolder having
        // built the holder class that matches that same type.
        switch (getItemViewType(position)) {
            case 2130903493: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                HeaderItem item = (HeaderItem) getItem(position);
                // A text title takes precedence; otherwise count fills the format arguments of
                // titleRes, so for example a created header shows that group's size.
                headerHolder.tvTitle.setText(item.title != null ? item.title : getContext().getString(item.titleRes, item.count));
                if (item.showSeeAll) {
                    headerHolder.tvSeeAll.setVisibility(View.VISIBLE);
                    headerHolder.tvSeeAll.setOnClickListener(this::onCreateListClicked);
                } else {
                    // Holders are recycled, so hiding the link is needed or a header without
                    // see-all could keep a visible link from an earlier bind.
                    headerHolder.tvSeeAll.setVisibility(View.GONE);
                }
                break;
            }
            case 2130903489: {
                ListCardHolder listCardHolder = (ListCardHolder) holder;
                final ListItem listItem = (ListItem) getItem(position);
                listCardHolder.lcvItem.bindList(listItem.list, listItem.iconRes);
                // The click passes the adapter position captured at this bind, together with the
                // row's TipList.
                listCardHolder.lcvItem.setOnClickListener(view -> onListItemClicked(listItem, position, view));
                break;
            }
            case 2130903492: {
                CarouselCardHolder carouselCardHolder = (CarouselCardHolder) holder;
                final CarouselItem carouselItem = (CarouselItem) getItem(position);
                carouselCardHolder.bind(getContext(), carouselItem, listener, position);
                break;
            }
            case 2130903494: {
                ListExpandHolder expandHolder = (ListExpandHolder) holder;
                final ExpandItem item = (ExpandItem) getItem(position);
                expandHolder.tvSeeAll.setOnClickListener(view -> onExpandClicked(item, view));
                // The link text is reset on every bind because a recycled holder may have shown
                // another section's label.
                expandHolder.tvSeeAll.setText(getContext().getString(item.titleRes));
                break;
            }
            case 2130903488: {
                PlainCardHolder plainHolder = (PlainCardHolder) holder;
                final CreateListItem item = (CreateListItem) getItem(position);
                // The card's click reports only the item's type string, for example "created".
                plainHolder.itemView.setOnClickListener(view -> onCreateItemClicked(item, view));
                // Make the card square once its width is known
                DimensionUtil.onLayout(plainHolder.itemView).subscribe(view -> view.setMinimumHeight(view.getWidth()));
                break;
            }
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    void onListItemClicked(ListItem item, int position, View view) {
        listener.onListClicked(item.list, position);
    }

    void onCreateListClicked(View view) {
        listener.onCreateList();
    }

    void onCreateItemClicked(CreateListItem item, View view) {
        listener.onCreateItemClicked(item.type);
    }

    void onExpandClicked(ExpandItem item, View view) {
        listener.onExpandClicked(item.type);
    }

    /**
     * Handed to GridLayoutManager.setSpanSizeLookup so headers, carousels and expand links fill a
     * whole row.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /**
     * Adapts setItemOffsets to KeylineSpacingDecoration.OffsetsProvider, fixing spacing for every
     * call the decoration makes.
     */
    public KeylineSpacingDecoration.OffsetsProvider getPagerListener(final int spacing) {
        return (outRect, position, isFirstItemInRow, isFirstRow, isLastItemInRow) ->
                setItemOffsets(spacing, outRect, position, isFirstItemInRow, isFirstRow, isLastItemInRow);
    }

    void setItemOffsets(int spacing, Rect outRect, int position, boolean isFirstItemInRow, boolean isFirstRow, boolean isLastItemInRow) {
        switch (getItemViewType(position)) {
            // The carousel row gets vertical spacing only, with no left or right inset, so the
            // pager reaches both edges and its page margin provides the gaps between pages.
            case 2130903492: {
                if (isFirstRow) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
                break;
            }
            default: {
                if (isFirstRow) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
                // Spacing between cards
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                if (isLastItemInRow) {
                    outRect.right = spacing;
                }
                if (isFirstItemInRow) {
                    outRect.left = spacing;
                }
                break;
            }
        }
    }

    public void setItems(List<FoursquareType> items) {
        // Replaces the whole row list through BaseRecyclerAdapter.replaceItems.
        replaceItems(items);
    }
}
