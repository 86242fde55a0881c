// Replacement of B4A's Activity object: the activity's root panel, its layouts and menu items.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String eventName) {
        setObject(ba.vg);
        this.ba = ba;
        this.eventName = eventName;
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.load(layout, getObject(), ba);
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    public void AddView(View view, int left, int top, int width, int height) {
        PanelWrapper.addView(getObject(), view, left, top, width, height);
    }

    public void AddMenuItem(CharSequence title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void Finish() {
        ba.activity.finish();
    }
}
