/*
 * Static helpers that start coroutines and add dispatcher-carrying wrappers to modifiers. The
 * launch-style and async-style builders merge the receiver's context with the given one, build a
 * lazy coroutine object for LAZY and an eager one otherwise, then start it with the block. Their
 * $default variants first fill omitted arguments from a bit mask. runBlocking binds a blocking
 * coroutine to the calling thread and an event loop, while withContextUnchecked runs a block in a
 * merged context by one of three paths.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import java.util.Objects;

public final class CoroutineBuildersKt {
   /**
    * Shared instances that the three with*Dispatch modifiers hand to ContextWrapper, so each call
    * reuses the same object.
    */
   private static final UnconfinedDispatcher unconfinedDispatcher = new UnconfinedDispatcher(1);
   private static final LazyDispatcher defaultMonitor = new LazyDispatcher(3);
   private static final SelectorFunction immediateDispatcher = new SelectorFunction(3);

   public static final CoroutineHandle startCoroutine(MutableIntState receiver, CoroutineContext context, CoroutineStart start, Function2 block) {
      CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(receiver, context);
      // getClass() throws NullPointerException for a null start before any coroutine is built.
      start.getClass();
      StandardCoroutine coroutine;
      // For LAZY the coroutine keeps the block so it can run it later. Other modes build it
      // without the block, which then goes only to start.
      if (start == CoroutineStart.LAZY) {
         coroutine = new LazyCoroutine(newContext, block);
      } else {
         coroutine = new StandardCoroutine(newContext, true);
      }

      coroutine.start(start, coroutine, block);
      return coroutine;
   }

   /**
    * Mask bit 1 replaces context with EmptyMap.INSTANCE and bit 2 selects DEFAULT. Without bit 2
    * the mode is UNDISPATCHED, while the async variant keeps the caller's start. Example: mask 3
    * gives EmptyMap.INSTANCE and DEFAULT.
    */
   public static CoroutineHandle startCoroutineDefaults$default(MutableIntState receiver, CoroutineContext context, Function2 block, int mask) {
      if ((mask & 1) != 0) {
         context = EmptyMap.INSTANCE;
      }

      CoroutineStart start = CoroutineStart.UNDISPATCHED;
      if ((mask & 2) != 0) {
         start = CoroutineStart.DEFAULT;
      }

      return startCoroutine(receiver, context, start, block);
   }

   public static final LayoutNodeHolder findRootLayoutNode(LayoutNodeHolder holder) {
      LayoutNode node = holder.getLayoutNode();

      // Each pass moves node to node.u0().g0(). The loop stops once u0() or its g0() is null, and
      // q0().z2() of that last node is returned.
      while((node.u0() != null ? node.u0().g0() : null) != null) {
         LayoutNode parentRoot = node.u0().g0();
         Objects.requireNonNull(parentRoot);
         LayoutNode parent = node.u0();
         Objects.requireNonNull(parent);
         node = parent.g0();
         Objects.requireNonNull(node);
      }

      holder = node.q0().z2();
      Objects.requireNonNull(holder);
      return holder;
   }

   public static final Modifier withUnconfinedDispatch(Modifier receiver) {
      Action1<ModifierTarget, Unit> infoFunction = ContextHelper.createDispatcherFunction();
      return receiver.then(new ContextWrapper(infoFunction, unconfinedDispatcher));
   }

   public static final AsyncHandle startCoroutineAsync(MutableIntState receiver, CoroutineContext context, CoroutineStart start, Function2 block) {
      CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(receiver, context);
      start.getClass();
      BaseCoroutine<Unit> coroutine;
      if (start == CoroutineStart.LAZY) {
         coroutine = new LazyAsyncCoroutine(newContext, block);
      } else {
         coroutine = new EagerAsyncCoroutine(newContext, true);
      }

      coroutine.start(start, coroutine, block);
      return coroutine;
   }

   /**
    * Same mask scheme as startCoroutineDefaults$default, except that with bit 2 unset the given
    * start is kept.
    */
   public static AsyncHandle startCoroutineAsyncDefaults$default(MutableIntState receiver, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
      if ((mask & 1) != 0) {
         context = EmptyMap.INSTANCE;
      }

      if ((mask & 2) != 0) {
         start = CoroutineStart.DEFAULT;
      }

      return startCoroutineAsync(receiver, context, start, block);
   }

   public static final Modifier withImmediateDispatch(Modifier receiver) {
      Action1<ModifierTarget, Unit> infoFunction = ContextHelper.createDispatcherFunction();
      return receiver.then(new ContextWrapper(infoFunction, immediateDispatcher));
   }

   public static final Object runBlocking(CoroutineContext context, Function2 block) throws InterruptedException {
      // Captured before the coroutine starts so the blocking coroutine is tied to the caller's
      // thread.
      Thread thread = Thread.currentThread();
      ContextElement interceptor = context.get(ContextElement.KEY);
      CoroutineContext newContext;
      EventLoop eventLoop;
      // Without a ContextElement.KEY element, a new event loop is created and added to the
      // context. Otherwise the thread's current loop goes to the coroutine and the context is used
      // unchanged.
      if (interceptor == null) {
         eventLoop = ThreadLocalEventLoop.createEventLoop();
         newContext = CoroutineContextKt.newCoroutineContext(Dispatchers.Default, context.plus(eventLoop));
      } else {
         eventLoop = ThreadLocalEventLoop.currentOrNull();
         newContext = CoroutineContextKt.newCoroutineContext(Dispatchers.Default, context);
      }

      BlockingCoroutine coroutine = new BlockingCoroutine(newContext, thread, eventLoop);
      coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
      return coroutine.getResult();
   }

   public static final Modifier withDefaultDispatch(Modifier receiver) {
      Action1<ModifierTarget, Unit> infoFunction = ContextHelper.createDispatcherFunction();
      return receiver.then(new ContextWrapper(infoFunction, defaultMonitor));
   }

   /**
    * Merges the new context into the continuation's and checks it before choosing a path. An
    * identical context runs the block undispatched in the caller's frame, and a context with the
    * same ContextElement.KEY element runs it through a ScopeCoroutine with the thread context
    * swapped in. Any other context creates an intercepted coroutine, resumes it cancellably and
    * returns resumeOnce.getResult().
    */
   public static final Object withContextUnchecked(Function2 block, CoroutineContext newContext, Continuation2 continuation) {
      CoroutineContext oldContext = continuation.getContext();
      newContext = CoroutineContextKt.combinedContext(oldContext, newContext);
      ContextChecks.check(newContext);
      Object result;
      if (newContext == oldContext) {
         UndispatchedCoroutine undispatchedCoroutine = new UndispatchedCoroutine(continuation, newContext);
         result = IntrinsicsKt.startCoroutineUninterceptedOrReturn(undispatchedCoroutine, undispatchedCoroutine, block);
      } else {
         ContextElement.Key key = ContextElement.KEY;
         if (NullCheckHelper.areEqual(newContext.get(key), oldContext.get(key))) {
            ScopeCoroutine scopeCoroutine = new ScopeCoroutine(continuation, newContext);
            CoroutineContext scopeContext = scopeCoroutine.getContext();
            // Restored in finally so an exception from the block cannot leave the scope's
            // thread-context values in place.
            Object previousState = ThreadContextKt.updateThreadContext(scopeContext, null);
            try {
               result = IntrinsicsKt.startCoroutineUninterceptedOrReturn(scopeCoroutine, scopeCoroutine, block);
            } finally {
               ThreadContextKt.restoreThreadContext(scopeContext, previousState);
            }
         } else {
            ResumeOnceCoroutine resumeOnce = new ResumeOnceCoroutine(continuation, newContext);
            try {
               ContinuationResumer.resumeCancellableWith(
                  CoroutineKt.intercepted(CoroutineKt.createCoroutineUnintercepted(resumeOnce, resumeOnce, block)), Unit.INSTANCE);
            } catch (Throwable e) {
               resumeOnce.resumeWith(new Result.Failure(e));
               throw e;
            }

            result = resumeOnce.getResult();
         }
      }

      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      return result;
   }
}
