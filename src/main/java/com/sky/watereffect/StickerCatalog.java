package com.sky.watereffect;

import java.util.ArrayList;

/**
 * Drawable names of the stickers offered in the editor's sticker strip.
 */
public class StickerCatalog {

    /**
     * Returns "sticker1" to "sticker12", each of which must name a drawable. A new list is made on
     * every call.
     */
    public static ArrayList<String> getStickers() {
        ArrayList<String> stickers = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            stickers.add("sticker" + i);
        }
        return stickers;
    }
}
