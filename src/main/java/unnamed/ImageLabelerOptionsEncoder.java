/*
 * Firebase ObjectEncoder for LabelerOptionsEvent values, shared through INSTANCE. Its static block
 * sets up field descriptors named maxLabels, confidenceThreshold and customLocalModelOptions
 * through nested calls with tags 1, 2 and 3.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ImageLabelerOptionsEncoder implements ObjectEncoder {

    final static ImageLabelerOptionsEncoder INSTANCE;

    static {
        INSTANCE = new ImageLabelerOptionsEncoder();
        DescriptorTail.tag(3, DescriptorChain.tagThen(2, DescriptorChain.tagThen(1, FieldDescriptor.builder("maxLabels"), "confidenceThreshold"), "customLocalModelOptions"));
    }

    public ImageLabelerOptionsEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts fix the argument types; any other value or context raises ClassCastException.
        LabelerOptionsEvent event = (LabelerOptionsEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;

        throw null;
    }
}
