/*
 * No-argument callback that dispatches on kind to one of eight actions on the stored target,
 * casting the target to the type each case expects. The actions include building a Pair from a
 * result holder, registering a lifecycle observer and opening the status fragment.
 */
package unnamed;

import androidx.camera.camera2.config.UseCaseGraphContext;

import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.pincode.view.PinCodeSettingsKt;
import com.prilavel.tv.gui.fragments.prolong_conference_dialog.TvProlongConfDialogComposeKt;
import kotlin.Pair;

public final class DispatchSupplier5 implements Action0 {
    public final int kind;
    public final Object target;

    public DispatchSupplier5(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default: {
                // Any kind outside 0 to 6 lands here, so the target must then be a
                // UseCaseGraphContext.
                return UseCaseGraphContext.b((UseCaseGraphContext)this.target);
            }
            case 6: {
                return TvProlongConfDialogComposeKt.isFirstIndex((IntStateHolder)this.target);
            }
            case 5: {
                final LifecycleHost owner = (LifecycleHost)this.target;
                // The observer is given the same owner whose lifecycle it registers on, and this
                // case returns Unit rather than a result.
                owner.getLifecycle().register(new OwnerObserver(owner));
                return UnitValue.INSTANCE;
            }
            case 4: {
                return PinCodeSettingsKt.showDisablePinCodeDialog((ObservableState)this.target);
            }
            case 3: {
                return ConfigBuilderHost.build((ConfigBuilderHost)this.target);
            }
            case 2: {
                return MainActivity.openStatusFragment((MainActivity)this.target);
            }
            case 1: {
                return PendingAction.resolve((PendingAction)this.target);
            }
            case 0: {
                final ResultHolder resultHolder = (ResultHolder)this.target;
                // The primary and secondary values are read when invoke runs, not when the
                // supplier is built.
                return new Pair<>(resultHolder.getPrimary(), resultHolder.getSecondary());
            }
        }
    }
}
