/*
 * Handler that, on each call, copies the captured task list into a new ArrayList and passes it to
 * TaskUtils.combineAll; the argument is ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ListTaskCallable implements EventHandler {
    final List tasks;

    ListTaskCallable(List list) {
        this.tasks = list;
    }

    @Override
    public final Object handle(Argument argument) throws Exception {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.tasks);
        return TaskUtils.combineAll(arrayList);
    }
}
