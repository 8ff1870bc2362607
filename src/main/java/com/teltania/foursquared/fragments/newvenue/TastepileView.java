/*
 * Shows a row of selectable taste filters, led by an all-tips entry, and reports user picks to a
 * TasteCallback. Assigning tastes through setTastesAndSelection goes to an observable delegate
 * whose listener deduplicates them by id, keeps the first 30, turns each into a PileAdapter.Item
 * and hands the list, with the all-tips item prepended, to setFilters. Filter positions are
 * therefore offset by one from the tastes list, which setSelectedTasteId and the pile listener
 * both account for. The callback starts as a NoOpCallback and can be replaced through setCallback.
 */
package com.teltania.foursquared.fragments.newvenue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixtaren.common.util.extension.ListExtensions;
import com.ixtaren.common.util.extension.StringExtensions;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class TastepileView extends SelectablePileView {

    /**
     * Property metadata for the tastes delegate; index 0 describes tastes.
     */
    static final KProperty[] delegatedProperties =
            new KProperty[] {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(TastepileView.class),
                    "tastes", "getTastes()Ljava/util/List;"))};
    public static final TastepileView.Companion Companion =
            new TastepileView.Companion((DefaultConstructorMarker)null);
    /**
     * Read by the tastes listener while it builds the all-tips item.
     */
    private int selectedIndex;
    /**
     * Starts as a NoOpCallback; the pile listener forwards every pick or clear to it.
     */
    private TasteCallback callback;
    /**
     * Starts as an empty list; its listener rebuilds the filters.
     */
    private final ReadWriteProperty tastesDelegate;
    private HashMap viewCache;

    public final TasteCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(TasteCallback callback) {
        this.callback = callback;
    }

    private final List<Taste> getTastes() {
        return (List)this.tastesDelegate.getValue((Object) this, delegatedProperties[0]);
    }

    private final void setTastes(List<? extends Taste> tastes) {
        this.tastesDelegate.setValue((Object) this, delegatedProperties[0], tastes);
    }

    /**
     * selectedIndex is stored first because the tastes listener reads it while building the
     * filters for the new list.
     */
    public final void setTastesAndSelection(List<? extends Taste> tastes, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.setTastes(tastes);
    }

    /**
     * Maps a taste id to a filter position by finding the first taste with that id and adding one
     * for the all-tips entry: with tastes [a, b, c] and id b, the search stops at 1 and position 2
     * is selected. An id not in the list gives -1, and a null id selects position 0, the all-tips
     * entry.
     */
    public final void setSelectedTasteId(String tasteId) {
        int index;
        if(tasteId != null) {
            Iterator<Taste> iterator = this.getTastes().iterator();
            index = 0;

            do {
                if(!iterator.hasNext()) {
                    index = -1;
                    break;
                }

                if(Intrinsics.areEqual(iterator.next().getId(), tasteId)) {
                    break;
                }

                index++;
            } while(true);

            this.setSelectedIndex(index >= 0?index + 1:-1);
        } else {
            this.setSelectedIndex(0);
        }

    }

    /**
     * Lazily creates the id-to-view map; a view that is not found is stored as null and looked up
     * again next time.
     */
    @Override
    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Has no members; it only backs the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the shorter
     * constructors pass 4 and 6.
     */
    public TastepileView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TastepileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public TastepileView(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    public TastepileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final class TastesChangedListener extends Lambda implements Function1 {
            TastesChangedListener() {
                super(1);
            }

            public final void onTastesChanged(List<? extends Taste> tastes) {
                Iterable source = (Iterable)tastes;
                // The HashSet of ids keeps only the first taste seen for each id, in original
                // order: [a, b, c with the same id as a] becomes [a, b].
                HashSet seenIds = new HashSet();
                ArrayList uniqueTastes = new ArrayList();

                for(Object item : source) {
                    Taste taste = (Taste)item;
                    if(seenIds.add(taste.getId())) {
                        uniqueTastes.add(item);
                    }
                }

                // The cap applies after deduplication, so 40 tastes with 35 distinct ids yield 30
                // items, and 31 filters once all-tips is added.
                Iterable limitedTastes = (Iterable)CollectionsKt.take((Iterable)((List)uniqueTastes), 30);
                Collection items = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(limitedTastes, 10)));

                for(Object item : limitedTastes) {
                    Taste taste = (Taste)item;
                    String text = taste.getText();
                    int tipCount = taste.getTipCount();
                    items.add(new PileAdapter.Item((CharSequence)text, tipCount));
                }

                List allTastes = (List)items;
                String allTipsText = context.getString(R.string.all_tips);
                int allTipsCount = TastepileView.getSelectedIndex(TastepileView.this);
                PileAdapter.Item allTipsItem = new PileAdapter.Item((CharSequence)allTipsText, allTipsCount);
                // The all-tips item goes first, so filter position n corresponds to taste n - 1.
                List tasteFilters = CollectionsKt.plus((Collection)CollectionsKt.listOf(allTipsItem), (Iterable)allTastes);
                TastepileView.this.setFilters(tasteFilters);
            }

            @Override
            public Object invoke(Object tastes) {
                this.onTastesChanged((List)tastes);
                return Unit.INSTANCE;
            }
        }
        this.tastesDelegate = StringExtensions.observable(Delegates.INSTANCE, CollectionsKt.emptyList(), (Function1)(new TastesChangedListener()));
        // Starts with a callback that ignores events so the listener below can always call
        // getCallback.
        this.callback = (TasteCallback)(new NoOpCallback());
        this.setPileListener((SelectablePileView.PileListener)(new SelectablePileView.PileListener() {
            @Override
            public void onItemSelected(int index) {
                // Position 0 is the all-tips entry: index - 1 turns it into -1, which getOrNull
                // maps to null, and a position past the end also gives null instead of throwing.
                TastepileView.this.getCallback().onTasteSelected((Taste)CollectionsKt.getOrNull(TastepileView.getTastesOf(TastepileView.this), index - 1));
            }

            @Override
            public void onAllItemsSelected() {
                TastepileView.this.getCallback().onAllTipsSelected();
            }

            @Override
            public void onItemsCleared() {
                TastepileView.this.getCallback().onCleared();
            }
        }));
        // Only in the layout editor: shows six fixed sample items, each with count 3, set directly
        // as filters without going through the tastes delegate.
        if(this.isInEditMode()) {
            Iterable sampleTexts = (Iterable)CollectionsKt.listOf(new String[] {"All Tips", "Meatballs", "Spicy Pork", "Ice cream sandwiches", "Naked Balls", "Risotto"});
            Collection<PileAdapter.Item> sampleItems = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(sampleTexts, 10)));

            for(String text : (Iterable<String>)sampleTexts) {
                sampleItems.add(new PileAdapter.Item((CharSequence)text, 3));
            }

            this.setFilters((List)sampleItems);
        }

    }

    /**
     * These static accessors let the inner listener classes read private state.
     */
    public static final List getTastesOf(TastepileView view) {
        return view.getTastes();
    }

    public static final int getSelectedIndex(TastepileView view) {
        return view.selectedIndex;
    }
}
