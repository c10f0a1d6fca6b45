/*
 * Converts dp to pixels using the system density and rounds to the nearest pixel; for example,
 * 10dp at 2.75 gives 27.5 + 0.5 = 28px.
 */
package com.braronix.shoppingguide.util.common;

import android.content.res.Resources;

public class ConvertUtil {

    public static int dpToPx(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
