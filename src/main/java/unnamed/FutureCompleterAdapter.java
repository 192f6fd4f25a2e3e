/*
 * Resolver that gives the completer it receives, together with the stored future, to Futures.c and
 * returns that call's result. The stored object must be a ListenableFuture, or the cast fails.
 */
package unnamed;

import androidx.camera.core.impl.utils.futures.Futures;

public final class FutureCompleterAdapter implements CallbackToFutureAdapter.Resolver {
  public final Object future;

  public FutureCompleterAdapter(Object future) {
    this.future = future;
  }

  @Override
  public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    return Futures.c((ListenableFuture) future, completer);
  }
}
