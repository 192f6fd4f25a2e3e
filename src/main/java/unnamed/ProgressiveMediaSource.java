/*
 * Media source that exposes a single period, loaded progressively from one media item's URI.
 * Factory fixes the data source, extractor and error-policy settings and picks a DRM session
 * manager for each item. The source creates one ProgressiveMediaPeriod per createPeriod call, each
 * with a new DataSource. onTimelineChanged keeps the duration, seekable and dynamic state and
 * republishes a SinglePeriodTimeline. prepareSourceInternal ties the DRM manager to the calling
 * thread's Looper and publishes the first timeline.
 */
package unnamed;

import android.os.Looper;

import java.util.Objects;

/** Provides one period that loads data from a {@link MediaItem}. */
public final class ProgressiveMediaSource extends BaseMediaSource {

  /**
   * Factory for creating {@link ProgressiveMediaSource}s from a {@link DataSource.Factory} and an
   * {@link ExtractorsFactory}.
   */
  public static final class Factory implements MediaSource.Factory {

    private final DataSource.Factory dataSourceFactory;
    private DefaultDrmSessionManagerProvider drmProvider;
    private DefaultLoadErrorHandlingPolicy loadErrorPolicy;
    private ExtractorsAdapterFactory extractorsFactory;
    /**
     * Set to 1048576 bytes (1024 × 1024) in the constructor and handed to each source as its
     * continue-loading byte count.
     */
    private int bufferSizeBytes;
    /**
     * Stays null unless setDrmSessionManagerProvider is called; it is passed to periods as their
     * keyFactory.
     */
    private PeriodResourceSupplier drmSessionManagerProvider;

    public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
      this.extractorsFactory = new ExtractorsAdapterFactory(extractorsFactory);
      drmProvider = new DefaultDrmSessionManagerProvider();
      loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
      this.dataSourceFactory = dataSourceFactory;
      bufferSizeBytes = 1048576;
    }

    @Override
    public final ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
      // An item without localConfiguration is rejected here with NullPointerException.
      Objects.requireNonNull(mediaItem.localConfiguration);

      DrmSessionManager drmSessionManager = drmProvider.get(mediaItem);
      return new ProgressiveMediaSource(
          mediaItem,
          dataSourceFactory,
          extractorsFactory,
          drmSessionManager,
          loadErrorPolicy,
          bufferSizeBytes,
          drmSessionManagerProvider);
    }

    final void setDrmSessionManagerProvider(PeriodResourceSupplier drmSessionManagerProvider) {
      this.drmSessionManagerProvider = drmSessionManagerProvider;
    }
  }

  private MediaItem mediaItem;

  private boolean isFirstTimeline;
  private long sourceDurationUs;
  private boolean isDynamic;
  private boolean isSeekable;

  private final DataSource.Factory dataSourceFactory;
  private TransferListener transferListener;
  private final DrmSessionManager drmSessionManager;
  private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
  private final int continueLoadingBytes;
  private final ProgressiveMediaExtractor.Factory eventDispatcher;
  private final PeriodResourceSupplier keyFactory;
  private boolean hasPendingUpdate;

  ProgressiveMediaSource(
      MediaItem mediaItem,
      DataSource.Factory dataSourceFactory,
      ExtractorsAdapterFactory extractorsFactory,
      DrmSessionManager drmSessionManager,
      DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy,
      int continueLoadingBytes,
      PeriodResourceSupplier keyFactory) {
    this.mediaItem = mediaItem;
    this.dataSourceFactory = dataSourceFactory;
    this.eventDispatcher = extractorsFactory;
    this.drmSessionManager = drmSessionManager;
    this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    this.continueLoadingBytes = continueLoadingBytes;
    this.keyFactory = keyFactory;
    isFirstTimeline = true;
    // -9223372036854775807L, which is Long.MIN_VALUE + 1, marks an unknown duration;
    // onTimelineChanged keeps the stored value when it receives this value.
    sourceDurationUs = -9223372036854775807L;
  }

  @Override
  public final synchronized MediaItem getMediaItem() {
    return mediaItem;
  }

  @Override
  public final synchronized void setMediaItem(MediaItem mediaItem) {
    this.mediaItem = mediaItem;
  }

  @Override
  public final boolean canUpdateMediaItem(MediaItem mediaItem) {
    MediaItem.LocalConfiguration existingConfiguration =
        Objects.requireNonNull(getMediaItem().localConfiguration);
    MediaItem.LocalConfiguration newConfiguration = mediaItem.localConfiguration;
    return newConfiguration != null
        && newConfiguration.uri.equals(existingConfiguration.uri)
        && newConfiguration.imageDurationMs == existingConfiguration.imageDurationMs
        && Objects.equals(newConfiguration.customCacheKey, existingConfiguration.customCacheKey);
  }

  @Override
  protected final void prepareSourceInternal(TransferListener mediaTransferListener) {
    transferListener = mediaTransferListener;
    // Needs a Looper on the calling thread; without one, requireNonNull throws.
    drmSessionManager.setPlayer(Objects.requireNonNull(Looper.myLooper()), getPlayerId());
    drmSessionManager.prepare();
    // Publishes the initial timeline with an unknown duration, wrapped as a placeholder because
    // isFirstTimeline is still true.
    refreshSourceInfo();
  }

  @Override
  public final void maybeThrowSourceInfoRefreshError() {
    // Do nothing.
  }

  @Override
  public final MediaPeriod createPeriod(
      MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
    // Each period gets its own DataSource, registered with the transfer listener when preparation
    // supplied one.
    DataSource dataSource = dataSourceFactory.createDataSource();
    if (transferListener != null) {
      dataSource.addTransferListener(transferListener);
    }
    MediaItem.LocalConfiguration localConfiguration =
        Objects.requireNonNull(getMediaItem().localConfiguration);
    getPlayerId();
    // The eventDispatcher field holds the ExtractorsAdapterFactory given to the constructor; its
    // extractorsFactory is unwrapped for the period's adapter.
    BundledExtractorsAdapter extractorsAdapter =
        new BundledExtractorsAdapter(
            (ExtractorsFactory) ((ExtractorsAdapterFactory) eventDispatcher).extractorsFactory);
    DrmSessionEventListener.EventDispatcher drmEventDispatcher = createDrmEventDispatcher(id);
    MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher = createEventDispatcher(id);

    // This source is passed to the period, and imageDurationMs is converted to microseconds, so
    // 5000 ms becomes 5000000 us.
    return new ProgressiveMediaPeriod(
        localConfiguration.uri,
        dataSource,
        extractorsAdapter,
        drmSessionManager,
        drmEventDispatcher,
        loadErrorHandlingPolicy,
        mediaSourceEventDispatcher,
        this,
        allocator,
        localConfiguration.customCacheKey,
        continueLoadingBytes,
        keyFactory,
        Util.msToUs(localConfiguration.imageDurationMs),
        null);
  }

  @Override
  public final void releasePeriod(MediaPeriod mediaPeriod) {
    ((ProgressiveMediaPeriod) mediaPeriod).release();
  }

  @Override
  protected final void releaseSourceInternal() {
    drmSessionManager.release();
  }

  /**
   * Example: after a duration of 10000000 us has been published, a call with the unknown value
   * -9223372036854775807 reuses 10000000. If the dynamic and seekable values also match the stored
   * ones, nothing is republished.
   */
  public final void onTimelineChanged(
      long newSourceDurationUs, SeekMap seekMap, boolean isDynamic) {
    // If we already have the duration from a previous source info refresh, use it.
    newSourceDurationUs = newSourceDurationUs == -9223372036854775807L ? sourceDurationUs : newSourceDurationUs;
    // While an update is pending, a call whose seekMap.c() is true returns before any state
    // changes.
    if (hasPendingUpdate && seekMap.c()) {
      return;
    }
    // Must follow the check above, which reads the flag left by the previous call.
    hasPendingUpdate = !seekMap.c();
    boolean seekable = seekMap.isSeekable();

    if (!isFirstTimeline && newSourceDurationUs == sourceDurationUs && this.isDynamic == isDynamic && isSeekable == seekable) {
      return;
    }
    sourceDurationUs = newSourceDurationUs;
    this.isDynamic = isDynamic;
    isSeekable = seekable;

    // Cleared before refreshing, so this timeline and later ones are not wrapped as placeholders.
    isFirstTimeline = false;
    refreshSourceInfo();
  }

  // Internal methods.

  private void refreshSourceInfo() {
    Timeline timeline =
        new SinglePeriodTimeline(
            sourceDurationUs,
            isSeekable,
            isDynamic,
            getMediaItem());
    // Only timelines published before onTimelineChanged first gets past its checks are wrapped,
    // which marks their periods and windows as placeholders.
    refreshSourceInfo(isFirstTimeline ? new SeekableForwardingTimeline(timeline) : timeline);
  }
}
