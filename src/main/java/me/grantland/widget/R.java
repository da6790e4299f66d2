package me.grantland.widget;

/**
 * Resource ids of the widget library.
 */
public final class R {
    /** Attribute indices and ids of the AutofitTextView styleable. */
    public static final class styleable {
        public static final int AutofitTextView_minTextSize = 0x00000000;

        public static final int AutofitTextView_precision = 0x00000001;

        public static final int AutofitTextView_sizeToFit = 0x00000002;

        public static final int[] AutofitTextView = {
                2130968875,
                2130968898,
                2130968932
        };
    }
}
