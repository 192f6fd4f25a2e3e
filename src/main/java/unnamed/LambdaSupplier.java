/*
 * Packs three no-argument callbacks into one class: invoke passes the wrapped action to the static
 * helper chosen by kind.
 */
package unnamed;

import com.prilavel.gui.pincode.view.dialog.AutolockDialogKt;
import com.prilavel.tv.gui.fragments.TvToolbarsKt;
import com.prilavel.tv.gui.fragments.home.view.TvCameraPageKt;

public final class LambdaSupplier implements Action0 {
	public final int kind;
	public final Action0 p;

	public LambdaSupplier(int kind, Action0 action0) {
		this.kind = kind;
		p = action0;
	}

	@Override
	public final Object invoke() {
		// Every kind other than 0 or 1 takes the add-participants back branch.
		switch(kind) {
			case 0:
				return AutolockDialogKt.invokeDismiss(p);
			case 1:
				return TvCameraPageKt.invokeCameraOn(p);
			default:
				return TvToolbarsKt.invokeAddParticipantsBackAction(p);
		}
	}
}
