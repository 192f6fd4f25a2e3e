package com.google.vrtoolkit.cardboard;

/**
 * Stand-in for the Cardboard SDK's Viewport (com.google.vrtoolkit.cardboard is not served; VR
 * rendering is a plain stand-in): the rectangle of the surface a frame covers.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;
}
