/*
 * Immutable holder for one frame drawable resource id, listed in Cardbackground's frame picker.
 */
package app.pellalia.shivayphotoframe.model;

public class Frame {

    private int imageResource;

    public Frame(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}
