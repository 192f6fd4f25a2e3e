/*
 * Stores an int and wraps its current value in a new IntState on each createState call.
 */
package unnamed;

public final class IntHolder {
    private int value;

    public final void setValue(int i) {
        this.value = i;
    }

    public final State createState() {
        return new IntState(this.value);
    }
}
