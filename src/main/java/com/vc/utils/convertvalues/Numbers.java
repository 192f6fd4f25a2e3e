package com.vc.utils.convertvalues;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Number helpers. The engine's audio buffers start with their data length as a little-endian int,
 * so byteArrayToInt reads the first four bytes lowest first; intToByteArray gives an int's bytes
 * highest first.
 */
public final class Numbers {

    private Numbers() {
    }

    /** A random number from min to max, both included. */
    public static int generateRandom(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    public static int byteArrayToInt(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
