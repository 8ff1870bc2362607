/*
 * Holds the whole sticker set as a checksum string, a map from id to Sticker, and a list of
 * strings named plansCarousel, each with a getter and setter. Unlike most types in this package it
 * is not Parcelable, so it cannot be put into a Parcel or Bundle as it is.
 */
package com.ixtaren.lib.types;

import java.util.List;
import java.util.Map;

/**
 * All stickers by id with the checksum of the set (see StickersMapResponseAdapter).
 */
public class StickersMapResponse implements FoursquareType {
    private String checksum;
    private Map<String, Sticker> stickers;
    private List<String> plansCarousel;

    public StickersMapResponse() {
    }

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
