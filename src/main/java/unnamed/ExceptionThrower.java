/*
 * Groups throw helpers with a player-listener notifier. Variant 2, set by the three-argument
 * constructor whose arguments are ignored, only null-checks a PlayerEventListener. Every other
 * variant, including 3 from the no-argument constructor, sends a PlayerApi.Listener an error built
 * from a timeout failure with code 1003.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.io.EOFException;

public final class ExceptionThrower implements ValueListener.Notifier {
    public final int variant;

    public ExceptionThrower() {
        this.variant = 3;
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint asPerformancePoint(Object obj) {
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) obj;
    }

    public static void throwEof() throws EOFException {
        throw new EOFException();
    }

    /**
     * The argument order is reversed in the message: str comes first, then obj, so (5, "id ")
     * gives "id 5".
     */
    public static void throwAssertion(Object obj, String str) {
        throw new AssertionError(new StringBuilder(str).append(obj).toString());
    }

    @Override // unnamed.ValueListener.Notifier
    public void invoke(Object obj) {
        switch (this.variant) {
            case 2:
                ((PlayerEventListener) obj).getClass();
                break;
            // Reached for variant 3; the cast fails with ClassCastException if the argument is not
            // a PlayerApi.Listener.
            default:
                ((PlayerApi.Listener) obj).onPlayerError(androidx.media3.exoplayer.g.g(new TimeoutFailure("Player release timed out."), 1003));
                break;
        }
    }

    public ExceptionThrower(PlayerEventListener.EventTime eventTime, TrackFormat trackFormat, LoadInfo loadInfo) {
        this.variant = 2;
    }
}
