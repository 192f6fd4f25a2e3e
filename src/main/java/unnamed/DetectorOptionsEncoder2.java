/*
 * Singleton ObjectEncoder for DetectorEvent values. Its static initializer builds field
 * descriptors named detectorOptions and errorCode through DescriptorChain and DescriptorTags.
 * encode casts its two arguments to the event and the encoder context.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectorOptionsEncoder2 implements ObjectEncoder {
    /**
     * The instance shared by callers; the public constructor still allows others.
     */
    static final DetectorOptionsEncoder2 INSTANCE = new DetectorOptionsEncoder2();

    static {
        DescriptorTags.tagged(2, DescriptorChain.next(1, FieldDescriptor.builder("detectorOptions"), "errorCode"));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        DetectorEvent event = (DetectorEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        throw null;
    }

    public DetectorOptionsEncoder2() {}
}
