/*
 * Interface for scheduling work on a Looper: it posts runnables, builds Message objects from int
 * codes with optional ints and an object, and sends, checks and removes pending messages by code;
 * Message is the single callback invoked on dispatch.
 */
package unnamed;

import android.os.Looper;

public interface PlayerHandler {

    Looper getLooper();

    boolean hasMessage(final int i);

    boolean postIfIdle(final Runnable r);

    Message obtainMessage(final int i);

    Message obtainMessage(final int i, final int j, final int k);

    Message obtainMessage(final Object o, final int i, final int j, final int k);

    Message obtainMessage(final int i, final Object o);

    void flush();

    boolean post(final Runnable r);

    boolean hasMessages(final int i, final int j);

    boolean sendEmptyMessageAtTime(final long time);

    boolean sendEmptyMessage(final int i);

    boolean sendMessage(final Message m);

    void removeMessages(final int i);

    public interface Message {
        void onDispatch();
    }
}
