package app.pellalia.shivayphotoframe.utils;

import android.app.Activity;

import app.pellalia.shivayphotoframe.model.FilterItem;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// SKELETON: written for real under issue 5.
public class FilterFactory {

    public static ArrayList<FilterItem> createFilterList() {
        return new ArrayList<>();
    }

    public static GPUImageFilter createFilter(int position, Activity activity) {
        return new GPUImageFilter();
    }
}
