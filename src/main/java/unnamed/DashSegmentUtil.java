/*
 * Splits a subtitle's cue timeline into windows and passes each window, as a cue list with a start
 * time and duration, to a consumer. When a start time is set, the output begins at that time and
 * carries on through the later event times. If outputAllCues is set, the earlier segments follow,
 * and a last window covers the part before the start time.
 */
package unnamed;

import java.util.List;

public final class DashSegmentUtil {
  public static void emitSegments(
      Subtitle representationIndex, SubtitleParser.OutputOptions loadEventInfo, Consumer2<ChunkWindow> consumer) {
    int loadEventSegmentNum = 0;
    if (loadEventInfo.startTimeUs != -9223372036854775807L) {
      // When no later event exists (-1), the search resumes at the event count, so the partial
      // window and the main loop both emit nothing. If the previous event time equals the start
      // exactly, the start index steps back onto that event.
      loadEventSegmentNum = representationIndex.getNextEventTimeIndex(loadEventInfo.startTimeUs);
      if (loadEventSegmentNum == -1) {
        loadEventSegmentNum = representationIndex.getEventTimeCount();
      }
      if (loadEventSegmentNum > 0 && representationIndex.getEventTime(loadEventSegmentNum - 1) == loadEventInfo.startTimeUs) {
        loadEventSegmentNum = loadEventSegmentNum - 1;
      }
    }

    boolean emittedLoadEvent = false;
    if (loadEventInfo.startTimeUs != -9223372036854775807L && loadEventSegmentNum < representationIndex.getEventTimeCount()) {
      List<Cue> list = representationIndex.getCues(loadEventInfo.startTimeUs);
      long end = representationIndex.getEventTime(loadEventSegmentNum);
      // Suppose the event times are 0, 10 and 20, the start is 15 and the index resolves to 2. The
      // first window is then 15 to 20, with duration 5.
      if (!list.isEmpty() && loadEventInfo.startTimeUs < end) {
        emittedLoadEvent = true;
        consumer.accept(new ChunkWindow(list, loadEventInfo.startTimeUs, end - loadEventInfo.startTimeUs));
      }
    }

    for (int i = loadEventSegmentNum; i < representationIndex.getEventTimeCount(); i++) {
      emitSegment(representationIndex, i, consumer);
    }

    if (loadEventInfo.outputAllCues) {
      // In the same example, i is 1, so segment 0 is emitted and then the trailing window runs
      // from event time 10 for 15 - 10 = 5.
      int i = emittedLoadEvent ? loadEventSegmentNum - 1 : loadEventSegmentNum;
      for (int j = 0; j < i; j++) {
        emitSegment(representationIndex, j, consumer);
      }

      if (emittedLoadEvent) {
        List<Cue> list = representationIndex.getCues(loadEventInfo.startTimeUs);
        long end = representationIndex.getEventTime(i);
        consumer.accept(new ChunkWindow(list, end, loadEventInfo.startTimeUs - end));
      }
    }
  }

  /**
   * Emits one segment, from its event time up to the next event time. It emits nothing when there
   * are no cues at that time or when the duration is zero or negative.
   */
  private static void emitSegment(Subtitle index, int segmentNum, Consumer2<ChunkWindow> consumer) {
    long time = index.getEventTime(segmentNum);
    List<Cue> list = index.getCues(time);
    if (list.isEmpty()) {
      return;
    }

    if (segmentNum == index.getEventTimeCount() - 1) {
      StateChecks.fail();
    } else {
      long duration = index.getEventTime(segmentNum + 1) - index.getEventTime(segmentNum);
      if (duration > 0) {
        consumer.accept(new ChunkWindow(list, time, duration));
      }
    }
  }
}
