/*
 * Action1 with three behaviours chosen by kind over two captured objects. Kind 0 adds hold items
 * to a lazy list. Kind 1 converts a measured size to whole pixels and stores it packed in one
 * long. The rest places a three-item layout.
 */
package unnamed;

import com.vc.gui.multiconference.CallHoldListContentKt;
import com.vc.gui.multiconference.SessionUIState;

import java.util.ArrayList;

public final class MultiFunction2 implements Action1 {
    public final int kind;
    public final Object obj;
    public final Object obj1;

    public MultiFunction2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.obj = obj;
        this.obj1 = obj2;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CallHoldListContentKt.addHoldItems((SessionUIState) this.obj, (Action1) this.obj1, (LazyListBuilder) obj);
            case 1:
                Density density = (Density) this.obj;
                MutableFloatState mutableFloatState = (MutableFloatState) this.obj1;
                PackedSize size = (PackedSize) obj;
                // Width and height are each rounded to pixels with the captured density.
                int width = density.roundToPx(PackedSize.width(size.packed()));
                // Width goes in the high 32 bits and height in the low 32. The mask stops a
                // negative height from filling the high half with sign bits. Width 10 and height
                // 20 pack to (10 << 32) | 20.
                mutableFloatState.setValue(PointerOffset.pack((density.roundToPx(PackedSize.height(size.packed())) & 4294967295L) | ((long) width << 32)));
                return Unit.INSTANCE;
            default:
                ArrayList arrayList = (ArrayList) this.obj;
                LayoutItem layoutItem = (LayoutItem) this.obj1;
                LayoutItem.Placement placement = (LayoutItem.Placement) obj;
                // Requires at least two items in the list. The first is placed at the origin.
                LayoutItem.Placement.placeDefault(placement, (LayoutItem) arrayList.get(0), 0, 0);
                // The second item starts right below the first: with a first height of 100 it sits
                // at y = 100.
                placement.place((LayoutItem) arrayList.get(1), 0, ((LayoutItem) arrayList.get(0)).getHeight(), 0.0f);
                // The extra item is centered vertically on the first item's bottom edge: with
                // heights 100 and 40 it sits at y = 80.
                placement.place(layoutItem, 0, ((LayoutItem) arrayList.get(0)).getHeight() - (layoutItem.getHeight() / 2), 0.0f);
                return Unit.INSTANCE;
        }
    }
}
