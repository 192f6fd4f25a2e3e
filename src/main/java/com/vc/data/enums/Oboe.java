package com.vc.data.enums;

/**
 * Values of the Oboe audio library that the native audio reports and takes: the audio API, the
 * stream direction, the stream state and the result codes.
 */
public class Oboe {
    /**
     * The audio API; the code is the ordinal.
     */
    public enum Api {
        Unspecified,
        OpenSLES,
        AAudio;

        /**
         * An unknown code gives Unspecified.
         */
        public static Api FromInt(int value) {
            Api[] apis = values();
            return value >= 0 && value < apis.length ? apis[value] : Unspecified;
        }
    }

    public enum Direction {
        Output,
        Input
    }

    /**
     * Stream states; the code is the ordinal.
     */
    public enum State {
        Uninitialized,
        Unknown,
        Open,
        Starting,
        Started,
        Pausing,
        Paused,
        Flushing,
        Flushed,
        Stopping,
        Stopped,
        Closing,
        Closed,
        Disconnected;

        public static State FromInt(int value) {
            State[] states = values();
            return value >= 0 && value < states.length ? states[value] : Unknown;
        }
    }

    public enum Result {
        OK(0),
        ErrorBase(-900),
        ErrorDisconnected(-899),
        ErrorIllegalArgument(-898),
        ErrorInternal(-896),
        ErrorInvalidState(-895),
        ErrorInvalidHandle(-892),
        ErrorUnimplemented(-890),
        ErrorUnavailable(-889),
        ErrorNoFreeHandles(-888),
        ErrorNoMemory(-887),
        ErrorNull(-886),
        ErrorTimeout(-885),
        ErrorWouldBlock(-884),
        ErrorInvalidFormat(-883),
        ErrorOutOfRange(-882),
        ErrorNoService(-881),
        ErrorInvalidRate(-880),
        ErrorClosed(-869);

        private final int value;

        Result(int value) {
            this.value = value;
        }

        /**
         * An unknown code gives ErrorInternal.
         */
        public static Result FromInt(int value) {
            for (Result result : values()) {
                if (result.value == value) {
                    return result;
                }
            }
            return ErrorInternal;
        }

        public int toInt() {
            return value;
        }
    }
}
