package unnamed;

/** A forwarding timeline that marks its periods and windows as placeholders. */
final class SeekableForwardingTimeline extends ForwardingTimeline {

  /**
   * Creates forwarding timeline for the given {@link Timeline}.
   *
   * @param timeline The timeline of a progressively loaded source.
   */
  public SeekableForwardingTimeline(Timeline timeline) {
    super(timeline);
  }

  @Override
  public final Timeline.Period getPeriod(
      int periodIndex, Timeline.Period period, boolean setIds) {
    super.getPeriod(periodIndex, period, setIds);
    period.isPlaceholder = true;
    return period;
  }

  @Override
  public final Timeline.Window getWindow(
      int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
    super.getWindow(windowIndex, window, defaultPositionProjectionUs);
    window.isPlaceholder = true;
    return window;
  }
}
