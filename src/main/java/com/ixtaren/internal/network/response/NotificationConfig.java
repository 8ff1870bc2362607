package com.ixtaren.internal.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * A notification the server asks the SDK to show on the device, sent with its replies.
 */
public class NotificationConfig {
    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public NotificationConfig() {
    }

    public NotificationConfig(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
