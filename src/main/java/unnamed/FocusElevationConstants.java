package unnamed;

/**
 * Elevation of a focused control on the TV screens (the value they raise a focused button to).
 */
public final class FocusElevationConstants {
    public static final int FOCUSED_ELEVATION = 20;

    private FocusElevationConstants() {
    }
}
