/*
 * Scales a bitmap to an exact width and height with filtering, without keeping its aspect ratio.
 */
package app.pellalia.shivayphotoframe.utils.helpers;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
