// Replacement of B4A's RuntimePermissions: a granted permission is reported at once, any other is
// requested from the user; the answer arrives as Activity_PermissionResult(permission, result).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public void CheckAndRequest(BA ba, String permission) {
        Activity a = ba.currentActivity();
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED || a == null)
            ba.raiseEventFromUI(null, "activity_permissionresult", permission,
                    BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        else
            a.requestPermissions(new String[] {permission}, 1);
    }
}
