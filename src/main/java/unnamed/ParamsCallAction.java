/*
 * Stores a modifier, two times, a speed, flags and a volume, and replays them to SegmentWriter.b
 * with the composer given at each invoke. The passed change value is unboxed but unused, the dirty
 * bits always come from ComposeDirtyBits.d(1), and the last constructor parameter is not stored.
 */
package unnamed;

public final class ParamsCallAction implements Function2 {
    public final long durationUs;
    public final int flags;
    public final Modifier source;
    public final float speed;
    public final long timeUs;
    public final float volume;

    public ParamsCallAction(Modifier source, long timeUs, float speed, long durationUs, int flags, float volume, int dummy) {
        this.source = source;
        this.timeUs = timeUs;
        this.speed = speed;
        this.durationUs = durationUs;
        this.flags = flags;
        this.volume = volume;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Number)changed).intValue();
        SegmentWriter.b(this.source, this.timeUs, this.speed, this.durationUs, this.flags, this.volume, (Composer)composer, ComposeDirtyBits.d(1));
        return Unit.a;
    }
}
