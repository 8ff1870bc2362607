/*
 * Declares the shared fields of a post as private state with getters and setters. It leaves both
 * Parcelable methods unimplemented, so it cannot itself be parcelled or instantiated.
 */
package com.ixtaren.lib.types;

/**
 * The fields every post of a connected app has. PluginPost adds its own and does the parcelling.
 */
public abstract class PluginType implements FoursquareType, android.os.Parcelable {
    /**
     * These fields are private, so a subclass has to parcel them through the getters and setters
     * and read them back in the same order it writes them.
     */
    private String id;
    private long createdAt;
    private Plugin source;
    private String text;
    private String url;
    private String contentId;
    private String type;

    /**
     * Public no-argument constructor for subclasses. It sets nothing, so createdAt starts at 0 and
     * the other fields at null.
     */
    public PluginType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public Plugin getSource() {
        return source;
    }

    public void setSource(Plugin source) {
        this.source = source;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
