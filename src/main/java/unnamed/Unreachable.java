package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** The error of a branch that no value reaches: fail throws it; b throws a runtime error with its cause. */
public class Unreachable extends NoWhenBranchMatchedException {

    public Unreachable() {
        super();
    }

    public static <T> T fail() {
        throw new Unreachable();
    }

    public static void b(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
