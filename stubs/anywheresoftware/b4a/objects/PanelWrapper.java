// Replacement of B4A's Panel: an absolute-position panel that holds views and loads layouts.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

@SuppressWarnings("deprecation")
public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected View createView(Context context) {
        return new BALayout(context);
    }

    static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
        if (parent instanceof AbsoluteLayout) {
            parent.addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.leftMargin = left;
            lp.topMargin = top;
            parent.addView(view, lp);
        }
    }

    public void AddView(View view, int left, int top, int width, int height) {
        addView(getObject(), view, left, top, width, height);
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.load(layout, getObject(), ba);
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}
