/*
 * ObjectEncoder for InferenceEvent2 values, shared through one static instance. The static block
 * chains field descriptors for inferenceCommonLogEvent, detectorOptions, imageInfo and
 * detectedFaces, passing 1 to 3 to DescriptorBuilder.withField and 4 to
 * EncoderConfigurator2.configure.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectedFacesEncoder implements ObjectEncoder {
   static final DetectedFacesEncoder instance = new DetectedFacesEncoder();

   @Override
   public void encode(Object event, Object context) throws IOException {
      InferenceEvent2 inferenceEvent = (InferenceEvent2)event;
      ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)context;
      throw new NullPointerException();
   }

   static {
      EncoderConfigurator2.configure(4, DescriptorBuilder.withField(3,
            DescriptorBuilder.withField(2, DescriptorBuilder.withField(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "detectorOptions"), "imageInfo"),
            "detectedFaces"));
   }

   public DetectedFacesEncoder() {}
}
