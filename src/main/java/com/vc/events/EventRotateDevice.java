/*
 * Event holding an int angel that is set once and read through getAngel.
 */
package com.vc.events;

public class EventRotateDevice {
    private int angel;

    public EventRotateDevice(int angel) {
        this.angel = angel;
    }

    public int getAngel() {
        return angel;
    }
}
