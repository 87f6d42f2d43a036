package com.tencent.tbs.license.docx;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** A number for this device and its screen; the same in either orientation, and never -1. */
public final class DeviceIdentifier {
    public static int getId(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A null ANDROID_ID joins as "null" and still yields a number.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Smaller side first, so 1080x2340@440 comes out the same in portrait and landscape.
        String screen = Math.min(metrics.widthPixels, metrics.heightPixels) + "x"
                + Math.max(metrics.widthPixels, metrics.heightPixels) + "@" + metrics.densityDpi;
        // Masking the sign bit keeps the result in 0 to Integer.MAX_VALUE.
        return (androidId + screen).hashCode() & Integer.MAX_VALUE;
    }
}
