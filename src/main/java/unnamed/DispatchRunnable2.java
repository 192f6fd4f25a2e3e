/*
 * Runnable that, when run, casts its stored target to one of four types chosen by the kind code
 * and passes it to a single fixed call. Codes 0, 1 and 2 each select one call, and every other
 * code falls through to the SnackBar call.
 */
package unnamed;

import com.prilavel.gui.fragments.edit_theme.view.ChooseThemeFragment;
import com.prilavel.gui.logic.OverlayConferenceViewManager;
import com.prilavel.videochat.databinding.FragmentChooseThemeBinding;
import com.vc.app.App;
import com.vc.gui.views.SnackBar;

public final class DispatchRunnable2 implements Runnable {
    public final Object target;
    public final int kind;

    @Override
    public final void run() {
        int virtual_call_kind = this.kind;
        // The target must match the type its kind expects, or the cast throws ClassCastException
        // when the runnable runs.
        final Object def = this.target;

        switch (virtual_call_kind) {
            case 0:
                App.requestQuit((App)def);
                return;
            case 1:
                ChooseThemeFragment.adjustSpanCount((FragmentChooseThemeBinding)def);
                return;
            case 2:
                ((OverlayConferenceViewManager)def).switchToGFX();
                return;
            default:
                SnackBar.finishHidingAnimation((SnackBar)def);
        }
    }

    /**
     * Note the argument order: target comes first, then the kind code.
     */
    public DispatchRunnable2(
            Object target,
            int type) {
        this.kind = type;
        this.target = target;
    }
}
