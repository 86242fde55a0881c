/*
 * Keeps the BA and activity passed to _initialize and registers itself as b4xpages._delegate. The
 * lifecycle handlers return without acting; the permission handler is the only one that passes
 * anything on.
 */
package b4a.Tracker;

import android.view.Menu;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * B4XPagesManager of an activity. The app registers no pages, so the forwarded activity events find no
 * page to reach: the back key is left to the activity (which closes) and the menu stays the activity's.
 * Permission results are handed on as B4XPage_PermissionResult.
 */
public class b4xpagesmanager {
    private BA ba;
    private ActivityWrapper _activity;

    public String _initialize(BA _ba, ActivityWrapper _activity) throws Exception {
        ba = _ba;
        this._activity = _activity;
        // The static delegate always points at the most recently initialized manager.
        b4xpages._delegate = this;
        return "";
    }

    public String _activity_actionbarhomeclick() throws Exception {
        return "";
    }

    public String _create_menu(Menu _menu) throws Exception {
        return "";
    }

    /** Returns whether a page handled the key: never, as there are no pages. */
    public boolean _activity_keypress(int _keycode) throws Exception {
        return false;
    }

    public String _activity_pause() throws Exception {
        return "";
    }

    public String _activity_resume() throws Exception {
        return "";
    }

    public String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        // Before _initialize, ba is null and the result is dropped. The event name raised here is
        // the one main's Iniciar waits on after it requests the bluetooth permission.
        if (ba != null)
            ba.raiseEventFromUI(null, "b4xpage_permissionresult", _permission, _result);
        return "";
    }
}
