/*
 * Packs three one-argument callbacks into one Action1 class. The constructor captures a target
 * object and a kind; invoke casts the target and its argument to the types that kind expects, then
 * forwards them to a static helper.
 */
package unnamed;

import com.prilavel.gui.fragments.edit_theme.view.ChatPreviewPagerFragment;
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction;
import com.prilavel.tv.gui.fragments.home.view.HomePageComposeKt;
import com.prilavel.tv.gui.fragments.home.view_models.TvHomeViewModel;

public final class ArgumentFunction implements Action1 {
	public final Object p;
	public final int kind;

	public ArgumentFunction(Object obj, int kind) {
		this.kind = kind;
		p = obj;
	}

	@Override
	public final Object invoke(Object p0) {
		// Any kind other than 0 or 1 takes the value-selector branch, so a mismatched target or
		// argument only shows up as a ClassCastException when invoke runs.
		switch(kind) {
			case 0:
				return ChatPreviewPagerFragment.onThemeUpdate((ChatPreviewPagerFragment) p,
					(Boolean) p0);
			case 1:
				return HomePageComposeKt.dispatchHomeAction((TvHomeViewModel) p,
					(HomeScreenAction) p0);
			default:
				return ValueSelector.onValueSelected((ValueSelector) p, (Long) p0);
		}
	}
}
