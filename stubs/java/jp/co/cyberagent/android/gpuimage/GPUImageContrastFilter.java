// Stand-in for the GPUImage library: contrast on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Scales every colour channel about mid-grey by the contrast (1 for none). */
public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        float add = 127.5f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, add,
                0, contrast, 0, 0, add,
                0, 0, contrast, 0, add,
                0, 0, 0, 1, 0});
    }
}
