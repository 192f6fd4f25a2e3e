/*
 * Names capability bit masks and converts a packed int mask into a BitSet, which can then be
 * queried per flag. getBitSet indexes the BitSet by each flag's mask value, not by bit position.
 * checkCMRFlag reads those indices back and ANDs each one with the queried mask.
 */
package com.vc.jnilib;

import java.util.BitSet;

public enum CMRFlags {

    /**
     * Statics data
     */
    NONE(0x0), //0000 0000 0000 0000
    CHAT_SEND(0x1), //0000 0000 0000 0001
    CHAT_RECV(0x2), //0000 0000 0000 0010
    SS_SEND(0x4), //0000 0000 0000 0100
    SS_RECV(0x8), //0000 0000 0000 1000
    WB_SEND(0x10), //0000 0000 0001 0000
    WB_RECV(0x20), //0000 0000 0010 0000
    FT_SEND(0x40), //0000 0000 0100 0000
    FT_RECV(0x80), //0000 0000 1000 0000
    DS_ALLOWED(0x100), //0000 0001 0000 0000
    REC_ALLOWED(0x200), //0000 0010 0000 0000

    /**
     * Dynamic data
     */
    AUDIO_SEND(0x400), //0000 0100 0000 0000
    AUDIO_RCV(0x800), //0000 1000 0000 0000
    VIDEO_SEND(0x1000), //0001 0000 0000 0000
    VIDEO_RCV(0x2000), //0010 0000 0000 0000

    ALL(-1), //all bits set
    ;

    private int value;

    private CMRFlags(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Checks whether the requested flag is present in the set.
     */
    public static boolean checkCMRFlag(BitSet set, CMRFlags flag) {
        // A null set or null flag counts as absent.
        if (set == null || flag == null)
            return false;

        int[] flags = set.stream().toArray();
        boolean res = false;
        for (int f : flags) {
            // Example: getBitSet(0x5) holds indices 1 and 4. For SS_SEND, 1&4 is 0 but 4&4 is
            // nonzero, so the result is true. ALL matches any set index; NONE never matches.
            res = (f & flag.toInt()) != 0x0;
            if (res)
                break;
        }
        return res;
    }

    public static BitSet getBitSet(int value) {
        BitSet set = new BitSet();
        for (CMRFlags flag : CMRFlags.values()) {
            int i = flag.toInt();
            // ALL's -1 is skipped because BitSet.set throws IndexOutOfBoundsException on a
            // negative index. NONE's 0 is stored as false.
            if (i < 0)
                continue;

            set.set(i, (value & i) != 0x0);
        }
        return set;
    }

}
