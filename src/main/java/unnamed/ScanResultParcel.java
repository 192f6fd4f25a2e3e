/*
 * Immutable parcelable record for a scan result, made of scalars, text, a byte payload, points and
 * nested parcelables. writeToParcel writes each of the fifteen fields under its own id, from 1 to
 * 15 in constructor order. All fields sit between an opened header and its closing call.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class ScanResultParcel extends ParcelableBase {

    /**
     * Parcelable requires a public static CREATOR field, which rebuilds instances on the reading
     * side.
     */
    public static final Parcelable.Creator<ScanResultParcel> CREATOR = new ComposedDataCreator();

    private final int version;
    private final String title;
    private final String description;
    /**
     * The array is stored as given, so later changes by the caller show up in what gets written.
     */
    private final byte[] payload;
    /**
     * Written as a typed array, so each Point goes through its own Parcelable writing.
     */
    private final Point[] points;
    private final int flags;
    private final DetailsParcel details;
    private final StatusParcel status;
    private final LocationParcel location;
    private final TextAndCountParcel session;
    private final MetadataParcel metadata;
    private final SensorParcel sensor;
    private final ConfigParcel config;
    private final ParcelableSectionedPayload extras;
    private final TextRecordParcel extraInfo;

    public ScanResultParcel(int version, String title, String description, byte[] payload, Point[] points, int flags, DetailsParcel details, StatusParcel status, LocationParcel location, TextAndCountParcel session, MetadataParcel metadata, SensorParcel sensor, ConfigParcel config, ParcelableSectionedPayload extras, TextRecordParcel extraInfo) {
        this.version = version;
        this.title = title;
        this.description = description;
        this.payload = payload;
        this.points = points;
        this.flags = flags;
        this.details = details;
        this.status = status;
        this.location = location;
        this.session = session;
        this.metadata = metadata;
        this.sensor = sensor;
        this.config = config;
        this.extras = extras;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int writeFlags) {
        // The position returned here must be passed to finishObjectHeader after the last field;
        // every field write goes between these two calls.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        // Field ids are fixed per field, so changing or reusing one changes the written layout,
        // and the creator must read the same layout.
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeString(parcel, 2, this.title);
        ParcelWriter.writeString(parcel, 3, this.description);
        ParcelWriter.writeByteArray(parcel, 4, this.payload);
        ParcelWriter.writeTypedArray(parcel, 5, this.points, writeFlags);
        ParcelWriter.writeInt(parcel, 6, this.flags);
        // writeFlags is passed on to nested arrays and parcelables so that each of them writes
        // with the same flags.
        ParcelWriter.writeParcelable(parcel, 7, this.details, writeFlags);
        ParcelWriter.writeParcelable(parcel, 8, this.status, writeFlags);
        ParcelWriter.writeParcelable(parcel, 9, this.location, writeFlags);
        ParcelWriter.writeParcelable(parcel, 10, this.session, writeFlags);
        ParcelWriter.writeParcelable(parcel, 11, this.metadata, writeFlags);
        ParcelWriter.writeParcelable(parcel, 12, this.sensor, writeFlags);
        ParcelWriter.writeParcelable(parcel, 13, this.config, writeFlags);
        ParcelWriter.writeParcelable(parcel, 14, this.extras, writeFlags);
        ParcelWriter.writeParcelable(parcel, 15, this.extraInfo, writeFlags);
        ParcelWriter.finishObjectHeader(headerPosition, parcel);
    }
}
