/*
 * Parcelable carrying a session id, two binders, a PendingIntent and a string, written as numbered
 * fields inside an object header.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoParcelable extends AbstractParcelable {
    /**
     * SessionInfoCreator rebuilds the object and must read the same field ids that writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<SessionInfoParcelable> CREATOR = new SessionInfoCreator();
    private final int sessionId;
    private final IBinder callbackBinder;
    private final IBinder serviceBinder;
    private final PendingIntent sessionActivity;
    private final String toolkitVersion;

    SessionInfoParcelable(int sessionId, IBinder iBinder, IBinder iBinder2, PendingIntent pendingIntent, String str) {
        this.sessionId = sessionId;
        this.callbackBinder = iBinder;
        this.serviceBinder = iBinder2;
        this.sessionActivity = pendingIntent;
        this.toolkitVersion = str;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Every field write must fall between beginObjectHeader and finishObjectHeader, and
        // finishObjectHeader receives the value returned here.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.sessionId);
        ParcelWriter.writeIBinder(parcel, 2, this.callbackBinder);
        ParcelWriter.writeIBinder(parcel, 3, this.serviceBinder);
        // Only the PendingIntent receives the parcel flags i. The field ids used are 1, 2, 3, 4
        // and then 6.
        ParcelWriter.writeParcelable(parcel, 4, this.sessionActivity, i);
        ParcelWriter.writeString(parcel, 6, this.toolkitVersion);
        ParcelWriter.finishObjectHeader(header, parcel);
    }
}
