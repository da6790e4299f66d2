// Stand-in for the GPUImage library: the blur behind the editor's blur slider, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Blurs by scaling the image down and back up with filtering; 0 leaves it sharp, 1 blurs most. */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private final float amount;

    public GPUImageGaussianBlurFilter(float amount) {
        this.amount = amount;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        // Amount 1 shrinks to 1/16; no Gaussian kernel.
        float scale = 1f / (1f + 15f * amount);
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return super.apply(Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true));
    }
}
