/*
 * Encoder for ErrorEvent with one shared INSTANCE; its static block describes two fields,
 * eventType and then errorCode, joined by one chain step and passed to ProtoRegistry.finish.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ErrorEventEncoder implements ObjectEncoder {
  static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();
  static {
    ProtoRegistry.finish(2, FieldBuilder.chain(1, FieldDescriptor.builder("eventType"), "errorCode"));
  }

  public ErrorEventEncoder() {}

  @Override
  public void encode(Object value, Object encoderContext) throws IOException {
    ErrorEvent event = (ErrorEvent) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) encoderContext;
    throw null;
  }
}
