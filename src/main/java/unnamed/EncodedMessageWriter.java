/*
 * Serializes an EncodableReport to bytes by running a ProtoWriter over an in-memory stream, using
 * the object encoders, value encoders and default encoder supplied at construction.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class EncodedMessageWriter {
    private final ObjectEncoder defaultEncoder;
    private final HashMap objectEncoders;
    private final HashMap valueEncoders;

    EncodedMessageWriter(HashMap objectEncoders, HashMap valueEncoders, EncoderConfig2 defaultEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.defaultEncoder = defaultEncoder;
    }

    public final byte[] encode(EncodableReport encodableReport) {
        // A new stream on each call keeps encode calls independent of one another.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            new ProtoWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.defaultEncoder).write(encodableReport);
        } catch (IOException unused) {
        }
        // An IOException is swallowed by the catch above, so whatever bytes were written up to
        // that point are returned, possibly none.
        return byteArrayOutputStream.toByteArray();
    }
}
