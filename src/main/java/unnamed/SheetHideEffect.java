package unnamed;

import androidx.compose.material3.SheetValue;

/**
 * Starts hiding the sheet when its state accepts the {@link SheetValue#Hidden} value and
 * attaches a completion handler that receives the onHidden callback.
 */
public final class SheetHideEffect implements Action0 {
    public final SheetState sheetState;
    public final CoroutineScope scope;
    public final Action0 onHidden;

    public SheetHideEffect(CoroutineScope scope, Action0 onHidden, SheetState sheetState) {
        this.sheetState = sheetState;
        this.scope = scope;
        this.onHidden = onHidden;
    }

    @Override
    public final Object invoke() {
        SheetState sheetState = this.sheetState;
        if ((Boolean) sheetState.getAnchoredDraggableState().getConfirmValueChange().invoke(SheetValue.Hidden)) {
            HideSheetCoroutine hide = new HideSheetCoroutine(sheetState, null);
            Job job = CoroutineBuilders.launch(scope, null, null, hide, 3);
            SheetHiddenCallback callback = new SheetHiddenCallback(sheetState, onHidden);
            ((JobSupport) job).invokeOnCompletion(callback);
        }
        return Unit.INSTANCE;
    }
}
