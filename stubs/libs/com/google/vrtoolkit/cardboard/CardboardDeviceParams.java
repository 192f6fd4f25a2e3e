package com.google.vrtoolkit.cardboard;

/**
 * Stand-in for the Cardboard SDK's CardboardDeviceParams (com.google.vrtoolkit.cardboard is not
 * served; VR rendering is a plain stand-in): the viewer model, here a generic one.
 */
public class CardboardDeviceParams {
    @Override
    public String toString() {
        return "CardboardDeviceParams{vendor=generic, model=stereo split screen}";
    }
}
