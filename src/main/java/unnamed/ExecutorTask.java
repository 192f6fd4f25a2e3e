/*
 * Holds a Runnable and an Executor together as one immutable pair; the constructor takes the
 * command first.
 */
package unnamed;

import java.util.concurrent.Executor;

final class ExecutorTask {
   final Executor executor;
   final Runnable command;

   ExecutorTask(Runnable command, Executor executor) {
      this.executor = executor;
      this.command = command;
   }
}
