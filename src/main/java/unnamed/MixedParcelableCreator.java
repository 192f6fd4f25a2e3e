/*
 * Rebuilds a CompositeParcelable from a parcel written as one sized object of tagged fields.
 * createFromParcel reads the header to learn where the object ends, then loops over field headers
 * until that position. It keeps strings for ids 1 to 5 and nested PartParcelable values for ids 6
 * and 7, and finally hands all seven to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MixedParcelableCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel( Parcel parcel )
    {
        // end marks the position just past this object's fields, so the loop stops there even if
        // more data follows in the parcel.
        int end = ParcelReader.readHeader( parcel );
        PartParcelable part1 = null;
        PartParcelable part2 = null;
        String value1 = null;
        String value2 = null;
        String value3 = null;
        String value4 = null;
        String value5 = null;

        while( parcel.dataPosition() < end )
        {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id. For example, a header of
            // 0x00100003 selects id 3, while the full header is still passed to the reader.
            switch( (char) header )
            {
                case 1:
                    value1 = ParcelReader.readString( header, parcel );
                    break;
                case 2:
                    value2 = ParcelReader.readString( header, parcel );
                    break;
                case 3:
                    value3 = ParcelReader.readString( header, parcel );
                    break;
                case 4:
                    value4 = ParcelReader.readString( header, parcel );
                    break;
                case 5:
                    value5 = ParcelReader.readString( header, parcel );
                    break;
                case 6:
                    part1 = ParcelReader.readParcelable( parcel, header, PartParcelable.CREATOR );
                    break;
                case 7:
                    part2 = ParcelReader.readParcelable( parcel, header, PartParcelable.CREATOR );
                    break;
                default:
                    // Any other id is skipped, so unexpected fields leave the result unchanged.
                    ParcelReader.skipUnknownField( header, parcel );
                    break;
            }
        }

        // Called with the same end position the header produced, once every field up to it has
        // been consumed.
        ParcelReader.finishHeader( end, parcel );
        // Fields absent from the parcel stay null, and a repeated id keeps its last value.
        return new CompositeParcelable( value1, value2, value3, value4, value5, part1, part2 );
    }

    @Override
    public final Object[] newArray( int size )
    {
        return new CompositeParcelable[size];
    }
}
