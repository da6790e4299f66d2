// Stand-in for the GPUImage library (its OpenGL renderer cannot run under Robolectric): each filter
// is applied on the CPU. The base filter leaves the image as it is; subclasses give a colour matrix
// or, like the blur, redraw the image themselves.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {

    /** The colour matrix this filter applies, or null for none. */
    protected ColorMatrix getColorMatrix() {
        return null;
    }

    /** Returns a new bitmap with this filter applied to the source. */
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix matrix = getColorMatrix();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
