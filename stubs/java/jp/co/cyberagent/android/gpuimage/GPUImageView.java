// Stand-in for the GPUImage library (its OpenGL renderer cannot run under Robolectric): a plain
// image view that shows the image with the current filter applied, rendered on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        render();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    private void render() {
        setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
