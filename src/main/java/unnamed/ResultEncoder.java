/*
 * Firebase ObjectEncoder singleton for EncodedResult values. When the class loads, its static
 * initializer passes a field descriptor named "result" with tag 1 to EncoderConfigurator2.apply.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Encoder for {@link EncodedResult}.
 */
final class ResultEncoder implements ObjectEncoder {

    static final ResultEncoder INSTANCE = new ResultEncoder();

    static {
        EncoderConfigurator2.apply(2, DescriptorBuilder.withTag(1, FieldDescriptor.builder("result"), ""));
    }

    public ResultEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts expect an EncodedResult and an ObjectEncoderContext; arguments of other types
        // throw ClassCastException.
        EncodedResult result = (EncodedResult) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
