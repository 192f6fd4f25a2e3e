/*
 * Parcelable request carrying a token, several flags and a Context, written as numbered fields for
 * CREATOR to read back. The context crosses the parcel as a binder: the constructor unwraps an
 * IObjectWrapper binder into the Context, and writeToParcel wraps it again.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new RequestCreator();
    private final String token;
    private final boolean allowCalls;
    private final boolean allowVideo;
    private final Context context;
    private final boolean muted;
    private final boolean shared;
    private final boolean autoClose;

    ParcelableRequest(String token, boolean allowCalls, boolean allowVideo, IBinder contextBinder, boolean muted, boolean shared, boolean autoClose) {
        this.token = token;
        this.allowCalls = allowCalls;
        this.allowVideo = allowVideo;

        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(contextBinder);
        // The unwrapped object is cast to Context, so a wrapper around any other type throws
        // ClassCastException here.
        Object contextRef = ObjectWrapper.unwrap(wrapper);

        this.context                            = (Context) contextRef;
        this.muted                              = muted;
        this.shared                             = shared;
        this.autoClose                          = autoClose;
    }



    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Parcel in = dest;

        // beginHeader and finishHeader bracket the fields, so every field write must sit between
        // them.
        int headerField = ParcelWriter.beginHeader(dest);

        ParcelWriter.writeString(in, 1, token);
        ParcelWriter.writeBoolean(in, 2, allowCalls);
        ParcelWriter.writeBoolean(in, 3, allowVideo);

        IObjectWrapper parameterWrapper = ObjectWrapper.wrap(context);

        ParcelWriter.writeBinder(in, 4, parameterWrapper);

        ParcelWriter.writeBoolean(in, 5, muted);
        ParcelWriter.writeBoolean(in, 6, shared);
        // Field ids here run 1 to 6 and then 8; CREATOR must read with the same ids.
        ParcelWriter.writeBoolean(in, 8, autoClose);

        ParcelWriter.finishHeader(headerField, in);
    }
}
