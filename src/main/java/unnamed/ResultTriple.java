/*
 * Plain holder of a Throwable and two untyped values, all final and set once.
 */
package unnamed;

public final class ResultTriple {
    public final Throwable error;
    public final Object first;
    public final Object second;

    public ResultTriple(Throwable error, Object first, Object second) {
        this.error = error;
        this.first = first;
        this.second = second;
    }
}
