// Replacement of B4A's Colors keyword: colour constants and ARGB / RGB.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;
    public static final int White = Color.WHITE;
    public static final int Cyan = Color.CYAN;
    public static final int Blue = Color.BLUE;
    public static final int Red = Color.RED;
    public static final int Green = Color.GREEN;

    public static int ARGB(int a, int r, int g, int b) {
        return Color.argb(a, r, g, b);
    }

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
