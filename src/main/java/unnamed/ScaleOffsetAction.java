/*
 * Callback that scales an incoming packed offset by a fixed factor and stores it in a float state.
 * It writes only when the scaled x or y differs from the state's current value.
 */
package unnamed;

public final class ScaleOffsetAction implements Action1 {
   public final float scale;
   public final MutableFloatState state;

   public ScaleOffsetAction(MutableFloatState state, float scale) {
      super();
      this.scale = scale;
      this.state = state;
   }

   @Override
   public Object invoke(Object value) {
      long packed = ((PackedOffset)value).packedValue();
      // x is the float in the high 32 bits and y the float in the low 32 bits. Example: x 2.0 and
      // y 3.0 with scale 0.5 give 1.0 and 1.5, repacked the same way.
      float scaledX = Float.intBitsToFloat((int)(packed >> 32)) * this.scale;
      float scaledY = Float.intBitsToFloat((int)(packed & 4294967295L));
      float scale = this.scale;
      scaledY *= scale;
      MutableFloatState currentState = this.state;
      packed = ((PackedOffset)currentState.getValue()).packedValue();
      if (Float.intBitsToFloat((int)(packed >> 32)) != scaledX
         || Float.intBitsToFloat((int)(((PackedOffset)this.state.getValue()).packedValue() & 4294967295L)) != scaledY) {
         currentState.setValue(PackedOffset.fromPacked(Float.floatToRawIntBits(scaledY) & 0xFFFFFFFFL | (long)Float.floatToRawIntBits(scaledX) << 32));
      }

      return Unit.INSTANCE;
   }
}
