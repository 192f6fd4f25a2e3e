/*
 * Holds the arguments of a TextField call and replays that call with the composer it is invoked
 * with. The changed argument is unboxed but otherwise ignored.
 */
package unnamed;

public final class TextFieldLambda implements Function2 {
  public final TextFieldModifier modifier;
  public final Modifier state;
  public final InteractionSource interactionSource;
  public final int flags;

  public TextFieldLambda(int flags, Modifier state, InteractionSource interactionSource, TextFieldModifier modifier) {
    this.modifier = modifier;
    this.state = state;
    this.interactionSource = interactionSource;
    this.flags = flags;
  }

  @Override
  public final Object invoke(final Object composer, final Object changed) {
    ((Integer) changed).intValue();
    // Bit 0 is set on the stored flags before updateChangedFlags. The arguments are passed in
    // TextField's order, not the constructor's.
    TextFieldKt.TextField(ComposeDirtyBits.updateChangedFlags(this.flags | 1), (Composer) composer, this.state, this.interactionSource, this.modifier);
    return Unit.INSTANCE;
  }
}
