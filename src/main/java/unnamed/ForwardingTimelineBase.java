/*
 * Composite source over exactly one child source, passing its media entry, single-window flag and
 * initial timeline straight through. When the connection is set up, it prepares the child. Each
 * child timeline update goes to onTimelineChanged for subclasses. Positions and window indexes
 * come back unchanged, and period ids go through transformPeriod, which returns them as is by
 * default.
 */
package unnamed;

public abstract class ForwardingTimelineBase extends CompositeSource {
    protected final WrappedSource timeline;

    protected ForwardingTimelineBase(WrappedSource timeline) {
        this.timeline = timeline;
    }

    @Override
    public final MediaEntry getMediaEntry() {
        return this.timeline.getMediaEntry();
    }

    @Override
    public void updateMediaEntry(MediaEntry mediaItem) {
        this.timeline.updateMediaEntry(mediaItem);
    }

    @Override
    public final boolean isSingleWindow() {
        return this.timeline.isSingleWindow();
    }

    @Override
    public final TimelineData getInitialTimeline() {
        return this.timeline.getInitialTimeline();
    }

    @Override
    protected final void onConnectionInitialized(TransferObserver mediaSourceListInfo) {
        super.onConnectionInitialized(mediaSourceListInfo);
        // Parent initialization runs first, and only then is the child prepared through
        // onSourceTimelineRefreshed, which subclasses may override.
        this.onSourceTimelineRefreshed();
    }

    protected abstract void onTimelineChanged(TimelineData childTimeline);

    @Override
    protected final WrappedSource.PeriodId transformPeriodWithUid(Object uid, WrappedSource.PeriodId periodId) {
        return this.transformPeriod(periodId);
    }

    @Override
    protected final long transformPositionUs(long positionUs, Object periodUid) {
        return positionUs;
    }

    @Override
    protected final int transformWindowIndex(int windowIndex, Object periodUid) {
        return windowIndex;
    }

    @Override
    protected final void transformWindow(Object uid, BaseSource source, TimelineData childTimeline) {
        // The uid and source are dropped; only the child's timeline reaches the subclass.
        this.onTimelineChanged(childTimeline);
    }

    protected WrappedSource.PeriodId transformPeriod(WrappedSource.PeriodId periodId) {
        return periodId;
    }

    protected final void refreshTimelineFromSource() {
        this.prepareChildSource(null, this.timeline);
    }

    protected void onSourceTimelineRefreshed() {
        this.refreshTimelineFromSource();
    }
}
