/*
 * Defers one of four two-argument calls, chosen by kind, until invoke runs. Both operands are
 * captured at construction and cast on each call. Kind 1 edits the work store for a UUID inside a
 * transaction and then reschedules work with the initializer's configuration, store and
 * schedulers.
 */
package unnamed;

import android.widget.PopupWindow;

import androidx.camera.camera2.adapter.SupportedSurfaceCombination;

import com.prilavel.gui.popups.SelectChatPageToolbarPopup;

import java.util.List;
import java.util.UUID;

public final class ActionThunk implements Action0 {
    public final int kind;
    public final Object obj;
    public final Object obj1;

    public ActionThunk(int i, Object obj, Object obj2) {
        this.kind = i;
        this.obj = obj;
        this.obj1 = obj2;
    }

    @Override // unnamed.Action0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Coordinator.onAction((Coordinator) this.obj, (ActionRequest) this.obj1);
            case 1:
                WorkManagerInitializer workManagerInitializer = (WorkManagerInitializer) this.obj;
                UUID uuid = (UUID) this.obj1;
                WorkStore workStore = workManagerInitializer.getWorkStore();
                // getClass() throws NullPointerException here when the store is null, before any
                // transaction starts.
                workStore.getClass();
                // The WorkTask body runs inside the store's transaction. Rescheduling happens only
                // after runInTransaction returns, so the schedulers see the finished change.
                workStore.runInTransaction(new WorkTask(0, workManagerInitializer, uuid));
                // The store is fetched again from the initializer rather than reusing the local
                // variable.
                ScheduleHelper.reschedule(workManagerInitializer.getConfiguration(), workManagerInitializer.getWorkStore(), workManagerInitializer.getSchedulers());
                return Unit.INSTANCE;
            case 2:
                return SelectChatPageToolbarPopup.addToArchiveAndDismiss((SelectChatPageToolbarPopup) this.obj, (PopupWindow) this.obj1);
            // Kinds 3 and higher pass both stored objects to the static helper on
            // SupportedSurfaceCombination.
            default:
                return SupportedSurfaceCombination.b((SupportedSurfaceCombination) this.obj, (List) this.obj1);
        }
    }
}
