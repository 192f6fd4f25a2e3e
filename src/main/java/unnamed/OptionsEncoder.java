/*
 * Encoder for OptionsHolder values that registers an options field descriptor with ProtoRegistry
 * under tag 1.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class OptionsEncoder implements ObjectEncoder {
    static final OptionsEncoder INSTANCE = new OptionsEncoder();

    static {
        // Runs once, when the class is initialized.
        ProtoRegistry.register(1, FieldDescriptor.builder("options"));
    }

    @Override
    public final void encode(Object value, Object obj) throws IOException {
        OptionsHolder holder = (OptionsHolder) value;
        ObjectEncoderContext context = (ObjectEncoderContext) obj;
        throw null;
    }

    public OptionsEncoder() {
    }
}
