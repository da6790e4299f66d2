// Stand-in for the GPUImage library: brightness on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Adds the brightness (-1 to 1, 0 for none) to every colour channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        float add = brightness * 255f;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
    }
}
