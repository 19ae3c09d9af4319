package ysdk.lib.base.core.util.ui;

import android.content.Context;

public class DisplayUtils {
    /** dp to pixels by the display's density: 100 on a density of 3 gives 300. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result, so 1.5 dp at density 3 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
