/*
 * Encodes a value as a boolean by casting it to Boolean and adding it to the ValueEncoderContext.
 * A value that is not a Boolean fails the cast.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class BooleanEncoder implements ValueEncoder {
  @Override
  public final void encode(Object value, Object encoderContext) throws IOException {
    ValueEncoderContext context = (ValueEncoderContext)encoderContext;
    int unused = JsonDataEncoderBuilder.i;
    context.add((Boolean)value);
  }
}
