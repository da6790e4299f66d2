// Stand-in for the GPUImage library: hue rotation on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Turns every colour about the grey axis by the hue in degrees, keeping its luminance. */
public class GPUImageHueFilter extends GPUImageFilter {

    private static final float LUM_R = 0.213f, LUM_G = 0.715f, LUM_B = 0.072f;
    private final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    @Override
    protected ColorMatrix getColorMatrix() {
        double radians = Math.toRadians(hue);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Turns in RGB here; GPUImage's own shader turns in YIQ.
        return new ColorMatrix(new float[]{
                LUM_R + cos * (1 - LUM_R) - sin * LUM_R, LUM_G - cos * LUM_G - sin * LUM_G, LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
                LUM_R - cos * LUM_R + sin * 0.143f, LUM_G + cos * (1 - LUM_G) + sin * 0.140f, LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R), LUM_G - cos * LUM_G + sin * LUM_G, LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
    }
}
