/*
 * Leaderboard type that adds a sticker and a plural category string to the crown summary and text
 * it inherits from VenueLeaderboard, each new field behind a plain getter and setter.
 */
package com.ixtaren.lib.types;

public class StickerLeaderboard extends VenueLeaderboard {
    
    private Sticker          sticker;
    private String           categoryPlural;
    
    /**
     * returns the sticker associated with this leaderboard
     */
    public Sticker getSticker() {
        return sticker;
    }
    
    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }
    
    public String getCategoryPlural() {
        return categoryPlural;
    }
    
    public void setCategoryPlural(String categoryPlural) {
        this.categoryPlural = categoryPlural;
    }
}
