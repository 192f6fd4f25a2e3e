/*
 * Firebase ObjectEncoder for dib events, shared through INSTANCE. Its static initializer starts a
 * FieldDescriptor builder named options and passes it through helper calls with the names
 * eventType and errorCode.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class OptionsEventEncoder implements ObjectEncoder {
    static final OptionsEventEncoder INSTANCE = new OptionsEventEncoder();

    public OptionsEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        dib event = (dib) value;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }

    static {
        pd.b(3, da1.a(2, da1.a(1, FieldDescriptor.builder("options"), "eventType"), "errorCode"));
    }
}
