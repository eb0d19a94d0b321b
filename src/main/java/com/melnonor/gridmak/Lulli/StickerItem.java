package com.melnonor.gridmak.Lulli;

/**
 * A sticker: sticker is the category (folder under Stickers/), images a file name. For a category
 * row from the database, images is the category's zip name.
 */
public class StickerItem {
    private String sticker;
    private String images;

    public StickerItem(String sticker, String images) {
        this.sticker = sticker;
        this.images = images;
    }

    public String getSticker() {
        return sticker;
    }

    public String getImages() {
        return images;
    }
}
