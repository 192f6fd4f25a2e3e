/*
 * Encoder for DetectionEvent with one shared INSTANCE; its static block describes four named
 * fields.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectionEventEncoder implements ObjectEncoder {
  static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();

  static {
    // The calls nest innermost first, starting from errorCode and adding isColdCall, imageInfo and
    // detectorOptions in turn; the chain steps carry 1 to 3 and finish carries 4.
    EncoderConfigurator2.finish(
        4, DescriptorBuilder.chain(3,
                DescriptorBuilder.chain(2,
                        DescriptorBuilder.chain(1, FieldDescriptor.builder("errorCode"), "isColdCall"),
                        "imageInfo"),
                "detectorOptions"));
  }

  public DetectionEventEncoder() {}

  @Override
  public void encode(Object value, Object encoderContext) throws IOException {
    DetectionEvent event = (DetectionEvent) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) encoderContext;
    throw null;
  }
}
