/*
 * Callback that runs an action for a session and then closes the session, unless an optional
 * predicate answers false.
 */
package unnamed;

public final class ConditionalCloser implements Action1 {
    public final Action0 action;
    public final Action0 condition;

    public ConditionalCloser(Action0 action0, Action0 action02) {
        this.action = action0;
        this.condition = action02;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        SessionHandle session = (SessionHandle) obj;
        this.action.invoke();
        Action0 action0 = this.condition;
        // A null condition counts as true, so the session is closed. The action has already run in
        // either case.
        if (action0 != null ? ((Boolean) action0.invoke()).booleanValue() : true) {
            session.close();
        }
        return Unit.INSTANCE;
    }
}
