/*
 * Packs two no-argument callbacks into one class; kind chooses which one invoke runs on the
 * captured object.
 */
package unnamed;

import com.prilavel.gui.extended_status.view.ExtendedStatusMainComposeKt;

public final class SupplierAdapter implements Action0 {

	public final int kind;
	public final Object p;

	public SupplierAdapter(Object obj, int kind) {
		this.kind = kind;
		p = obj;
	}

	@Override
	public final Object invoke() {
		switch(kind) {
			case 0:
				// Invalidates the owner of the captured layout node and returns the no-value
				// marker.
				NodeOwners.ownerOf((LayoutNodeRef) p).invalidate();
				return NoValue.INSTANCE;
			default:
				return ExtendedStatusMainComposeKt.showEmojiPicker((FloatHolder) p);
		}
	}
}
