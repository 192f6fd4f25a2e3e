package unnamed;

import com.google.android.gms.location.LocationResult;

/**
 * Does nothing by default, so subclasses override only the callbacks they need.
 */
public abstract class LocationCallbackAdapter {
    /**
     * Called when new location information is available.
     *
     * @param locationResult the new location information.
     */
    public void onLocationResult(LocationResult locationResult) {}
}
