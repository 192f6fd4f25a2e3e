/*
 * Firebase ObjectEncoder for rw9 events, shared through INSTANCE. Its static initializer starts a
 * FieldDescriptor builder named logEventKey and passes it through helper calls with the names
 * eventCount and inferenceDurationStats.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class InferenceEventEncoder implements ObjectEncoder {
    static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();

    public InferenceEventEncoder() {
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        rw9 event = (rw9) value;
        ObjectEncoderContext context = (ObjectEncoderContext) encoderContext;
        throw null;
    }

    static {
        ai5.b(3, d8.d(2, d8.d(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }
}
