// Replacement of the AppCompat library's ACActionBar (de.amberhome): the activity's action bar.
package de.amberhome.objects.appcompat;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class ACActionBar {
    private ActionBar bar;

    public void Initialize(BA ba) {
        bar = ba.activity.getActionBar();
    }

    public void setShowUpIndicator(boolean value) {
        bar.setDisplayHomeAsUpEnabled(value);
    }

    public void setUpIndicatorDrawable(Drawable drawable) {
        bar.setHomeAsUpIndicator(drawable);
    }
}
