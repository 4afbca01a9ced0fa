package com.zalsalia.onecard;

import android.content.Context;

public class PixelUtil {
    /**
     * Converts dp to whole pixels for this screen's density, rounded to the nearest pixel.
     */
    public static int pxFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
