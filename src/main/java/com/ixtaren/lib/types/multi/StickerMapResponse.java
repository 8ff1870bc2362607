/*
 * Holds a sticker response as a bean with a checksum string, stickers keyed by string, and an
 * ordered list of strings for the plans carousel. Each field is set and read through its own
 * setter and getter, with no checks.
 */
package com.ixtaren.lib.types.multi;

import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Sticker;

import java.util.List;
import java.util.Map;

public class StickerMapResponse implements FoursquareType {

    private String checksum;
    /**
     * The getters return the stored map and list themselves, so changes a caller makes to them
     * show up here.
     */
    private Map<String, Sticker> stickers;
    private List<String> plansCarousel;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Map<String, Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(Map<String, Sticker> stickers) {
        this.stickers = stickers;
    }

    public List<String> getPlansCarousel() {
        return plansCarousel;
    }

    public void setPlansCarousel(List<String> plansCarousel) {
        this.plansCarousel = plansCarousel;
    }
}
