/*
 * ValueSource that calls PlaybackSessions.provide with the stored PlaybackService on every get, so
 * each call may produce a new value.
 */
package unnamed;

import com.prilavel.service.PlaybackService;

public final class PlaybackServiceProvider implements ValueSource {
	public PlaybackServiceProvider(PlaybackService playbackService) {
        this.playbackService = playbackService;
    }

	@Override
	public final Object get() {
        return PlaybackSessions.provide(playbackService);
    }

	public final PlaybackService playbackService;
}
