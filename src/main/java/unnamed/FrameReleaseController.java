/*
 * Decides, for each decoded video frame, whether to release it now, schedule it, drop it, skip it
 * or wait. The decision depends on the playback state, whether an output surface exists, joining
 * and the frame's earliness on the clock. decideReleaseAction is the per-frame entry point and
 * writes its timing results into the caller's ReleaseState. The other methods move playbackState
 * between 0 and 3, manage the joining deadline and pass speed, frame rate, offset and surface
 * changes to the TimestampAdjuster. The value -9223372036854775807 marks every time field as
 * unset.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;

public final class FrameReleaseController {
    /**
     * Set when a frame could not be shown. Together with readiness it lets isWaitingForJoin stop
     * waiting; it is cleared by reset and setSurface.
     */
    private boolean dropped;
    private final FrameReleaseHelper frameReleaseHelper;
    private boolean isJoining;
    private final long joiningTimeoutMs;
    /**
     * Takes the values 0 to 3. onEnabled and setMode move it to 1, setMode can set 0 or cap at 2,
     * setStarted sets 3, and reset and setSurface cap it at 1.
     */
    private int playbackState;
    private long startTimeUs;
    private final TimestampAdjuster timestampAdjuster;
    private float playbackSpeed = 1.0f;
    private Clock clock = Clock.DEFAULT;
    private long lastReleasePositionUs = -9223372036854775807L;
    private long lastRequestedPositionUs = -9223372036854775807L;
    /**
     * A deadline in the same units as clock.now(). While set and isJoining is false, immediate
     * release is blocked and late frames get code 3 instead of 2.
     */
    private long joiningDeadline = -9223372036854775807L;
    private boolean releasingAllowed = true;
    private boolean hasSurface;
    private boolean started;

    /**
     * Output holder filled by decideReleaseAction. Both times are cleared at the start of each
     * call, and lastReleaseTime stays unset unless a scheduled release time is computed.
     */
    public static final class ReleaseState {
        private long lastPresentationTime = -9223372036854775807L;
        private long lastReleaseTime = -9223372036854775807L;

        static void reset(ReleaseState releaseState) {
            releaseState.lastPresentationTime = -9223372036854775807L;
            releaseState.lastReleaseTime = -9223372036854775807L;
        }

        public final long getLastPresentationTime() {
            return this.lastPresentationTime;
        }

        public final long getLastReleaseTime() {
            return this.lastReleaseTime;
        }
    }

    public FrameReleaseController(Context context, FrameReleaseHelper frameReleaseHelper, long joiningTimeoutMs) {
        this.frameReleaseHelper = frameReleaseHelper;
        this.joiningTimeoutMs = joiningTimeoutMs;
        this.timestampAdjuster = new TimestampAdjuster(context);
        this.playbackState = 0;
    }

    /**
     * Returns an action code for one frame. A decode-only frame that is not the last returns 3.
     * With a surface, or when releasing is disallowed, it returns 0 for immediate release, 4 when
     * the helper says so, 2 or 3 when the frame is too late, 1 when it is due within 50 ms, or 5
     * otherwise. Without a surface the helper's answer gives 4, or otherwise 3 or 5.
     */
    public final int decideReleaseAction(long requestedPositionUs, long releasePositionUs, long elapsedRealtimeUs, long startPositionUs, boolean isDecodeOnly, boolean isLastFrame, ReleaseState releaseState) throws androidx.media3.exoplayer.ExoPlaybackException {
        ReleaseState.reset(releaseState);
        // Captures the first release position seen after startReleasing.
        if (this.started && this.lastReleasePositionUs == -9223372036854775807L) {
            this.lastReleasePositionUs = releasePositionUs;
        }
        long lastRequested = this.lastRequestedPositionUs;
        TimestampAdjuster timestampAdjuster = this.timestampAdjuster;
        // The adjuster is told about a new requested position only when it changes.
        if (lastRequested != requestedPositionUs) {
            timestampAdjuster.setPosition(requestedPositionUs);
            this.lastRequestedPositionUs = requestedPositionUs;
        }
        // The gap is scaled by playback speed. For a requested position of 1,100,000 us, a release
        // position of 1,000,000 us and speed 2, the result is 50,000 us.
        long earlyUs = (long) ((double) (requestedPositionUs - releasePositionUs) / this.playbackSpeed);
        // Once started, the time passed since elapsedRealtimeUs is subtracted. With 10,000 us
        // elapsed, 50,000 becomes 40,000.
        releaseState.lastPresentationTime = this.started ? earlyUs - (TimeUtil.toMicros(this.clock.now()) - elapsedRealtimeUs) : earlyUs;
        if (!isDecodeOnly || isLastFrame) {
            boolean hasSurface = this.hasSurface;
            boolean releasingAllowed = this.releasingAllowed;
            FrameReleaseHelper frameReleaseHelper = this.frameReleaseHelper;
            // Releasing being disallowed is handled like having a surface, but marks the frame as
            // dropped.
            if (hasSurface || !releasingAllowed) {
                if (!releasingAllowed) {
                    this.dropped = true;
                }
                long presentationTime = releaseState.lastPresentationTime;
                boolean releaseImmediately;
                // An active joining deadline, with isJoining false, blocks immediate release
                // whatever the state.
                if (this.joiningDeadline == -9223372036854775807L || this.isJoining) {
                    int playbackState = this.playbackState;
                    if (playbackState == 0) {
                        releaseImmediately = this.started;
                    } else if (playbackState == 1) {
                        releaseImmediately = true;
                    } else if (playbackState == 2) {
                        releaseImmediately = releasePositionUs >= startPositionUs;
                    } else if (playbackState == 3) {
                        long sinceStartUs = TimeUtil.toMicros(this.clock.now()) - this.startTimeUs;
                        long lastRelease = this.lastReleasePositionUs;
                        // In state 3 a frame is released at once only if it is more than 30 ms
                        // late, the position has moved since the first release, and more than 100
                        // ms have passed since the start.
                        releaseImmediately = this.started && lastRelease != -9223372036854775807L && lastRelease != releasePositionUs && presentationTime < -30000L && sinceStartUs > 100000L;
                    } else {
                        // Any playbackState outside 0 to 3 goes to Unreachable.fail.
                        Unreachable.fail();
                        return 0;
                    }
                } else {
                    releaseImmediately = false;
                }
                if (releaseImmediately) {
                    return 0;
                }
                // A scheduled time is computed only after starting and once the position differs
                // from the first one captured. Otherwise the result is 5.
                if (this.started && releasePositionUs != this.lastReleasePositionUs) {
                    long offsetUs = this.clock.getOffsetUs();
                    releaseState.lastReleaseTime = timestampAdjuster.adjustTimestamp(releaseState.lastPresentationTime * 1000L + offsetUs, requestedPositionUs);
                    releaseState.lastPresentationTime = (releaseState.lastReleaseTime - offsetUs) / 1000L;
                    boolean joining = this.joiningDeadline != -9223372036854775807L && !this.isJoining;
                    if (frameReleaseHelper.shouldRelease(releaseState.lastPresentationTime, releasePositionUs, isLastFrame, joining)) {
                        return 4;
                    }
                    // More than 30 ms late and not the last frame gives code 3 while a joining
                    // deadline is active, and 2 otherwise.
                    if (releaseState.lastPresentationTime < -30000L && !isLastFrame) {
                        return joining ? 3 : 2;
                    }
                    if (releaseState.lastPresentationTime <= 50000L) {
                        return 1;
                    }
                }
                return 5;
            }
            // With no surface, the helper is asked as if joining. If it declines, a started frame
            // less than 30 ms early gets 3, and any other frame is marked dropped and gets 5.
            if (!frameReleaseHelper.shouldRelease(releaseState.lastPresentationTime, releasePositionUs, isLastFrame, true)) {
                if (this.started && releaseState.lastPresentationTime < 30000L) {
                    return 3;
                }
                this.dropped = true;
                return 5;
            }
            return 4;
        }
        return 3;
    }

    /**
     * Returns true and clears the deadline as soon as ready is true and either the state is 3 or a
     * frame was dropped with no usable output. Otherwise it waits only while a deadline is set and
     * not yet reached, and clears the deadline once it passes.
     */
    public final boolean isWaitingForJoin(boolean ready) {
        if (ready && (this.playbackState == 3 || (this.dropped && (!this.hasSurface || !this.releasingAllowed)))) {
            this.joiningDeadline = -9223372036854775807L;
            return true;
        }
        if (this.joiningDeadline == -9223372036854775807L) {
            return false;
        }
        if (this.clock.now() < this.joiningDeadline) {
            return true;
        }
        this.joiningDeadline = -9223372036854775807L;
        return false;
    }

    public final void onEnabled() {
        if (this.playbackState == 0) {
            this.playbackState = 1;
        }
    }

    public final void reset() {
        this.timestampAdjuster.reset();
        this.lastRequestedPositionUs = -9223372036854775807L;
        this.lastReleasePositionUs = -9223372036854775807L;
        // Goes back to at most state 1, so a started state 3 or state 2 must be entered again.
        this.playbackState = Math.min(this.playbackState, 1);
        this.joiningDeadline = -9223372036854775807L;
        this.dropped = false;
    }

    public final void setClock(Clock clock) {
        this.clock = clock;
    }

    public final void setFrameRate(float frameRate) {
        this.timestampAdjuster.setFrameRate(frameRate);
    }

    public final void setJoining(boolean isJoining) {
        this.isJoining = isJoining;
        long timeoutMs = this.joiningTimeoutMs;
        // A timeout of zero or less leaves no deadline, so joining never blocks release.
        this.joiningDeadline = timeoutMs > 0 ? this.clock.now() + timeoutMs : -9223372036854775807L;
    }

    /**
     * Mode 0 sets state 1, mode 1 sets state 0 and mode 2 caps the state at 2. Any other mode goes
     * to Unreachable.fail and returns before the adjuster is reset.
     */
    public final void setMode(int mode) {
        if (mode == 0) {
            this.playbackState = 1;
        } else if (mode != 1) {
            if (mode != 2) {
                Unreachable.fail();
                return;
            } else {
                this.playbackState = Math.min(this.playbackState, 2);
            }
        } else {
            this.playbackState = 0;
        }
        this.timestampAdjuster.reset();
    }

    public final void setOffset(int offset) {
        this.timestampAdjuster.setOffset(offset);
    }

    public final void setPlaybackSpeed(float speed) {
        Assertions.checkArgument(speed > 0.0f);
        if (speed == this.playbackSpeed) {
            return;
        }
        this.playbackSpeed = speed;
        this.timestampAdjuster.setSpeed(speed);
    }

    public final void setSurface(Surface surface) {
        // Any non-null surface counts as present. Changing the surface clears the dropped flag and
        // caps the state at 1.
        this.hasSurface = surface != null;
        this.dropped = false;
        this.timestampAdjuster.setSurface(surface);
        this.playbackState = Math.min(this.playbackState, 1);
    }

    public final boolean setStarted() {
        int previousState = this.playbackState;
        this.playbackState = 3;
        this.startTimeUs = TimeUtil.toMicros(this.clock.now());
        // Returns true only when the state was not already 3. Either way the start time is reset
        // to now.
        return previousState != 3;
    }

    public final void startReleasing() {
        // Marks the controller started and records the start time, which decideReleaseAction uses
        // for earliness and the 100 ms check.
        this.started = true;
        this.startTimeUs = TimeUtil.toMicros(this.clock.now());
        this.timestampAdjuster.start();
    }

    public final void stop() {
        this.started = false;
        this.joiningDeadline = -9223372036854775807L;
        this.timestampAdjuster.stop();
    }
}
