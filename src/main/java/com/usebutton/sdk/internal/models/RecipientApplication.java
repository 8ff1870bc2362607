package com.usebutton.sdk.internal.models;

/**
 * An installed app that can receive an action's link.
 */
public class RecipientApplication {

    private final String packageName;

    public RecipientApplication(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
