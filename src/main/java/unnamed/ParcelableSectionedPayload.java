/*
 * Immutable payload of a header, a label, a summary and arrays of sections, items, tags and
 * attachments. It is written to a Parcel as seven numbered fields inside a header block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSectionedPayload extends ParcelableBase {
    /**
     * Reading back a parcel depends on the field numbers 1 to 7 and their types as written below,
     * so changing one side alone breaks the round trip.
     */
    public static final Parcelable.Creator<ParcelableSectionedPayload> CREATOR = new ParcelCreator2();

    private final PayloadHeader header;
    private final String label;
    private final String summary;
    private final PayloadSection[] sections;
    private final PayloadItem[] items;
    private final String[] tags;
    private final PayloadAttachment[] attachments;

    public ParcelableSectionedPayload(PayloadHeader header, String label, String summary, PayloadSection[] sections,
            PayloadItem[] items, String[] tags, PayloadAttachment[] attachments) {
        this.header = header;
        this.label = label;
        this.summary = summary;
        this.sections = sections;
        this.items = items;
        this.tags = tags;
        this.attachments = attachments;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // finishHeader takes the start position returned here, so every field write must sit
        // between these two calls.
        int start = ParcelWriter.beginHeader(out);
        ParcelWriter.writeParcelable(out, 1, this.header, flags);
        ParcelWriter.writeString(out, 2, this.label);
        ParcelWriter.writeString(out, 3, this.summary);
        ParcelWriter.writeTypedArray(out, 4, this.sections, flags);
        ParcelWriter.writeTypedArray(out, 5, this.items, flags);
        ParcelWriter.writeStringArray(out, 6, this.tags);
        ParcelWriter.writeTypedArray(out, 7, this.attachments, flags);
        ParcelWriter.finishHeader(start, out);
    }
}
