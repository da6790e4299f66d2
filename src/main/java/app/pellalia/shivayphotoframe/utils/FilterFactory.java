/*
 * Supplies the editor's filter choices in two matching forms. createFilterList gives the eight
 * preview items for the list, and createFilter turns the position the user picks into a GPUImage
 * filter. Only the index links an item to its filter, so both must keep the same order.
 */
package app.pellalia.shivayphotoframe.utils;

import android.app.Activity;

import app.pellalia.shivayphotoframe.R;
import app.pellalia.shivayphotoframe.model.FilterItem;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** The editor's preset filters; list positions and filter positions match, 0 is the plain photo. */
public class FilterFactory {

    public static ArrayList<FilterItem> createFilterList() {
        ArrayList<FilterItem> filters = new ArrayList<>();
        filters.add(new FilterItem(R.drawable.filter_normal, "Normal"));
        filters.add(new FilterItem(R.drawable.filter_mono, "Mono"));
        filters.add(new FilterItem(R.drawable.filter_vivid, "Vivid"));
        filters.add(new FilterItem(R.drawable.filter_bright, "Bright"));
        filters.add(new FilterItem(R.drawable.filter_dark, "Dark"));
        filters.add(new FilterItem(R.drawable.filter_contrast, "Contrast"));
        filters.add(new FilterItem(R.drawable.filter_hue, "Hue"));
        filters.add(new FilterItem(R.drawable.filter_soft, "Soft"));
        return filters;
    }

    /**
     * Any position outside 1..7, including 0 and negative values, falls through to the default
     * pass-through filter.
     */
    public static GPUImageFilter createFilter(int position, Activity activity) {
        switch (position) {
            case 1:
                // Saturation 0 removes all colour, while 1.8 at position 2 raises it above the
                // unchanged level of 1.
                return new GPUImageSaturationFilter(0f);
            case 2:
                return new GPUImageSaturationFilter(1.8f);
            case 3:
                // Brightness is an offset from 0, so +0.2 lightens and -0.2 at position 4 darkens.
                return new GPUImageBrightnessFilter(0.2f);
            case 4:
                return new GPUImageBrightnessFilter(-0.2f);
            case 5:
                // Contrast 1 leaves the image unchanged, so 1.6 strengthens it.
                return new GPUImageContrastFilter(1.6f);
            case 6:
                return new GPUImageHueFilter(180f);
            case 7:
                return new GPUImageGaussianBlurFilter(0.2f);
            default:
                return new GPUImageFilter();
        }
    }
}
