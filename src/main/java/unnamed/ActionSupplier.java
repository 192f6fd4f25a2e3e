/*
 * Wraps four zero-argument computations as Action0, chosen by kind over one stored object whose
 * type depends on that kind. Kind 0 picks a ripple alpha set from composition locals, kind 1 wraps
 * a lazy value, kind 2 makes mutable state holding the current text, and the rest read conference
 * parameters from a dialog.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;

public final class ActionSupplier implements Action0 {
    public final int kind;
    public final Object obj;

    public ActionSupplier(Object obj, int i) {
        this.kind = i;
        this.obj = obj;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.obj;
        switch (i) {
            case 0:
                CompositionNode node = (CompositionNode) obj;
                RippleConfig rippleConfig = (RippleConfig) CompositionLocals.currentValue(node, RippleAlphas.localKey());
                // The content color is read as its packed long so that ColorMath.luminance can
                // take it directly.
                long color = ((EmptyPaddingValues) CompositionLocals.currentValue(node, ContentColorLocal.key())).packedValue();
                // With a light scheme, content luminance above 0.5 gives onLight (0.8 gives
                // onLight, 0.3 gives onDark). A scheme that isn't light always gives standard,
                // whatever the color.
                return ((ColorScheme) CompositionLocals.currentValue(node, ColorSchemeLocal.key())).isLight() ? ColorMath.luminance(color) > 0.5d ? RippleAlphas.onLight() : RippleAlphas.onDark() : RippleAlphas.standard();
            case 1:
                return LazyValue.create((LazyValue) obj);
            case 2:
                TextInputState textInputState = (TextInputState) obj;
                // Each call builds new state from the text the input state holds now, so later
                // edits to that input don't flow into it.
                return MutableStateOf.create(new TextValue(StyledText.of(textInputState.getText(), null, 14), 0L, 6));
            // Kinds 3 and higher treat the stored object as the dialog.
            default:
                return TvAboutConferenceDialog.readConferenceParams((TvAboutConferenceDialog) obj);
        }
    }
}
