package com.usebutton.sdk.purchasepath;

/**
 * A page of the purchase path that shows a product.
 */
public interface ProductPage extends BrowserPage {
}
