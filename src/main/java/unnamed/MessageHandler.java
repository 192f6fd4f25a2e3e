package unnamed;

import android.os.Looper;
import android.os.Message;

/** Handler that forwards every message to its owner. */
final class MessageHandler extends LooperHandler {
  final MessageTarget owner;

  MessageHandler(MessageTarget owner, Looper looper) {
    super(looper);
    this.owner = owner;
    // The main looper is looked up but not kept.
    Looper.getMainLooper();
  }

  @Override
  public final void handleMessage(Message msg) {
    MessageTarget.handle(owner, msg);
  }
}
