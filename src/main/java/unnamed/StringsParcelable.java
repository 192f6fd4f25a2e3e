/*
 * Immutable holder of seven strings that writes them into a parcel as one sized object. Each
 * string goes under its own field number from 1 to 7, in constructor order. CREATOR supplies the
 * matching reader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringsParcelable extends ParcelableBase
{
    public static final Parcelable.Creator<StringsParcelable> CREATOR = new StringsParcelableCreator();
    private final String value1;
    private final String value2;
    private final String value3;
    private final String value4;
    private final String value5;
    private final String value6;
    private final String value7;

    public StringsParcelable( String value1, String value2, String value3, String value4, String value5, String value6, String value7 )
    {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
    }

    @Override
    public final void writeToParcel( Parcel out, int i )
    {
        // Field numbers are the wire tags, so renumbering them changes what a reader sees. The
        // marker returned here must be passed to finishObjectHeader after the seventh field.
        int i2 = ParcelWriter.beginObjectHeader( out );
        ParcelWriter.writeString( out, 1, value1 );
        ParcelWriter.writeString( out, 2, value2 );
        ParcelWriter.writeString( out, 3, value3 );
        ParcelWriter.writeString( out, 4, value4 );
        ParcelWriter.writeString( out, 5, value5 );
        ParcelWriter.writeString( out, 6, value6 );
        ParcelWriter.writeString( out, 7, value7 );
        ParcelWriter.finishObjectHeader( i2, out );
    }
}
