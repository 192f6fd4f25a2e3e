/*
 * Contract for handing out DRM sessions per media period and format, with NO_DRM as the built-in
 * manager that supports no DRM. Preacquire, prepare and release default to doing nothing, so an
 * implementation only has to supply acquireSession, getCryptoType and setPlayer.
 */
package unnamed;

import android.os.Looper;

public interface DrmSessionManager {
    public static final DrmSessionManager NO_DRM = new DrmSessionManager() {
        @Override
        public final DrmSession acquireSession(MediaPeriodId mediaPeriodId, AudioFormatConfig audioFormatConfig) {
            // Formats without drmData need no session and get null; formats with drmData get a
            // session that is already in an error state with code 6001.
            if (audioFormatConfig.drmData == null) {
                return null;
            }
            return new ErrorDrmSession(new DrmSession.DrmSessionError(new DrmSessionInfo(), 6001));
        }

        @Override
        public final void setPlayer(Looper looper, PlayerId playerId) {
        }

        @Override
        public final int getCryptoType(AudioFormatConfig audioFormatConfig) {
            // 1 marks formats that carry DRM data and 0 marks formats that don't.
            return audioFormatConfig.drmData != null ? 1 : 0;
        }
    };

    default SessionReference preacquireSession(MediaPeriodId mediaPeriodId, AudioFormatConfig audioFormatConfig) {
        return SessionReference.NO_OP_REFERENCE;
    }

    default void prepare() {
    }

    default void release() {
    }

    public interface SessionReference {
        public static final ErrorReporting NO_OP_REFERENCE = new ErrorReporting();

        void release();
    }

    DrmSession acquireSession(MediaPeriodId mediaPeriodId, AudioFormatConfig audioFormatConfig);

    int getCryptoType(AudioFormatConfig audioFormatConfig);

    void setPlayer(Looper looper, PlayerId playerId);
}
