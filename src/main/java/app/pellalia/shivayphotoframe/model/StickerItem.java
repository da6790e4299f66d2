/*
 * Immutable holder for one sticker drawable resource id, read through getImageResource.
 */
package app.pellalia.shivayphotoframe.model;

public class StickerItem {

    private int imageResource;

    public StickerItem(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
