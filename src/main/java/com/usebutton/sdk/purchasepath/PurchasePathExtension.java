/*
 * Callbacks the purchase path browser sends an extension as it initializes, starts navigating,
 * reaches pages, product pages and purchase pages, and closes. All but onClosed pass the
 * BrowserInterface for acting on cards.
 */
package com.usebutton.sdk.purchasepath;

/**
 * Receives the purchase path browser's events.
 */
public interface PurchasePathExtension {

    void onInitialized(BrowserInterface browserInterface);

    void onStartNavigate(BrowserInterface browserInterface);

    void onPageNavigate(BrowserInterface browserInterface, BrowserPage browserPage);

    void onProductNavigate(BrowserInterface browserInterface, ProductPage productPage);

    void onPurchaseNavigate(BrowserInterface browserInterface, PurchasePage purchasePage);

    void onClosed();
}
