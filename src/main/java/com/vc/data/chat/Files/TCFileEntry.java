/*
 * Describes one local file within a media folder, identified by its id and bucket, and lets it be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, or every field after a mismatch is read wrongly.
 */
package com.vc.data.chat.Files;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.vc.model.Media;

public class TCFileEntry implements Media, Parcelable {
    /**
     * Rebuilds entries through the Parcel constructor, so the result is always a plain
     * TCFileEntry.
     */
    public static final Creator<TCFileEntry> CREATOR = new Creator<TCFileEntry>() {
        @Override
        public TCFileEntry createFromParcel(Parcel in) {
            return new TCFileEntry(in);
        }

        @Override
        public TCFileEntry[] newArray(int size) {
            return new TCFileEntry[size];
        }
    };
    public final Uri uri;
    public final int id;
    public final int bucketId;
    public final String mime;
    public final String name;
    public final boolean isTrashed;
    /**
     * path, bucketName, size and date can still change after construction; the other fields are
     * fixed.
     */
    public String path;
    public String bucketName;
    public long size;
    public long date;

    /**
     * Reads fields in the order writeToParcel writes them. isTrashed comes back from a single
     * byte, where any non-zero value means true.
     */
    protected TCFileEntry(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        id = in.readInt();
        bucketId = in.readInt();
        bucketName = in.readString();
        name = in.readString();
        path = in.readString();
        date = in.readLong();
        size = in.readLong();
        mime = in.readString();
        isTrashed = in.readByte() != 0;
    }

    public TCFileEntry(final Uri uri,
                          final int id,
                          final int bucketId,
                          final String bucketName,
                          final String name,
                          final String path,
                          final long date,
                          final long size,
                          final String mime,
                          final boolean isTrashed) {
        this.uri = uri;
        this.id = id;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.name = name;
        this.path = path;
        this.date = date;
        this.size = size;
        this.mime = mime;
        this.isTrashed = isTrashed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isImage() {
        // Plain file entries are never images; TCMediaEntry overrides this.
        return false;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor above.
        dest.writeParcelable(uri, flags);
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(date);
        dest.writeLong(size);
        dest.writeString(mime);
        dest.writeByte((byte) (isTrashed ? 1 : 0));
    }
}
