package com.usebutton.sdk.purchasepath;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cards of the purchase path browser, top card first, each shown as a view in the container at
 * the same position.
 */
public class CardList {

    private final ViewGroup container;
    private final List<Card> cards = new ArrayList<>();
    private final List<View> views = new ArrayList<>();

    public CardList(ViewGroup container) {
        this.container = container;
    }

    public List<Card> getCards() {
        return Collections.unmodifiableList(cards);
    }

    /**
     * @return the card with this key, or null
     */
    public Card getCard(String key) {
        int index = indexOf(key);
        return index < 0 ? null : cards.get(index);
    }

    public void insertCard(Card card, int index) {
        View view = card.createView(container);
        cards.add(index, card);
        views.add(index, view);
        container.addView(view, index);
    }

    public void removeCard(String key) {
        int index = indexOf(key);
        if (index < 0) {
            return;
        }
        cards.remove(index);
        container.removeView(views.remove(index));
    }

    private int indexOf(String key) {
        for (int i = 0; i < cards.size(); i++) {
            if (key != null && key.equals(cards.get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }
}
