/*
 * Captures the arguments of one ContentRenderer.render call and replays them with whatever
 * composer it is later invoked with, returning UnitValue.INSTANCE.
 */
package unnamed;

public final class ScopeUpdateLambda implements Action2 {
    public final int changedFlags;
    public final OwnerNode owner;
    public final ContentLambda first;
    public final SlotConfig second;
    public final SlotModifier third;
    public final ContentLambda fourth;

    public ScopeUpdateLambda(OwnerNode owner, ContentLambda first, SlotConfig second, SlotModifier third, ContentLambda fourth, int i) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is set before the flags are updated, e.g. stored flags 6 become 7 before
        // updateChangedFlags runs.
        int updatedFlags = ComposeDirtyBits.updateChangedFlags(this.changedFlags | 1);
        ContentRenderer.render(this.owner, this.first, this.second, this.third, this.fourth, composer, updatedFlags);
        return UnitValue.INSTANCE;
    }
}
