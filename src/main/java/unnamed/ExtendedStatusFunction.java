/*
 * Composable callback whose kind chooses between drawing the status example text and an empty
 * body.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.ComposableSingletons$ExtendedStatusMainComposeKt;

public final class ExtendedStatusFunction implements Function2 {
  public final int kind;

  public ExtendedStatusFunction(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    int kind = this.kind;
    Composer composer = (Composer)composerArg;
    Integer changed = (Integer)changedArg;
    Object result;
    switch(kind) {
      default:
        int flags = changed;
        // Bit 0 of the changed flags, and whether bits 0 and 1 differ from 2, decide if the body
        // runs. With changed equal to 2, shouldExecute receives 0 and false.
        if (!composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
          composer.skipToGroupEnd();
        }

        result = Unit.INSTANCE;
        break;
      case 0:
        result = ComposableSingletons$ExtendedStatusMainComposeKt.statusExampleText(composer, changed);
    }

    return result;
  }
}
