/*
 * Wraps a TaskRegistry. Insertion-ordered sets let each queued task and each attached invocation
 * reach the registry only once. Cancel, bind and listener calls are passed straight through.
 */
package unnamed

class TaskScheduler(private val host: TaskHost) {
    private val registry = TaskRegistry()
    private val activeTasks = LinkedHashSet<TaskInvocation<*>>()
    private val queuedTasks = LinkedHashSet<ScheduledTask>()

    fun enqueue(task: ScheduledTask) {
        // A task that is already queued is ignored. Plain enqueue passes -1, where enqueuePriority
        // passes 0 or 1.
        if (queuedTasks.add(task)) {
            registry.enqueue(this, task, -1)
        }
    }

    fun enqueuePriority(task: PriorityTask, priority: Int) {
        // Only 0 and 1 are accepted; for any other value Guards.fail is called, and nothing is
        // queued if it returns.
        if (priority != 1 && priority != 0) {
            Guards.fail<Any>("Unsupported priority value: " + priority)
            return
        }
        if (queuedTasks.add(task)) {
            registry.enqueue(this, task, priority)
        }
    }

    fun unregister(task: ScheduledTask) {
        registry.cancel(task)
    }

    fun bind(task: ScheduledTask) {
        registry.bind(task, host)
    }

    fun addCallback(task: ScheduledTask, callback: TaskCallback) {
        registry.addListener(task, callback)
    }

    fun removeCallback(task: ScheduledTask, callback: TaskCallback) {
        registry.removeListener(task, callback)
    }

    fun getRegistry(): TaskRegistry {
        return registry
    }

    fun remove(invocation: TaskInvocation<*>) {
        // Only invocations added through attach are unregistered; others are ignored.
        if (activeTasks.remove(invocation)) {
            registry.unregister(invocation)
        }
    }

    companion object {
        fun attach(scheduler: TaskScheduler, invocation: TaskInvocation<*>) {
            if (scheduler.activeTasks.add(invocation)) {
                scheduler.registry.register(scheduler, invocation)
            }
        }
    }
}
