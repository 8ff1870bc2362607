/*
 * Response type that holds the list of sticker ids with bonus; getStickers returns the field
 * itself.
 */
package com.ixtaren.lib.types;

import java.util.ArrayList;

public class StickerForVenueResponse implements FoursquareType {

    private ArrayList<VenueStickerIds.StickerIdWithBonus> stickers;

    public ArrayList<VenueStickerIds.StickerIdWithBonus> getStickers() {
        return this.stickers;
    }
}
