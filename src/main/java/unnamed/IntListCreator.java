/*
 * Rebuilds an IntList from a parcel: reads the header to find the end position, then reads tagged
 * fields up to it, keeping field 1 as a list of ints and skipping any other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class IntListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        Parcel                  localParcel = in; 
        ArrayList<Integer>      readField       = null;
        int             whereToFinish   = ParcelReader.readHeader(localParcel);

        while (true) {
            while (in.dataPosition() < whereToFinish) {
                int fieldHeader = in.readInt();

                // The field id is the low 16 bits of the header int.
                char field = (char)fieldHeader;

                switch (field) {
                    case 1: {
                        int storedFieldSize = ParcelReader.readFieldSize(fieldHeader, localParcel);

                        int fieldPosition = in.dataPosition();

                        // A stored size of 0 leaves the list null rather than empty.
                        if (storedFieldSize == 0) {
                            readField = null;

                        } else {
                            ArrayList<Integer> valueList = new ArrayList<Integer>();

                            // The payload is a count followed by that many ints; a count of 2
                            // followed by 7 and 9 gives [7, 9].
                            int elementsCount = in.readInt();

                            for (int i = 0; i < elementsCount; i++) {
                                Integer newInt = Integer.valueOf(in.readInt());
                                valueList.add(newInt);
                            }

                            readField = valueList;
                        }

                        // Jumps to the end of the field by its stored size, whatever was actually
                        // read.
                        in.setDataPosition(fieldPosition + storedFieldSize);
                    } break;

                    default: {
                        ParcelReader.skipUnknownField(fieldHeader, localParcel);
                    }
                }
            }

            break;
        }

        ParcelReader.ensureAtEnd(whereToFinish, localParcel);

        return new IntList(readField);
    }



    @Override
    public final Object[] newArray(int i) {
        return new IntList[i];
    }
}
