/*
 * Action that converts the captured float scale with DimensionUnits.fromFloat and sets it on a
 * ProtoTarget, failing fast on a null target.
 */
package unnamed;

public final class ScaleSetter implements Action1 {
    public final float scale;

    public ScaleSetter(float scale) {
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj) {
        ProtoTarget protoTarget = (ProtoTarget) obj;
        protoTarget.getClass();
        protoTarget.setScale(DimensionUnits.fromFloat(this.scale));
        return UnitValue.INSTANCE;
    }
}
