package unnamed;

import android.graphics.Insets;

/** The right inset. */
public final class WindowInsetsRight {

    private WindowInsetsRight() {
    }

    public static int getRight(Insets insets) {
        return insets.right;
    }
}
