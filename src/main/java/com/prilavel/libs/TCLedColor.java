/*
 * Holds packed integer color constants, grouped as base and advanced colors, for code that sets
 * LED colors; the class has no behavior of its own.
 */
package com.prilavel.libs;

@SuppressWarnings("unused")
public class TCLedColor {
    //Base Color
    public static final int LED_BLUE = 0xFF0000FF;
    public static final int LED_GREEN = 0xFF00FF00;
    public static final int LED_RED = 0xFFFF0000;

    public static final int LED_YELLOW = 0xFFFFFF00;
    public static final int LED_WHITE = 0xFFFFFFFF;

    //Advanced Color
    public static final int LED_ORANGE = 0xFFA500;
    public static final int LED_GOLD = 0xFFD700;
    public static final int LED_PURPLE = 0x800080;
}
