// Stand-in for the GPUImage library (its OpenGL renderer cannot run under Robolectric): holds the
// image and the current filter and renders the filtered image on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    void setImage(Bitmap image) {
        this.image = image;
    }

    void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The image with the current filter applied, or null before an image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : filter.apply(image);
    }
}
