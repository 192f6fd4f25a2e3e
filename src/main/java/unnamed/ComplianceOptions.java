/*
 * Holds four immutable values: caller product id, data owner product id, processing reason and a
 * user-data flag. It compares, hashes and prints them by value, and writes them to a Parcel as
 * numbered fields. A separate creator object, ComplianceOptionsCreator, rebuilds instances from a
 * Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ComplianceOptions extends ParcelableBase {
    public static final Parcelable.Creator<ComplianceOptions> CREATOR;
    private final int callerProductId;
    private final int dataOwnerProductId;
    private final int processingReason;
    private final boolean isUserData;

    static {
        new ComplianceOptions(-1, -1, 0, true);
        CREATOR = new ComplianceOptionsCreator();
    }

    /**
     * Two instances are equal only when all four fields match, and a null or foreign object gives
     * false. hashCode hashes the same four fields, so equal objects hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ComplianceOptions)) {
            return false;
        }
        ComplianceOptions complianceOptions = (ComplianceOptions) obj;
        return this.callerProductId == complianceOptions.callerProductId && this.dataOwnerProductId == complianceOptions.dataOwnerProductId && this.processingReason == complianceOptions.processingReason && this.isUserData == complianceOptions.isUserData;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.callerProductId), Integer.valueOf(this.dataOwnerProductId), Integer.valueOf(this.processingReason), Boolean.valueOf(this.isUserData)});
    }

    @Override
    public final String toString() {
        int i = this.callerProductId;
        int i2 = this.dataOwnerProductId;
        int i3 = this.processingReason;
        boolean z = this.isUserData;
        // The capacity is the four value lengths plus 88 literal characters, so the builder never
        // regrows. For example, values -1, -1, 0 and true give 2+2+1+4+88 = 97.
        StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 55 + String.valueOf(i2).length() + 19 + String.valueOf(i3).length() + 13 + String.valueOf(z).length() + 1);
        sb.append("ComplianceOptions{callerProductId=");
        sb.append(i);
        sb.append(", dataOwnerProductId=");
        sb.append(i2);
        sb.append(", processingReason=");
        sb.append(i3);
        sb.append(", isUserData=");
        sb.append(z);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned by beginObjectHeader must be passed to finishObjectHeader after
        // the fields. Field ids 1 to 4 label the values, and a reader must use the same ids.
        int f = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.callerProductId);
        ParcelWriter.writeInt(parcel, 2, this.dataOwnerProductId);
        ParcelWriter.writeInt(parcel, 3, this.processingReason);
        ParcelWriter.writeBoolean(parcel, 4, this.isUserData);
        ParcelWriter.finishObjectHeader(f, parcel);
    }

    ComplianceOptions(int callerProductId, int dataOwnerProductId, int processingReason, boolean isUserData) {
        this.callerProductId = callerProductId;
        this.dataOwnerProductId = dataOwnerProductId;
        this.processingReason = processingReason;
        this.isUserData = isUserData;
    }
}
