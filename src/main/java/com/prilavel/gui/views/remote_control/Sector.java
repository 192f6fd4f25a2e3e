package com.prilavel.gui.views.remote_control;

/**
 * The parts of a remote control: the four directions, the centre that resets the camera, and
 * none.
 */
public enum Sector {
    TOP, BOTTOM, LEFT, RIGHT, RESET, UNKNOWN
}
