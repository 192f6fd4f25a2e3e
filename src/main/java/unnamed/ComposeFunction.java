/*
 * Captures a status holder, a suspend end time, nine other values and callbacks, and forwards all
 * of them with the Composer to ExtendedStatusComposables.render when invoked.
 */
package unnamed;

public final class ComposeFunction implements Function2 {
    public final Action1 onAction;
    public final ClearAction onDoubleClick;
    public final ExitAction onDoubleClickPrivate;
    public final DurationProvider onDurationClick;
    public final PickerAction onLongClick;
    public final ToggleAction onScheduledSuspendToggle;
    public final Action1 onSubAction;
    /**
     * Passed straight through to render, where it is the first argument.
     */
    public final int restStatus;
    public final StatusHolder selectedStatus;
    public final Long userSuspendEndTime;

    public ComposeFunction(StatusHolder statusHolder, Long suspendEndTime, Action1 action, Action1 subAction, ToggleAction toggleAction, ClearAction clearAction, PickerAction pickerAction, ExitAction exitAction, DurationProvider durationProvider, int restStatus) {
        this.selectedStatus = statusHolder;
        this.userSuspendEndTime = suspendEndTime;
        this.onAction = action;
        this.onSubAction = subAction;
        this.onScheduledSuspendToggle = toggleAction;
        this.onDoubleClick = clearAction;
        this.onLongClick = pickerAction;
        this.onDoubleClickPrivate = exitAction;
        this.onDurationClick = durationProvider;
        this.restStatus = restStatus;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second invoke argument is ignored. The arguments are passed in render's order, which
        // is not the constructor's order, so swapping two of the same type would not be caught by
        // the compiler.
        return ExtendedStatusComposables.render(this.restStatus, this.onScheduledSuspendToggle, composer, this.onDurationClick, this.onLongClick, this.onAction, this.onSubAction, this.onDoubleClick, this.selectedStatus, this.onDoubleClickPrivate, this.userSuspendEndTime);
    }
}
