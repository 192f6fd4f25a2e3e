/*
 * Callback that takes a text layout result, maps the stored start and end offsets through q, and
 * asks the layout content for the path covering that range. It passes that path to the result's j
 * and then to the target's s.
 */
package unnamed;

public final class BrushRangeAction implements OneArgFunction {
    public final androidx.compose.ui.graphics.a target;
    public final int start;
    public final int end;

    public BrushRangeAction(androidx.compose.ui.graphics.a target, int start, int end) {
        this.target = target;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object value) {
        androidx.compose.ui.text.h result = (androidx.compose.ui.text.h) value;
        LayoutContent content = result.e();
        // Both offsets go through q before use, so y receives q(start) to q(end), not the raw
        // stored values.
        int rangeStart = result.q(this.start);
        int rangeEnd = result.q(this.end);
        androidx.compose.ui.graphics.a rangePath = ((androidx.compose.ui.text.a) content).y(rangeStart, rangeEnd);
        result.j(rangePath);
        this.target.s(rangePath);
        return UnitValue.INSTANCE;
    }
}
