/*
 * Compose content lambda for a card scope. It renders a box styled with the scope's card style,
 * padded, filled to fraction 1.0 and given a fixed height, and skips the work when the composer
 * reports no change.
 */
package unnamed;

public final class CardContentRenderer implements ContentLambda {
    @Override // unnamed.ContentLambda
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        CardScope scope = (CardScope) obj;
        Composer composer = (Composer) obj2;
        int changedFlags = ((Integer) obj3).intValue();
        // When bits 1 and 2 are both clear, the scope's change status is unknown, so the composer
        // is asked: 4 means changed and 2 means unchanged.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed(scope) ? 4 : 2;
        }
        // The second argument is false only when the masked bits equal exactly 18, meaning
        // unchanged plus bit 16 with bit 0 clear, which lets the composer skip.
        if (composer.shouldRecompose(changedFlags & 1, (changedFlags & 19) != 18)) {
            BoxMeasurePolicy.render(ModifierStyles.withStyle(scope.cardStyle(), SizeModifiers.withHeight(SizeModifiers.fillFraction(PaddingModifiers.pad(UiModifier.NONE, 0.0f, CardDimens.paddingValue(), 1), 1.0f), CardDimens.sizeValue())), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
