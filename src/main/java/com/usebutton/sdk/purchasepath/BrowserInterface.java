package com.usebutton.sdk.purchasepath;

/**
 * What an extension may do with the purchase path browser: reach its cards and show or hide the
 * top one.
 */
public interface BrowserInterface {

    /**
     * @return the browser's cards, or null when it shows none
     */
    CardList getCardList();

    void showTopCard();

    void hideTopCard();
}
