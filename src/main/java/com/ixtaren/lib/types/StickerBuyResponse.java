/*
 * Holds the result of a sticker purchase: a sticker and an integer balance, both exposed through
 * read-only getters.
 */
package com.ixtaren.lib.types;

public class StickerBuyResponse implements FoursquareType {
    private int balance;

    private Sticker sticker;

    public Sticker getSticker(){
        return sticker;
    }

    public int getBalance(){
        return balance;
    }
}
