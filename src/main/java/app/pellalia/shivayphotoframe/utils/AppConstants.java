package app.pellalia.shivayphotoframe.utils;

import android.view.View;

public class AppConstants {

    public static final int VISIBLE = View.VISIBLE;
    /**
     * GONE, so the hidden view takes no room in the layout.
     */
    public static final int HIDDEN = View.GONE;
    /** Folder under Pictures where edited photos are saved. */
    public static final String SAVE_FOLDER = "Shivay Photo Frame";
}
