/*
 * Builds a LinearLayout bar inside a panel and fills it with buttons that show an image above a
 * text. Each _addbutton call and each style setter reruns _layout. _layout rebuilds every child's
 * layout params and background from the shared fields _barsize, _samewidth, _divider, _background
 * and _pressed, so the order of setter calls does not change the result. Clicks are dispatched
 * through the BA by sub name, with the bar and the button wrapper as arguments.
 */
package b4a.Tracker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * Button bar in a panel: each button shows a bitmap and a text; a click calls the module's sub named by
 * ClickSub with (this bar, the button), a long click its LongClickSub when the module has it.
 */
public class clsactionbar {
    private BA ba;
    private LinearLayout _bar;
    private boolean _horizontal;
    private int _barsize;
    private Drawable _background;
    private Drawable _pressed;
    private boolean _samewidth;
    private int _divider;

    public String _initialize(BA _ba, PanelWrapper _parent, boolean _horizontal, boolean _fillparent, int _barsize,
            Object _module) throws Exception {
        ba = _ba;
        this._horizontal = _horizontal;
        this._barsize = _barsize;
        _bar = new LinearLayout(_ba.context);
        _bar.setOrientation(_horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // A horizontal bar always takes the parent's height and a vertical one the parent's width;
        // fillparent makes the other side match the parent too, otherwise it wraps. Example: a
        // horizontal bar with fillparent false gets WRAP_CONTENT width and the full parent height.
        _parent.AddView(_bar, 0, 0, _fillparent || !_horizontal ? _parent.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                _fillparent || _horizontal ? _parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        return "";
    }

    public ConcreteViewWrapper _addbutton(Bitmap _bitmap, String _text, byte _textposition, short _id,
            final String _clicksub, final String _longclicksub) throws Exception {
        LinearLayout b = new LinearLayout(ba.context);
        b.setOrientation(LinearLayout.VERTICAL);
        b.setGravity(Gravity.CENTER);
        b.setId(_id);
        ImageView iv = new ImageView(ba.context);
        iv.setImageBitmap(_bitmap);
        // Height 0 with weight 1 lets the image take whatever space the text below leaves.
        b.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView tv = new TextView(ba.context);
        tv.setText(_text);
        tv.setGravity(Gravity.CENTER);
        b.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ConcreteViewWrapper btn = new ConcreteViewWrapper();
        btn.setObject(b);
        // The sub name is used as given; because the sub receives this bar and the button wrapper,
        // it can tell buttons apart by the wrapper or by the id set above.
        b.setOnClickListener(v -> ba.raiseEvent(v, _clicksub, this, btn));
        // The long-click listener is attached only when a name is given and the module has that
        // sub. Returning true consumes the press, so no click follows it.
        if (_longclicksub.length() > 0 && ba.subExists(_longclicksub))
            b.setOnLongClickListener(v -> {
                ba.raiseEvent(v, _longclicksub, this, btn);
                return true;
            });
        _bar.addView(b);
        _layout();
        return btn;
    }

    public String _settext(ConcreteViewWrapper _btn, String _text, int _color, int _size) throws Exception {
        // Child 1 is the TextView, because _addbutton adds the image first and the text second.
        TextView tv = (TextView) ((ViewGroup) _btn.getObject()).getChildAt(1);
        tv.setText(_text);
        tv.setTextColor(_color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, _size);
        return "";
    }

    public String _setbackground(Drawable _drawable) throws Exception {
        _background = _drawable;
        _layout();
        return "";
    }

    public String _replacepresseddrawable(Drawable _drawable) throws Exception {
        _pressed = _drawable;
        _layout();
        return "";
    }

    public String _samewidthforall(boolean _same) throws Exception {
        _samewidth = _same;
        _layout();
        return "";
    }

    public String _setdividerwidth(byte _width) throws Exception {
        _divider = _width;
        _layout();
        return "";
    }

    /** Applies size, divider and backgrounds to every button. */
    private void _layout() {
        for (int i = 0; i < _bar.getChildCount(); i++) {
            View b = _bar.getChildAt(i);
            // Horizontal with _samewidth: width 0 and weight 1 split the bar evenly among the
            // buttons; without it each button is _barsize wide. Vertical buttons are full width
            // and _barsize tall.
            LinearLayout.LayoutParams lp = _horizontal
                    ? new LinearLayout.LayoutParams(_samewidth ? 0 : _barsize, ViewGroup.LayoutParams.MATCH_PARENT,
                            _samewidth ? 1 : 0)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _barsize);
            // The divider is a gap before every button but the first. Example: three buttons with
            // divider 4 get margins 0, 4 and 4.
            if (i > 0) {
                if (_horizontal)
                    lp.leftMargin = _divider;
                else
                    lp.topMargin = _divider;
            }
            b.setLayoutParams(lp);
            StateListDrawable d = new StateListDrawable();
            // The pressed state goes in first because a StateListDrawable uses the first entry
            // that matches, and the empty state set matches everything. newDrawable gives each
            // button its own copy. With both drawables null the list is empty and the button shows
            // no background.
            if (_pressed != null)
                d.addState(new int[] {android.R.attr.state_pressed}, _pressed.getConstantState().newDrawable());
            if (_background != null)
                d.addState(new int[0], _background.getConstantState().newDrawable());
            b.setBackground(d);
        }
    }
}
