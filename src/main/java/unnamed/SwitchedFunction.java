/*
 * Packs two one-argument callbacks with two captured objects. Kind 0 draws content and adds a
 * brush fill when focused or hovered; any other kind builds the start page's list items.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.conferences.view.screen.TvConferencesStartPageKt;

public final class SwitchedFunction implements Action1 {
	public final int kind;
	public final Object arg1;
	public final Object arg2;

	public SwitchedFunction(int kind, Object first, Object second) {
		this.kind = kind;
		arg1 = first;
		arg2 = second;
	}

	@Override
	public final Object invoke(Object p0) {
		switch(kind) {
			case 0: {
				Provider3 state = (Provider3) arg1;
				FillBrush brush = (FillBrush) arg2;
				ContentDrawer drawBehind = (ContentDrawer) p0;
				// Content is drawn first so the fill is painted over it.
				drawBehind.drawContent();
				if (state.isFocused() || state.isHovered()) {
					DrawOps.fillRect(drawBehind, brush, 0L, 0L, 0.0F, null, null, 0, 126);
				}
				return NoValue.INSTANCE;
			}
			default: {
				return TvConferencesStartPageKt.startPageListItems((LazyStateHolder) arg1,
					(LazyStateHolder) arg2, (LazyScope) p0);
			}
		}
	}
}
