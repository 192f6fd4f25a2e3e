package unnamed;

import android.graphics.Insets;

/** The left inset. */
public final class WindowInsetsLeft {

    private WindowInsetsLeft() {
    }

    public static int getLeft(Insets insets) {
        return insets.left;
    }
}
