/*
 * No-argument action that boxes its stored int, passes it to the stored callback, ignores the
 * callback's result and returns t29.a.
 */
package unnamed;

public final class IntArgNoResultAction implements sr3 {
    public final ur3 callback;
    public final int value;

    public IntArgNoResultAction(int value, ur3 callback) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Integer boxed = Integer.valueOf(this.value);
        this.callback.invoke(boxed);
        return t29.a;
    }
}
