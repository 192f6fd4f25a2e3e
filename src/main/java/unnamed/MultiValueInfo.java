/*
 * Parcelable holding five strings and two InfoPart values, all fixed at construction, with
 * MultiValueInfoCreator as its creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MultiValueInfo extends AbstractParcelable {
    public static final Parcelable.Creator<MultiValueInfo> CREATOR = new MultiValueInfoCreator();

    private final String firstValue;

    private final String secondValue;

    private final String thirdValue;

    private final String fourthValue;

    private final String fifthValue;

    private final InfoPart firstPart;

    private final InfoPart secondPart;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // Fields go out inside a header block under ids 1 to 7, the strings first and then the two
        // parts with the caller's flags. The position beginHeader returns must reach finishHeader
        // after the last field.
        int headerPosition = ParcelWriter.beginHeader(out);
        ParcelWriter.writeString(out, 1, this.firstValue);
        ParcelWriter.writeString(out, 2, this.secondValue);
        ParcelWriter.writeString(out, 3, this.thirdValue);
        ParcelWriter.writeString(out, 4, this.fourthValue);
        ParcelWriter.writeString(out, 5, this.fifthValue);
        ParcelWriter.writeParcelable(out, 6, this.firstPart, flags);
        ParcelWriter.writeParcelable(out, 7, this.secondPart, flags);
        ParcelWriter.finishHeader(headerPosition, out);
    }

    /**
     * Values are stored as given, with no null checks.
     */
    public MultiValueInfo(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, InfoPart firstPart, InfoPart secondPart) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }
}
