// Stand-in for the HTC BlinkFeed plugin SDK (no public artifact is served). It holds only what the
// plugin code calls, plus the small host side that finds a plugin through its annotation, injects
// the context and asks its providers for the account and the timeline.
package com.htc.blinkfeed.data;

import java.util.ArrayList;
import java.util.List;

public class Timeline {
    private final List<Story> stories = new ArrayList<>();

    public void addStory(Story story) {
        stories.add(story);
    }

    public List<Story> getStories() {
        return stories;
    }
}
