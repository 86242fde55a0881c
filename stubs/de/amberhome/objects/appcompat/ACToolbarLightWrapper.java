// Replacement of the AppCompat library's ACToolbarLight (de.amberhome), on android.widget.Toolbar.
// A toolbar loaded from a layout becomes the activity's action bar; InitMenuListener raises
// <event>_MenuItemClick(item) and <event>_NavigationItemClick.
package de.amberhome.objects.appcompat;

import android.widget.Toolbar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarLightWrapper extends ViewWrapper<Toolbar> {
    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        if (ba.activity != null)
            ba.activity.setActionBar(getObject());
    }

    public void setTitle(CharSequence title) {
        getObject().setTitle(title);
    }

    public void setSubTitle(CharSequence subtitle) {
        getObject().setSubtitle(subtitle);
    }

    public ACMenuWrapper getMenu() {
        return new ACMenuWrapper(getObject().getMenu());
    }

    public void InitMenuListener() {
        final BA b = ba;
        final String ev = eventName;
        getObject().setOnMenuItemClickListener(item -> {
            ACMenuItemWrapper w = new ACMenuItemWrapper();
            w.setObject(item);
            b.raiseEvent(getObject(), ev + "_menuitemclick", w);
            return true;
        });
        getObject().setNavigationOnClickListener(v -> b.raiseEvent(getObject(), ev + "_navigationitemclick"));
    }
}
