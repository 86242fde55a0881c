// Replacement of B4A's GPS object, on android.location.LocationManager: fixes raise <event>_LocationChanged.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Only LocationChanged is raised here; B4A's GPS also raises GpsStatus and NMEA events.
     */
    public void Start(final BA ba, long minimumTime, float minimumDistance) {
        listener = location -> ba.raiseEvent(null, eventName + "_locationchanged",
                AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener,
                Looper.getMainLooper());
    }
}
