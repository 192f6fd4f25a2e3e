/*
 * Rebuilds a ConfigParcel from a Parcel by reading tagged fields until the position reaches the
 * end offset returned by validateHeader. The char cast keeps each header's low 16 bits as the
 * field id, and ids 1 to 5 fill the five values. Any other id is skipped, so unknown fields don't
 * stop parsing. Fields that are absent keep 0, null or false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = ParcelReader.validateHeader(in);
        int configLanguage = 0;
        int configVersion = 0;
        boolean isVCRegistryEnabled = false;
        long lastFeedIdSeen = 0;
        String countOfDisk = null;
        while (in.dataPosition() < size) {
            int cur = in.readInt();
            switch ((char) cur) {
                case 1:
                    configLanguage = ParcelReader.readInt(cur, in);
                    break;
                case 2:
                    countOfDisk = ParcelReader.readString(cur, in);
                    break;
                case 3:
                    lastFeedIdSeen = ParcelReader.readLong(cur, in);
                    break;
                case 4:
                    configVersion = ParcelReader.readInt(cur, in);
                    break;
                case 5:
                    isVCRegistryEnabled = ParcelReader.readBoolean(cur, in);
                    break;
                default:
                    ParcelReader.skipField(cur, in);
            }
        }
        // Confirms that reading stopped exactly at the end offset.
        ParcelReader.ensureAtEnd(size, in);
        // Constructor order differs from the field ids: the version (id 4) comes second and the
        // string (id 2) fourth.
        return new ConfigParcel(configLanguage, configVersion, lastFeedIdSeen, countOfDisk, isVCRegistryEnabled);

    }

    @Override
    public final Object[] newArray(int size) {
        return new ConfigParcel[size];
    }
}
