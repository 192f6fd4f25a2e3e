/*
 * Forwards each new TextValue to TextFieldController.update together with the value that the float
 * state holds now. The input session and a StateCallback over that same state are passed along, so
 * the controller can compare old and new values and write the result back.
 */
package unnamed;

public final class CallStateAction implements Action1 {
    public final InputSession callback;
    public final MutableFloatState state;
    public final TextInputState source;

    public CallStateAction(TextInputState textInputState, InputSession inputSession, MutableFloatState mutableFloatState) {
        this.source = textInputState;
        this.callback = inputSession;
        this.state = mutableFloatState;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        TextValue textValue = (TextValue) obj;
        int version = TextFieldController.version;
        ReadableState readableState = this.state;
        // Read before update runs, so the controller gets the value as it stood before this
        // change.
        TextValue value = (TextValue) readableState.getValue();
        StateCallback stateCallback = new StateCallback(readableState, 2);
        TextFieldController.update(1, this.source, textValue, value, 59, this.callback, stateCallback);
        return Unit.INSTANCE;
    }
}
