/*
 * Lifecycle observer that passes each state change, with the owner, listener and session captured
 * at construction, to StateOwner.dispatchStateChange.
 */
package unnamed;

public final class StateChangeForwarder implements LifecycleObserver {
   public final StateMachine.StateListener listener;
   public final SessionHolder session;
   public final StateOwner owner;

   public StateChangeForwarder(StateOwner owner, StateMachine.StateListener listener, SessionHolder session) {
      super();
      this.owner = owner;
      this.listener = listener;
      this.session = session;
   }

   @Override
   public final void onStateChanged(StateSource2 source, StateMachine.MethodRef state) {
      StateOwner.dispatchStateChange(this.owner, this.listener, this.session, state);
   }
}
