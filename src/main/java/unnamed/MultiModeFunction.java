/*
 * One Action1 whose behavior is picked by selector. 0 looks up a received push field for a String
 * and 1 returns its input unchanged. Any other value expands an annotated text range into a list
 * of ranges.
 */
package unnamed;

import androidx.compose.ui.text.p;

import com.prilavel.push_notification.PushDataHandler;

public final class MultiModeFunction implements Action1 {
    public final int selector;

    public MultiModeFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object it) {
        switch (selector) {
            case 0:
                return PushDataHandler.lookupReceivedField((String) it);
            case 1:
                return it;
            default:
                androidx.compose.ui.text.b.c annotation = (androidx.compose.ui.text.b.c) it;
                if (annotation.f() instanceof androidx.compose.ui.text.e) {
                    Object obj = annotation.f();
                    StyleSet paragraphStyle = ((androidx.compose.ui.text.e) obj).a();
                    // A second range is added only when the item carries a StyleSet with at least
                    // one of its plain, focused, hovered or pressed styles set; otherwise the
                    // range is returned alone.
                    if (paragraphStyle != null && (paragraphStyle.getStyle() != null || paragraphStyle.getFocusedStyle() != null || paragraphStyle.getHoveredStyle() != null || paragraphStyle.getPressedStyle() != null)) {
                        Object obj2 = annotation.f();
                        StyleSet styles = ((androidx.compose.ui.text.e) obj2).a();
                        p pVar = styles != null ? styles.getStyle() : null;
                        // When only the focused, hovered or pressed styles are set, the plain
                        // style is null and a freshly built p is used in its place.
                        if (pVar == null) {
                            pVar = new p(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535);
                        }
                        // The annotation itself followed by a style range over the same span
                        androidx.compose.ui.text.b.c[] ranges = new androidx.compose.ui.text.b.c[2];
                        ranges[0] = annotation;
                        ranges[1] = new androidx.compose.ui.text.b.c<>(pVar, annotation.g(), annotation.e());
                        return CollectionUtils.listOf(ranges);
                    }
                }
                return CollectionUtils.listOf(new androidx.compose.ui.text.b.c[]{annotation});
        }
    }
}
