package com.usebutton.sdk.purchasepath;

/**
 * A page the purchase path browser navigated to.
 */
public interface BrowserPage {
}
