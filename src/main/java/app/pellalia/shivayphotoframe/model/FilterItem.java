/*
 * Holds one filter choice: a preview drawable resource id and its title, both fixed at
 * construction.
 */
package app.pellalia.shivayphotoframe.model;

public class FilterItem {

    private int imageResource;
    private String title;

    public FilterItem(int imageResource, String title) {
        this.imageResource = imageResource;
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getTitle() {
        return title;
    }
}
