/*
 * Describes one media device by type code, id, name, volume and mute flag, with enums that decode
 * native change kinds and causes by ordinal.
 */
package com.vc.jnilib.data;

public class DeviceConfig
{

    public static final int MICROPHONE = 0;
    public static final int SPEAKER    = 1;
    public static final int CAMERA     = 2;
    public static final int DESKTOP    = 3;
    public static final int UNKNOWN    = -1;

    public int type;
    public String id;
    public String name;
    public int volume;
    public boolean mute;

    DeviceConfig(int type, String id, String name, int volume, boolean mute)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.volume = volume;
        this.mute = mute;
    }

    /**
     * The default device has type UNKNOWN, volume 0, is unmuted, and has a null id and name.
     */
    DeviceConfig()
    {
        this.type = UNKNOWN;
        this.volume = 0;
        this.mute = false;
    }    

    public static enum DeviceChangeType
    {
        NONE,
        VOLUME,
        MUTE;

        private static final DeviceChangeType[] cache = values();

        public static DeviceChangeType FromInt(int index)
        {
            // Out-of-range codes fall back to NONE; for example, 1 gives VOLUME and 7 gives NONE.
            return  (index < 0 || index >= cache.length) ? NONE : cache[index];
        }
    }

    public static enum DeviceChangingCause
    {
        UNKNOWN,
        START,
        USER,
        AUTO,
        MODERATOR,
        SERVER;

        private static final DeviceChangingCause[] cache = values();

        public static DeviceChangingCause FromInt(int index)
        {
            // Uses the same ordinal lookup: 4 gives MODERATOR, and values below 0 or above 5 give
            // UNKNOWN.
            return  (index < 0 || index >= cache.length) ? UNKNOWN : cache[index];
        }
    }
}
