package com.google.vrtoolkit.cardboard;

/**
 * Stand-in for the Cardboard SDK's HeadTransform (com.google.vrtoolkit.cardboard is not served; VR
 * rendering is a plain stand-in): the head pose of a frame, here always looking straight ahead.
 */
public class HeadTransform {
}
