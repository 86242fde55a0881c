// Replacement of B4A's B4XView: a view of any type; a panel can load a layout.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

public class B4XViewWrapper extends ViewWrapper<View> {
    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.load(layout, (ViewGroup) getObject(), ba);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        PanelWrapper.addView((ViewGroup) getObject(), view, left, top, width, height);
    }
}
