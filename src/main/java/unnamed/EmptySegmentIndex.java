/*
 * A fixed SegmentIndexProvider that answers every query with a constant or one of its arguments.
 * It holds one SegmentIndex, which f returns for any segment number; the other methods return 0,
 * 1, the passed period duration, true, or Long.MIN_VALUE plus 1.
 */
package unnamed;

final class EmptySegmentIndex implements SegmentIndexProvider {
   private final SegmentIndex segmentIndex;

   public EmptySegmentIndex(SegmentIndex segmentIndex) {
      this.segmentIndex = segmentIndex;
   }

   @Override
   public final long b(long segmentNum) {
      return 0L;
   }

   @Override
   public final long c(long segmentNum, long periodDurationUs) {
      // Returns the full period duration, whatever segment number is given.
      return periodDurationUs;
   }

   @Override
   public final long d(long timeUs, long periodDurationUs) {
      return 0L;
   }

   @Override
   public final long e(long periodDurationUs, long nowUnixTimeUs) {
      return -9223372036854775807L;
   }

   @Override
   public final SegmentIndex f(long segmentNum) {
      return this.segmentIndex;
   }

   @Override
   public final long g(long periodDurationUs, long nowUnixTimeUs) {
      return 0L;
   }

   @Override
   public final long h(long periodDurationUs) {
      return 1L;
   }

   @Override
   public final boolean i() {
      return true;
   }

   @Override
   public final long j() {
      return 0L;
   }

   @Override
   public final long k(long periodDurationUs, long nowUnixTimeUs) {
      return 1L;
   }
}
