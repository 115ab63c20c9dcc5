/*
 * Reads the default display's full pixel size through WindowManager; unlike getSize, getRealSize
 * does not subtract system bars, and the size follows the current orientation.
 */
package com.kwai.allin.ad.base;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ViewUtil {
    /**
     * The display's real size in px, system bars included.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
