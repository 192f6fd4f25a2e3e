/*
 * Firebase ObjectEncoder singleton for ErrorEventRecord. Its static block builds field descriptors
 * named eventType and errorCode through DescriptorBuilder.chain and finishes them with
 * EncoderConfigurator2.finish.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ErrorEventEncoder2 implements ObjectEncoder {
    static final ErrorEventEncoder2 INSTANCE = new ErrorEventEncoder2();

    static {
        EncoderConfigurator2.finish(2, DescriptorBuilder.chain(1, FieldDescriptor.builder("eventType"), "errorCode"));
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final ErrorEventRecord event = (ErrorEventRecord)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        throw null;
    }

    public ErrorEventEncoder2() {
    }
}
