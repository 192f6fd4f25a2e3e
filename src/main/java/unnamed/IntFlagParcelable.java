/*
 * Immutable pair of an int and a boolean that writes itself into a parcel as one sized object,
 * with the int under field 1 and the boolean under field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntFlagParcelable extends ParcelableBase
{
    public static final Parcelable.Creator<IntFlagParcelable> CREATOR = new ParcelCreator();
    private final int value;
    private final boolean flag;

    public IntFlagParcelable( int value, boolean flag )
    {
        this.value = value;
        this.flag = flag;
    }

    public final int getValue()
    {
        return value;
    }

    public final boolean isEnabled()
    {
        return flag;
    }

    @Override
    public final void writeToParcel( Parcel out, int i )
    {
        // The returned marker must reach finishObjectHeader after the last field so the object is
        // closed. The flags argument i is not used.
        int i2 = ParcelWriter.beginObjectHeader( out );
        ParcelWriter.writeInt( out, 1, value );
        ParcelWriter.writeBoolean( out, 2, flag );
        ParcelWriter.finishObjectHeader( i2, out );
    }
}
