// Replacement of B4A's ViewWrapper: the common view members (position, size, visibility, colour, tag)
// and the Click / LongClick events, raised as <event>_click and <event>_longclick.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    /** Creates the view of a wrapper initialized from code. */
    protected View createView(Context context) {
        return new View(context);
    }

    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    /** Hooks the view's events to the subs named after eventName. */
    public void innerInitialize(final BA ba, final String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        View v = getObject();
        if (eventName.length() == 0)
            return;
        if (ba.subExists(eventName + "_click"))
            v.setOnClickListener(view -> ba.raiseEvent(view, eventName + "_click"));
        if (ba.subExists(eventName + "_longclick"))
            v.setOnLongClickListener(view -> {
                ba.raiseEvent(view, eventName + "_longclick");
                return true;
            });
    }

    private AbsoluteLayout.LayoutParams absolute() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof AbsoluteLayout.LayoutParams ? (AbsoluteLayout.LayoutParams) lp : null;
    }

    private ViewGroup.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) {
            lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
            getObject().setLayoutParams(lp);
        }
        return lp;
    }

    public int getLeft() {
        AbsoluteLayout.LayoutParams lp = absolute();
        return lp != null ? lp.x : getObject().getLeft();
    }

    public void setLeft(int value) {
        AbsoluteLayout.LayoutParams lp = absolute();
        if (lp != null) {
            lp.x = value;
            getObject().requestLayout();
        } else {
            getObject().setX(value);
        }
    }

    public int getTop() {
        AbsoluteLayout.LayoutParams lp = absolute();
        return lp != null ? lp.y : getObject().getTop();
    }

    public void setTop(int value) {
        AbsoluteLayout.LayoutParams lp = absolute();
        if (lp != null) {
            lp.y = value;
            getObject().requestLayout();
        } else {
            getObject().setY(value);
        }
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public void setWidth(int value) {
        params().width = value;
        getObject().requestLayout();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void setHeight(int value) {
        params().height = value;
        getObject().requestLayout();
    }

    /**
     * The duration argument is ignored, so the view jumps to its new bounds at once, whereas B4A's
     * SetLayoutAnimated animates the change over duration milliseconds.
     */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean value) {
        getObject().setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean value) {
        getObject().setEnabled(value);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setElevation(float value) {
        getObject().setElevation(value);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
        if (getObject().getParent() instanceof View)
            ((View) getObject().getParent()).invalidate();
    }

    public void SendToBack() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v.getParent();
            p.removeView(v);
            p.addView(v, 0);
        }
    }

    public void RemoveView() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }
}
