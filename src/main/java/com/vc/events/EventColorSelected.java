/*
 * Carries a selected int color and a saved flag.
 */
package com.vc.events;

public class EventColorSelected {
    private final int color;
    private boolean isSaved;

    /**
     * isSaved stays false with this constructor; use the two-argument form to mark the color
     * saved.
     */
    public EventColorSelected(int color) {
        this.color = color;
    }

    public EventColorSelected(int color, boolean isSaved) {
        this.color = color;
        this.isSaved = isSaved;
    }

    public int getColor() {
        return color;
    }

    public boolean isSaved() {
        return isSaved;
    }
}
