/*
 * Builds a three-layer sliding drawer inside a parent view and opens or closes it on demand.
 * _initialize must run first: it adds the center, dark and left panels in that order, so the left
 * panel starts on top, then the dark panel, then the center. It also parks the left panel one
 * width off-screen. _setleftopen then moves the left panel between x 0 and x -width, and shows or
 * hides it together with the dark panel.
 */
package b4a.Tracker;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * Sliding drawer: a center panel filling the parent and a left panel of the given width that slides over
 * it; a dark panel behind the open drawer closes it when touched.
 */
public class b4xdrawer {
    private BA ba;
    private B4XViewWrapper _mbase;
    private B4XViewWrapper _mcenterpanel;
    private B4XViewWrapper _mleftpanel;
    private B4XViewWrapper _mdarkpanel;
    private int _mleftpanelwidth;
    private boolean _mleftopen;

    private B4XViewWrapper panel(int color) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(new BALayout(ba.context));
        w.setColor(color);
        return w;
    }

    public String _initialize(BA _ba, Object _callback, String _eventname, B4XViewWrapper _parent, int _width)
            throws Exception {
        ba = _ba;
        _mbase = _parent;
        _mleftpanelwidth = _width;
        ViewGroup parent = (ViewGroup) _parent.getObject();
        int w = _parent.getWidth(), h = _parent.getHeight();
        _mcenterpanel = panel(0);
        _parent.AddView(_mcenterpanel.getObject(), 0, 0, w, h);
        _mdarkpanel = panel(0x64000000);
        _parent.AddView(_mdarkpanel.getObject(), 0, 0, w, h);
        // The listener cannot throw checked exceptions, so a failure from _setleftopen is rethrown
        // unchecked.
        _mdarkpanel.getObject().setOnClickListener(v -> {
            try {
                _setleftopen(false);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        _mleftpanel = panel(0);
        // Starts left of the parent's edge: with width 300 it spans x -300 to 0, hidden until
        // opened.
        _parent.AddView(_mleftpanel.getObject(), -_width, 0, _width, h);
        _mleftopen = false;
        _mdarkpanel.setVisible(false);
        _mleftpanel.setVisible(false);
        return "";
    }

    public B4XViewWrapper _getcenterpanel() throws Exception {
        return _mcenterpanel;
    }

    public B4XViewWrapper _getleftpanel() throws Exception {
        return _mleftpanel;
    }

    public boolean _getleftopen() throws Exception {
        return _mleftopen;
    }

    public String _setleftopen(boolean _b) throws Exception {
        _mleftopen = _b;
        _mleftpanel.setLeft(_b ? 0 : -_mleftpanelwidth);
        _mdarkpanel.setVisible(_b);
        _mleftpanel.setVisible(_b);
        // Raising dark and then left on every call keeps the left panel topmost, even if views
        // were added to the parent after _initialize.
        _mdarkpanel.BringToFront();
        _mleftpanel.BringToFront();
        return "";
    }
}
