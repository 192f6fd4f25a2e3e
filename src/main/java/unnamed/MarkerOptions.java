/*
 * Marker settings carried across processes as a safe parcelable, with defaults set where the
 * fields are declared. The package-private constructor rebuilds every field from parcel values,
 * turning binders back into the icon descriptor and the icon view. writeToParcel does the reverse,
 * writing each field under a numbered field id.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private boolean draggable;
    private boolean flat = false;
    private boolean visible = true;
    private float rotation = 0.0f;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.0f;
    private float alpha = 1.0f;
    private float zIndex;
    private int markerType = 0;
    private View iconView;
    private int zOrder;
    private String tag;
    private float elevation;

    /**
     * Sets both anchor coordinates to 0.5, unlike the declared defaults of 0.5 and 1.0.
     */
    public final void resetAnchor() {
        anchorU = 0.5f;
        anchorV = 0.5f;
    }

    public final void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public final void setPosition(LatLng position) {
        this.position = position;
    }

    public final int getZOrder() {
        return zOrder;
    }

    MarkerOptions(LatLng position, String title, String snippet, IBinder iconBinder, float anchorU, float anchorV, boolean draggable, boolean visible, boolean flat, float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha, float zIndex, int markerType, IBinder iconViewBinder, int zOrder, String tag, float elevation) {
        BitmapDescriptor descriptor;
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        // A null icon binder leaves icon null; otherwise the binder is wrapped as an
        // IObjectWrapper inside a new BitmapDescriptor.
        if (iconBinder == null) {
            descriptor = null;
        } else {
            descriptor = new BitmapDescriptor(IObjectWrapper.Stub.asInterface(iconBinder));
        }
        this.icon = descriptor;
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
        this.zOrder = zOrder;
        this.markerType = markerType;
        // The icon view binder is unwrapped back into a View; when asInterface yields null,
        // iconView stays null.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(iconViewBinder);
        this.iconView = wrapper != null ? (View) ObjectWrapper.unwrap(wrapper) : null;
        this.tag = tag;
        this.elevation = elevation;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field is written between beginObjectHeader and finishObjectHeader, the latter
        // using the header value the former returned. Ids run from 2 to 21, and 16 is not written.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.position, flags);
        ParcelWriter.writeString(parcel, 3, this.title);
        ParcelWriter.writeString(parcel, 4, this.snippet);
        BitmapDescriptor descriptor = this.icon;
        // A null icon is written as a null binder, which the constructor turns back into a null
        // icon.
        ParcelWriter.writeIBinder(parcel, 5, descriptor == null ? null : descriptor.b().asBinder());
        ParcelWriter.writeFloat(parcel, 6, this.anchorU);
        ParcelWriter.writeFloat(parcel, 7, this.anchorV);
        ParcelWriter.writeBoolean(parcel, 8, this.draggable);
        ParcelWriter.writeBoolean(parcel, 9, this.visible);
        ParcelWriter.writeBoolean(parcel, 10, this.flat);
        ParcelWriter.writeFloat(parcel, 11, this.rotation);
        ParcelWriter.writeFloat(parcel, 12, this.infoWindowAnchorU);
        ParcelWriter.writeFloat(parcel, 13, this.infoWindowAnchorV);
        ParcelWriter.writeFloat(parcel, 14, this.alpha);
        ParcelWriter.writeFloat(parcel, 15, this.zIndex);
        ParcelWriter.writeInt(parcel, 17, this.markerType);
        // The view is wrapped into a binder, the inverse of the unwrap in the constructor.
        ParcelWriter.writeIBinder(parcel, 18, ObjectWrapper.wrap(this.iconView));
        ParcelWriter.writeInt(parcel, 19, this.zOrder);
        ParcelWriter.writeString(parcel, 20, this.tag);
        ParcelWriter.writeFloat(parcel, 21, this.elevation);
        ParcelWriter.finishObjectHeader(header, parcel);
    }

    /**
     * Leaves every field at its declared default, for example visible true, flat false and alpha
     * 1.0.
     */
    public MarkerOptions() {
    }
}
