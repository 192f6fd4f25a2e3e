/*
 * Captures every argument of a FieldComposable.render call so the call can be replayed later as a
 * two-argument function. invoke casts its first argument to the Composer, unboxes the second as an
 * Integer without using the value, and forwards the stored fields with recomputed changed flags.
 * It then returns Unit.INSTANCE. A null or non-Integer second argument still makes the unboxing
 * throw.
 */
package unnamed;

public final class ComposableInvoker implements Function2 {

    @Override
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer) obj;
        ((Integer) obj1).intValue();
        // changedBits gets its lowest bit set before ComposeDirtyBits.updateChangedFlags, so 6
        // becomes 7. changedBits2 goes through the same call without that change, and defaultBits
        // is passed exactly as stored.
        FieldComposable.render(modifier, onValueChange, content, enabled, shape, colors, textStyle, leadingIcon, trailingIcon, singleLine, keyboardOptions, keyboardActions, visualTransformation, readOnly, minLines, maxLines, paint, contentPadding, composer, ComposeDirtyBits.updateChangedFlags(changedBits | 1), ComposeDirtyBits.updateChangedFlags(changedBits2), defaultBits);
        return Unit.INSTANCE;
    }

    /**
     * Changed-flag bits for the first group of render parameters; they are stored as given and
     * adjusted only inside invoke.
     */
    public final int changedBits;

    public final int changedBits2;

    public final ContentPaddingSpec contentPadding;
    public final Modifier content;
    public final Function2 colors;
    public final boolean enabled;
    public final KeyboardActionsSpec keyboardActions;
    public final KeyboardOptionsSpec keyboardOptions;
    public final Function2 leadingIcon;
    public final int maxLines;
    public final int minLines;
    public final FieldModifier modifier;
    public final FontResolver shape;
    public final boolean singleLine;
    public final Function2 textStyle;
    public final Function2 trailingIcon;
    /**
     * Passed to render untouched as its last argument.
     */
    public final int defaultBits;
    public final boolean readOnly;
    public final Action1 onValueChange;
    public final Paint2 paint;
    public final VisualTransformationSpec visualTransformation;

    /**
     * Each argument is stored in the field that takes the same position in the render call.
     * Parameter names do not follow field names; for example, function21 lands in content and
     * function28 in paint.
     */
    public ComposableInvoker(FieldModifier modifier, Action1 function11, Modifier function21, boolean flag, FontResolver function22,
                             Function2 function23, Function2 function24, Function2 function25, Function2 function26, boolean flag1,
                             KeyboardOptionsSpec keyboardOptions, KeyboardActionsSpec keyboardActions, VisualTransformationSpec visualTransformation, boolean flag2,
                             int minLines, int maxLines, Paint2 function28, ContentPaddingSpec contentPadding, int changedBits,
                             int changedBits2, int defaultBits) {
        this.modifier = modifier;
        onValueChange = function11;
        content = function21;
        enabled = flag;
        shape = function22;
        colors = function23;
        textStyle = function24;
        leadingIcon = function25;
        trailingIcon = function26;
        singleLine = flag1;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.visualTransformation = visualTransformation;
        readOnly = flag2;
        this.minLines = minLines;
        this.maxLines = maxLines;
        paint = function28;
        this.contentPadding = contentPadding;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultBits = defaultBits;
    }


}
