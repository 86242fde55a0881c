/*
 * Checks that main asks for its permissions one after another, each granted result making it
 * request the next one once the main looper has run.
 */
package b4a.Tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;

/** Each permission answered asks for the next one. */
public class PermissionsTest extends AppTestBase {
    private static String answer(main a, String permission) {
        // Always uses request code 1 and a grant; the return value is whatever main requested
        // after this answer.
        a.onRequestPermissionsResult(1, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(10);
        return shadowOf(a).getLastRequestedPermission().requestedPermissions[0];
    }

    @Test
    public void permissionRequestsFollowEachOther() {
        main a = start(main.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answer(a, Manifest.permission.CAMERA));
        answer(a, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, answer(a, Manifest.permission.READ_PHONE_STATE));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answer(a, Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
