/*
 * Function2 that picks one of three two-argument behaviours by kind: rendering the floating web
 * button slot, delegating to NullCheckHelper.check, or counting.
 */
package unnamed;

import com.prilavel.gui.composable.web.ComposableSingletons$FloatingWebButtonKt;

public final class DispatchFunction2 implements Function2 {
    public final int kind;

    public DispatchFunction2(int i) {
        this.kind = i;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ComposableSingletons$FloatingWebButtonKt.floatingWebButtonSlot((Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return NullCheckHelper.check(obj, obj2);
            default:
                // Adds one to the running count and ignores the element. Folding three elements
                // from 0 gives 1, 2, then 3.
                int intValue = ((Integer) obj).intValue();
                ContextChain.Element element = (ContextChain.Element) obj2;
                return Integer.valueOf(intValue + 1);
        }
    }
}
