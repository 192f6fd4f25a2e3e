/*
 * Declares a listener for audio playback events, with no-op defaults. The events cover
 * skip-silence changes, sink errors, underruns, session ids, decoder lifecycle, input format
 * changes and position advancing. A nested EventDispatcher delivers these events through an
 * android Handler. A producer calls a notify method on any thread; when a handler is set, that
 * method posts a task, and the matching dispatch method later calls the listener on the handler's
 * thread. The decoder-reuse path also takes an empty lock on the counters object on both threads.
 */
package unnamed;

import android.os.Handler;

/**
 * Every callback has an empty default, so an implementer overrides only the events it needs and
 * ignores the rest.
 */
public interface PlaybackEventListener {
    default void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    default void onAudioSinkError(Exception error) {
    }

    default void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedMs) {
    }

    default void onAudioPlayerEvent(androidx.media3.exoplayer.b event) {
    }

    default void onAudioSessionIdChanged(int sessionId) {
    }

    default void onDecoderDisabled(DecoderInfo info) {
    }

    default void onDecoderEnabled(DecoderInfo info) {
    }

    default void onDecoderError(Exception error) {
    }

    default void onDecoderInitialized(String decoderName, long initializedTimestampMs, long durationMs) {
    }

    default void onDecoderCreated(String decoderName) {
    }

    default void onDecoderInputChanged(DecoderCounterSet counters) {
    }

    default void onDecoderReuse(DecoderCounterSet counters) {
    }

    default void onInputFormatChanged(AudioFormatConfig format, ReuseEvaluation evaluation) {
    }

    default void onPositionAdvancing(long playoutStartSystemTimeMs) {
    }

    /**
     * Carries events from the producing thread to the handler's thread. Each notify method posts
     * work to the handler, and the matching static dispatch method calls the listener. Tasks
     * posted to one handler run in the order they were posted.
     */
    final class EventDispatcher {
        /**
         * Must be non-null whenever the handler is non-null, since every dispatch method calls it
         * without a check.
         */
        private final PlaybackEventListener listener;
        /**
         * When null, every notify method does nothing and no event reaches the listener.
         */
        private final Handler handler;

        public EventDispatcher(Handler eventHandler, PlaybackEventListener eventListener) {
            this.handler = eventHandler;
            this.listener = eventListener;
        }

        public final void notifySkipSilenceEnabledChanged(boolean enabled) {
            if (this.handler != null) {
                // The lambda captures enabled at posting time, so the listener sees the value as
                // of this call even if the state changes before the task runs.
                this.handler.post(() -> dispatchSkipSilenceEnabledChanged(this, enabled));
            }
        }

        public static void dispatchSkipSilenceEnabledChanged(EventDispatcher dispatcher, boolean enabled) {
            // the read only triggers the class initialization
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onSkipSilenceEnabledChanged(enabled);
        }

        public final void notifyUnderrun(int bufferSize, long bufferSizeMs, long elapsedMs) {
            if (this.handler != null) {
                // The buffer size and both durations are copied into the task now, not read again
                // when it runs.
                this.handler.post(() -> dispatchUnderrun(this, bufferSize, bufferSizeMs, elapsedMs));
            }
        }

        public static void dispatchUnderrun(EventDispatcher dispatcher, int bufferSize, long bufferSizeMs, long elapsedMs) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedMs);
        }

        public final void notifyAudioSinkError(Exception error) {
            if (this.handler != null) {
                this.handler.post(() -> dispatchAudioSinkError(this, error));
            }
        }

        public static void dispatchAudioSinkError(EventDispatcher dispatcher, Exception error) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onAudioSinkError(error);
        }

        public final void notifyAudioPlayerEvent(androidx.media3.exoplayer.b event) {
            if (this.handler != null) {
                // Posts a PlayerEventTask built with type 0, this dispatcher and the event, in
                // place of a lambda.
                this.handler.post(new PlayerEventTask(0, this, event));
            }
        }

        public static void dispatchAudioPlayerEvent(EventDispatcher dispatcher, androidx.media3.exoplayer.b event) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onAudioPlayerEvent(event);
        }

        public final void notifyAudioSessionIdChanged(int sessionId) {
            if (this.handler != null) {
                this.handler.post(() -> dispatchAudioSessionIdChanged(this, sessionId));
            }
        }

        public static void dispatchAudioSessionIdChanged(EventDispatcher dispatcher, int sessionId) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onAudioSessionIdChanged(sessionId);
        }

        public final void notifyDecoderError(Exception error) {
            if (this.handler != null) {
                // Same pattern with an ErrorEventTask carrying the exception.
                this.handler.post(new ErrorEventTask(0, this, error));
            }
        }

        public static void dispatchDecoderError(EventDispatcher dispatcher, Exception error) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderError(error);
        }

        public final void notifyDecoderDisabled(DecoderInfo info) {
            if (this.handler != null) {
                // Posts a DecoderInfoTask holding this dispatcher and the info object.
                this.handler.post(new DecoderInfoTask(0, this, info));
            }
        }

        public static void dispatchDecoderDisabled(EventDispatcher dispatcher, DecoderInfo info) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderDisabled(info);
        }

        public final void notifyDecoderEnabled(DecoderInfo info) {
            if (this.handler != null) {
                this.handler.post(() -> dispatchDecoderEnabled(this, info));
            }
        }

        public static void dispatchDecoderEnabled(EventDispatcher dispatcher, DecoderInfo info) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderEnabled(info);
        }

        public final void notifyDecoderInitialized(String decoderName, long initializedTimestampMs, long durationMs) {
            if (this.handler != null) {
                // The decoder name and both timestamps are captured here, so a later call cannot
                // change what this task delivers.
                this.handler.post(() -> dispatchDecoderInitialized(this, decoderName, initializedTimestampMs, durationMs));
            }
        }

        public static void dispatchDecoderInitialized(EventDispatcher dispatcher, String decoderName, long initializedTimestampMs, long durationMs) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderInitialized(decoderName, initializedTimestampMs, durationMs);
        }

        public final void notifyDecoderCreated(String decoderName) {
            if (this.handler != null) {
                // Posts a NameTask with the decoder name.
                this.handler.post(new NameTask(0, this, decoderName));
            }
        }

        public static void dispatchDecoderCreated(EventDispatcher dispatcher, String decoderName) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderCreated(decoderName);
        }

        public final void notifyAudioDecoderReuse(DecoderCounterSet counters) {
            // empty block syncs with writers of the counters
            synchronized (counters) {
            }
            if (this.handler != null) {
                this.handler.post(() -> dispatchDecoderReuse(this, counters));
            }
        }

        public static void dispatchDecoderReuse(EventDispatcher dispatcher, DecoderCounterSet counters) {
            // Taking the same lock again on the handler thread orders the listener's reads after
            // any counter writes made under that lock before this point. The empty body matters
            // only for that ordering.
            synchronized (counters) {
            }
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderReuse(counters);
        }

        public final void notifyAudioDecoderInputChanged(DecoderCounterSet decoderCounters) {
            if (this.handler != null) {
                // Unlike the reuse path, no lock is taken on the counters before posting or before
                // dispatch.
                this.handler.post(new CountersTask(0, this, decoderCounters));
            }
        }

        public static void dispatchDecoderInputChanged(EventDispatcher dispatcher, DecoderCounterSet decoderCounters) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onDecoderInputChanged(decoderCounters);
        }

        public final void notifyInputFormatChanged(AudioFormatConfig format, ReuseEvaluation decoderReuseEvaluation) {
            if (this.handler != null) {
                this.handler.post(() -> dispatchInputFormatChanged(this, format, decoderReuseEvaluation));
            }
        }

        public static void dispatchInputFormatChanged(EventDispatcher dispatcher, AudioFormatConfig format, ReuseEvaluation decoderReuseEvaluation) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onInputFormatChanged(format, decoderReuseEvaluation);
        }

        public final void notifyPositionAdvancing(long playoutStartSystemTimeMs) {
            if (this.handler != null) {
                // The start time is captured as a value, so the listener receives exactly what the
                // producer passed.
                this.handler.post(() -> dispatchPositionAdvancing(this, playoutStartSystemTimeMs));
            }
        }

        public static void dispatchPositionAdvancing(EventDispatcher dispatcher, long playoutStartSystemTimeMs) {
            String deviceTag = PlatformInfo.deviceTag;
            dispatcher.listener.onPositionAdvancing(playoutStartSystemTimeMs);
        }
    }
}
