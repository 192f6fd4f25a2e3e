/*
 * Frame-rendered listener whose callback does nothing with the times, codec or format it receives.
 */
package unnamed;

import android.media.MediaFormat;

public final class NoOpFrameListener implements FrameRenderedListener {
  @Override
  public final void onFrameRendered(long presentationTime, long releaseTime, CodecHandle handle, MediaFormat format) {
  }
}
