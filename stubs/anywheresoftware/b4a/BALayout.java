// Replacement of B4A's BALayout: the activity's root panel, where views sit at absolute positions
// (android.widget.AbsoluteLayout does the layout; XML layouts use layout_x / layout_y).
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

/**
 * Real BALayout extends ViewGroup with its own LayoutParams, not AbsoluteLayout.
 */
@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    private static float deviceScale = 1;

    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDeviceScale(float scale) {
        deviceScale = scale;
    }

    public static float getDeviceScale() {
        return deviceScale;
    }
}
