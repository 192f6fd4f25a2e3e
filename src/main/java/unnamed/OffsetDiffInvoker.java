/*
 * Maps a TimeSourceGroup.TimeSource to its a() value minus the stored offset: an a() of 30 with an
 * offset of 12 yields 18.
 */
package unnamed;

public final class OffsetDiffInvoker implements Action1 {
    public final int offset;

    public OffsetDiffInvoker(int offset) {
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object value) {
        return ((TimeSourceGroup.TimeSource)value).a() - this.offset;
    }
}
