/*
 * Encoder for ConfidenceInfo values that declares one field, tag 1 named confidence, and is shared
 * through INSTANCE.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ConfidenceEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object value, Object output) throws IOException {
        ConfidenceInfo confidence = (ConfidenceInfo) value;
        ObjectEncoderContext context = (ObjectEncoderContext) output;
        throw null;
    }

    static final ConfidenceEncoder INSTANCE = new ConfidenceEncoder();

    static {
        // Runs once when the class initializes, before INSTANCE or any encode call is used.
        EncoderConfigurator2.addField(1, FieldDescriptor.builder("confidence"));
    }

    public ConfidenceEncoder() {}
}
