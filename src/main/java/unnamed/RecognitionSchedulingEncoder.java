/*
 * Firebase ObjectEncoder for an omb value, exposed as a shared INSTANCE. The static block builds a
 * field descriptor for recognitionSchedulingStrategy through da1.a and pd.b and keeps no reference
 * to the result.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class RecognitionSchedulingEncoder implements ObjectEncoder {
    /**
     * Shared instance; the class holds no per-instance state.
     */
    static final RecognitionSchedulingEncoder INSTANCE = new RecognitionSchedulingEncoder();

    static {
        pd.b(2, da1.a(1, FieldDescriptor.builder("handwritingRecognitionStrategy"), "recognitionSchedulingStrategy"));
    }

    public RecognitionSchedulingEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        omb options = (omb) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
