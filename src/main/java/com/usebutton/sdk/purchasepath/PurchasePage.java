package com.usebutton.sdk.purchasepath;

/**
 * A page of the purchase path on which the purchase is made.
 */
public interface PurchasePage extends BrowserPage {
}
