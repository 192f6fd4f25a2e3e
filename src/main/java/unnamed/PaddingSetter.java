/*
 * Sets four margin values, one for each edge, on a constraint scope when invoked.
 */
package unnamed;

public final class PaddingSetter implements Action1 {
    public final float bottomMargin;
    public final float endMargin;
    public final float startMargin;
    public final float topMargin;

    public PaddingSetter(float start, float top, float end, float bottom) {
        this.startMargin = start;
        this.topMargin = top;
        this.endMargin = end;
        this.bottomMargin = bottom;
    }

    @Override
    public final Object invoke(Object obj) {
        ConstraintScope constrainAs = (ConstraintScope) obj;
        // Each value is boxed as Dp and stored under its edge name: "start", "top", "end" and
        // "bottom".
        constrainAs.constraints().set(Dp.box(this.startMargin), "start");
        constrainAs.constraints().set(Dp.box(this.topMargin), "top");
        constrainAs.constraints().set(Dp.box(this.endMargin), "end");
        constrainAs.constraints().set(Dp.box(this.bottomMargin), "bottom");
        // Returns Unit, as this callback produces no value.
        return Unit.INSTANCE;
    }
}
