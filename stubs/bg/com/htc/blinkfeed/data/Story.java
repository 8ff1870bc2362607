// Stand-in for the HTC BlinkFeed plugin SDK (no public artifact is served). It holds only what the
// plugin code calls, plus the small host side that finds a plugin through its annotation, injects
// the context and asks its providers for the account and the timeline.
package com.htc.blinkfeed.data;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Story {

    public enum Type {
        TEXT, IMAGE, VIDEO
    }

    public static class Publisher {
        private String id;
        private String name;
        private String profilePic;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getProfilePic() { return profilePic; }
        public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    }

    public static class Cover {
        private String lowQualityImage;
        private String normalQualityImage;
        private String highQualityImage;

        public String getLowQualityImage() { return lowQualityImage; }
        public void setLowQualityImage(String url) { this.lowQualityImage = url; }
        public String getNormalQualityImage() { return normalQualityImage; }
        public void setNormalQualityImage(String url) { this.normalQualityImage = url; }
        public String getHighQualityImage() { return highQualityImage; }
        public void setHighQualityImage(String url) { this.highQualityImage = url; }
    }

    private String id;
    private String title;
    private String content;
    private long created;
    private boolean highlight;
    private Intent action;
    private Type type;
    private final List<String> filters = new ArrayList<>();
    private final Publisher publisher = new Publisher();
    private final Cover cover = new Cover();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public boolean isHighlight() { return highlight; }
    public void setHighlight(boolean highlight) { this.highlight = highlight; }
    public Intent getAction() { return action; }
    public void setAction(Intent action) { this.action = action; }
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public List<String> getFilters() { return filters; }
    public void addFilter(String filter) { filters.add(filter); }
    public Publisher getPublisher() { return publisher; }
    public Cover getCover() { return cover; }
}
