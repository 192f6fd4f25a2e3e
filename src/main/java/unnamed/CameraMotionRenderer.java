/*
 * Renders a camera-motion track. It claims support only for the "application/x-camera-motion" type
 * and reads samples ahead of the playback position. Each 16-byte sample is decoded into three
 * floats and handed, with a time offset, to the listener set by message type 8. T resets the last
 * sample time and, like R, calls the listener's e().
 */
package unnamed;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends androidx.media3.exoplayer.a {
   /**
    * Time of the newest sample read; Long.MIN_VALUE after T, so the read-ahead check lets reading
    * resume.
    */
   private long lastSampleTimeUs;
   private final DecoderInputBuffer inputBuffer = new DecoderInputBuffer(1);
   private CameraMotionListener motionListener;
   private final ParsableByteArray scratch = new ParsableByteArray();

   public CameraMotionRenderer() {
      super(6);
   }

   @Override
   protected final void R() {
      CameraMotionListener motionListener = this.motionListener;
      if (motionListener != null) {
         motionListener.e();
      }
   }

   @Override
   protected final void T(boolean joining, long positionUs, boolean flag) {
      this.lastSampleTimeUs = Long.MIN_VALUE;
      CameraMotionListener listener = this.motionListener;
      if (listener != null) {
         listener.e();
      }
   }

   @Override
   public final boolean d() {
      return true;
   }

   @Override
   public final int e(AudioFormatConfig format) {
      int support;
      if ("application/x-camera-motion".equals(format.p)) {
         // Only the first argument differs: 4 for the camera-motion type and 0 for every other
         // type.
         support = androidx.media3.exoplayer.i1.m(4, 0, 0, 0);
      } else {
         support = androidx.media3.exoplayer.i1.m(0, 0, 0, 0);
      }

      return support;
   }

   @Override
   public final String getName() {
      return "CameraMotionRenderer";
   }

   @Override
   public final void h(long positionUs, long elapsedRealtimeUs) {
      while(true) {
         boolean ended = this.i();
         boolean beforeStart = true;
         // Stops once a sample lies 100000 µs or more past the position: at 2000000 µs, reading a
         // sample at 2100000 µs ends the loop.
         if (ended || this.lastSampleTimeUs >= 100000L + positionUs) {
            return;
         }

         this.inputBuffer.h();
         StreamFormat formatHolder = this.J();
         // Any result other than -4, or a buffer for which l() is true, ends this pass; the next
         // call to h starts reading again.
         if (this.b0(formatHolder, this.inputBuffer, 0) != -4 || this.inputBuffer.l()) {
            return;
         }

         DecoderInputBuffer buffer = this.inputBuffer;
         this.lastSampleTimeUs = buffer.G;
         // A sample timed before K() is still read, so lastSampleTimeUs advances, but it is not
         // delivered.
         if (this.lastSampleTimeUs >= this.K()) {
            beforeStart = false;
         }

         if (this.motionListener != null && !beforeStart) {
            buffer.s();
            ByteBuffer data = this.inputBuffer.E;
            String label = TimeUtil.label;
            float[] rotation;
            // Only a 16-byte sample is decoded: V gets the array offset plus 4, then three ints
            // from w() become floats bit for bit.
            if (data.remaining() != 16) {
               rotation = null;
            } else {
               byte[] bytes = data.array();
               int limit = data.limit();
               this.scratch.T(limit, bytes);
               this.scratch.V(data.arrayOffset() + 4);
               rotation = new float[3];

               for(int index = 0; index < 3; ++index) {
                  rotation[index] = Float.intBitsToFloat(this.scratch.w());
               }
            }

            if (rotation != null) {
               this.motionListener.b(rotation, this.lastSampleTimeUs - this.O());
            }
         }
      }
   }

   @Override
   public final void o(int messageType, Object message) throws androidx.media3.exoplayer.g {
      if (messageType == 8) {
         this.motionListener = (CameraMotionListener)message;
      }
   }
}
