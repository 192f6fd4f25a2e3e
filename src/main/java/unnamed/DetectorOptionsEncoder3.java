/*
 * Firebase object encoder for detector log events, shared through a single static instance, with
 * field descriptors set up once in the static initializer.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectorOptionsEncoder3 implements ObjectEncoder {
    /**
     * The class holds no per-instance fields, so this one instance can serve every caller.
     */
    static final DetectorOptionsEncoder3 instance = new DetectorOptionsEncoder3();

    static {
        // Chains the field names errorCode, hasResult, isColdCall, imageInfo and detectorOptions
        // in that order, passing the numbers 1 through 5 along the chain.
        DescriptorFactory.build(5, DescriptorChain.add(4, DescriptorChain.add(3, DescriptorChain.add(2, DescriptorChain.add(1, FieldDescriptor.builder("errorCode"), "hasResult"), "isColdCall"), "imageInfo"), "detectorOptions"));
    }

    public DetectorOptionsEncoder3() {
    }

    @Override // com.google.firebase.encoders.Encoder
    public final void encode(Object value, Object encoderContext) throws IOException {
        DetectorLogEvent event = (DetectorLogEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        throw null;
    }
}
