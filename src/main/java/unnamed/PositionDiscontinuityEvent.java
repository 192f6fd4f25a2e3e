/*
 * Notifier that replays one position discontinuity to a listener. It first calls the reason-only
 * callback, then the one that also takes the old and new position info.
 */
package unnamed;

public final class PositionDiscontinuityEvent implements ValueListener.Notifier {
    @Override
    public final void invoke(Object obj) {
        PlaybackPlayer.RepeatModeCallback repeatmodecallback = (PlaybackPlayer.RepeatModeCallback) obj;
        repeatmodecallback.onPositionDiscontinuity(reason);
        repeatmodecallback.onPositionDiscontinuity(oldPositionInfo, newPositionInfo, reason);
    }

    public final PlaybackPlayer.PositionInfo newPositionInfo;

    public final PlaybackPlayer.PositionInfo oldPositionInfo;

    public final int reason;

    /**
     * The first info is the old position, the second the new one, and the int is the reason.
     */
    public PositionDiscontinuityEvent(PlaybackPlayer.PositionInfo d1, PlaybackPlayer.PositionInfo d2, int i) {
        reason = i;
        oldPositionInfo = d1;
        newPositionInfo = d2;
    }
}
