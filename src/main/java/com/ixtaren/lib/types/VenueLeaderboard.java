package com.ixtaren.lib.types;

/**
 * Base for StickerLeaderboard; fields are protected so subclasses reach them, and crownSummary has
 * no setter here.
 */
public class VenueLeaderboard implements FoursquareType {
    
    protected Group<Crown> crownSummary;
    protected String       text;
    
    /**
     * returns the group summarizing the crowns of this leaderboard.
     */
    public Group<Crown> getCrownSummary() {
        return crownSummary;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
}
