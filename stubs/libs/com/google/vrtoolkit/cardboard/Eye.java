package com.google.vrtoolkit.cardboard;

/**
 * Stand-in for the Cardboard SDK's Eye (com.google.vrtoolkit.cardboard is not served; VR rendering
 * is a plain stand-in): which eye a stereo frame half is drawn for.
 */
public class Eye {
    private final int type;

    public Eye(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static class Type {
        public static final int MONOCULAR = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }
}
