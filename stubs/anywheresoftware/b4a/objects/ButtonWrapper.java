// Replacement of B4A's Button: Click, LongClick, and Down / Up raised as <event>_down and <event>_up.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    protected View createView(Context context) {
        return new Button(context);
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        if (eventName.length() > 0 && (ba.subExists(eventName + "_down") || ba.subExists(eventName + "_up"))) {
            getObject().setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_DOWN)
                    ba.raiseEvent(v, eventName + "_down");
                else if (e.getAction() == MotionEvent.ACTION_UP)
                    ba.raiseEvent(v, eventName + "_up");
                return false;
            });
        }
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }
}
