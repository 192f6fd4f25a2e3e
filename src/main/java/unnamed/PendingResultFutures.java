/*
 * Bridges a BasePendingResult to a task. toFuture registers a StatusTaskListener that holds the
 * result, a fresh TaskSource and a ResultConverter, then returns that source's task without
 * waiting.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultFutures {
  public interface ResultTransformer<R extends ApiResult, T> {
  }

  public static PendingTask toFuture(BasePendingResult basePendingResult) {
    ResultConverter converter = new ResultConverter();
    TaskSource taskSource = new TaskSource();
    basePendingResult.addStatusListener(new StatusTaskListener(basePendingResult, taskSource, converter));
    return taskSource.getTask();
  }
}
