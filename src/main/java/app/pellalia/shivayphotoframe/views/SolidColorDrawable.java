/*
 * Draws a single colour over its whole bounds with one Paint, which also takes the alpha and
 * colour filter set on the drawable, so both apply to the next draw.
 */
package app.pellalia.shivayphotoframe.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Fills its bounds with one colour. */
public class SolidColorDrawable extends Drawable {

    private final Paint paint = new Paint();

    public SolidColorDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent in every case, because the colour passed in, or an alpha set
        // later, may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
