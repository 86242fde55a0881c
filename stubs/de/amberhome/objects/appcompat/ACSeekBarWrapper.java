// Replacement of the AppCompat library's ACSeekBar (de.amberhome): raises <event>_ValueChanged(Value, UserChanged).
package de.amberhome.objects.appcompat;

import android.widget.SeekBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACSeekBarWrapper extends ViewWrapper<SeekBar> {
    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ba.raiseEvent(seekBar, eventName + "_valuechanged", progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
