/*
 * Layout lambda that measures its child with the incoming constraints. It lays out at the child's
 * measured size with a single map entry holding a computed pixel value, and places the child
 * through PlaceAction.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import kotlin.Pair;

public final class ScrollItemLayout implements ContentLambda {
    public final Tracker state;

    public ScrollItemLayout(Tracker state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        final LayoutMeasureScope measure = (LayoutMeasureScope) obj;
        LayoutMeasurable measurable = (LayoutMeasurable) obj2;
        final int contentPaddingBefore;
        final Observable placeable = measurable.measure(((BoxedConstraints) obj3).getValue());
        // When Dp.areEqual holds, the value is half the child's width for a vertical state and
        // half its height otherwise; for example, a 200-px-wide child in a vertical state gives
        // 100.
        contentPaddingBefore = Dp.areEqual(Float.NaN, Float.NaN) ? state.getOrientation() == Orientation.Vertical ? placeable.getMeasuredWidth() / 2 : placeable.getMeasuredHeight() / 2 : measure.roundToPx(Float.NaN);
        return measure.layout(placeable.getMeasuredWidth(), placeable.getMeasuredHeight(), MapUtils.mapOf(new Pair<>(androidx.compose.material3.b.k(), Integer.valueOf(contentPaddingBefore))), new PlaceAction(placeable, 4));
    }
}
