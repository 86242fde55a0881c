// Replacement of B4A's HorizontalScrollView: a scroll view holding one panel of the given width.
package anywheresoftware.b4a.objects;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
    private final PanelWrapper panel = new PanelWrapper();

    public void Initialize(BA ba, int innerWidth, String eventName) {
        HorizontalScrollView sv = new HorizontalScrollView(ba.context);
        setObject(sv);
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
        panel.setObject(new BALayout(ba.context));
        sv.addView(panel.getObject(), new FrameLayout.LayoutParams(innerWidth, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public PanelWrapper getPanel() {
        return panel;
    }
}
