// Stand-in for the Facebook Audience Network SDK (not rebuilt here): an empty view where the AdChoices mark would draw.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
