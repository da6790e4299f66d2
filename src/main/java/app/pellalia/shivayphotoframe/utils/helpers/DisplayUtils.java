package app.pellalia.shivayphotoframe.utils.helpers;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /** The largest image width the editor works with: the screen's width in pixels. */
    public static int getMaxImageSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to whole pixels: 16dp at density 3.0 gives 48px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
