/*
 * Forwards a first-rendered-frame event to the hk6.c it receives; totalSize adds z81.V(i) to three
 * ints.
 */
package unnamed;

public final class FirstFrameListener implements h25.a {

    @Override
    public void invoke(Object obj) {
        ((hk6.c) obj).onRenderedFirstFrame();
    }

    public static int totalSize(int i, int i2, int i3, int i4) {
        return z81.V(i) + i2 + i3 + i4;
    }
}
