/*
 * Converts microseconds to track timescale units clamped to 0..duration-1. For example, 2,000,000
 * µs at 48000 gives 96000.
 */
package unnamed;

public final class TimeToSampleMapper implements TimestampSeeker.TargetTimeConverter {
   public final TrackInfo track;

   public TimeToSampleMapper(TrackInfo track) {
      this.track = track;
   }

   @Override
   public final long timeUsToTargetTime(long timeUs) {
      return TimeUtil.clamp(timeUs * this.track.timescale / 1000000L, 0L, this.track.duration - 1L);
   }
}
