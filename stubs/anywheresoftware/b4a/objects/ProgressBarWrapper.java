// Replacement of B4A's ProgressBar.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    public void setProgress(int value) {
        getObject().setProgress(value);
    }

    public int getProgress() {
        return getObject().getProgress();
    }
}
