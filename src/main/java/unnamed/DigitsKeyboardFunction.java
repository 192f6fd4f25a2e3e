/*
 * Picks one of three text actions by the kind given at construction.
 */
package unnamed;

import com.prilavel.gui.pincode.view.components.ComposableSingletons$DigitsKeyboardKt;

import java.util.Objects;

public final class DigitsKeyboardFunction implements Action1 {
  public final int kind;

  public DigitsKeyboardFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(final Object text) {
    // Kind 0 passes the text to the digits keyboard helper. Kind 1 wraps it after a null check,
    // which throws on null. Any other kind releases the argument and returns Unit.
    switch (kind) {
      default:
        ((Releasable) text).release();
        return Unit.INSTANCE;

      case 1:
        return new androidx.compose.ui.text.u(Objects.requireNonNull(text != null ? (String) text : null));
      case 0:
        return ComposableSingletons$DigitsKeyboardKt.requireDigitsKeyboardText((String) text);
    }
  }
}
