/*
 * Resolves the stored scale through the stored source to a float, then applies a scaled constraint
 * with that float, the source and the index to the argument, which is cast to a constraint target.
 */
package unnamed;

public final class ApplyScaleFunction implements Action1 {
    public final float scale;
    public final ScaleSource function;
    public final int index;

    public ApplyScaleFunction(float scale, ScaleSource function, int index) {
        this.scale = scale;
        this.function = function;
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        ConstraintTarget constrainScope = (ConstraintTarget) object;
        // The resolver's result is read through Number, so any boxed numeric type works, and only
        // its float value is kept.
        ScaledConstraint constraint = new ScaledConstraint(((Number) ScaleResolver.resolve(this.scale, this.function)).floatValue(), this.function, this.index);
        ConstraintActions.apply(constrainScope, constraint);
        return t29.a;
    }
}
