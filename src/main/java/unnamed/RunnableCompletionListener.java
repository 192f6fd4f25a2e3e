/*
 * Transition listener that ignores every callback except h, where it runs the stored Runnable
 * directly on the calling thread.
 */
package unnamed;

final class RunnableCompletionListener implements CancellableTask.TransitionListener {
   final Runnable task;

   RunnableCompletionListener(Runnable task) {
      this.task = task;
   }

   @Override
   public final void a() {
   }

   @Override
   public final void f() {
   }

   @Override
   public final void g(CancellableTask source) {
   }

   @Override
   public final void h(CancellableTask source) {
      this.task.run();
   }

   @Override
   public final void i(CancellableTask source) {
   }
}
