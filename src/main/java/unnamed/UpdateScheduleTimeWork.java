/*
 * Sets schedule_requested_at on the workspec row whose id matches, and returns how many rows
 * changed. A missing id gives 0, not an error.
 */
package unnamed;

public final class UpdateScheduleTimeWork implements Action1 {
    public final long scheduleRequestedAt;
    public final String workspaceId;

    public UpdateScheduleTimeWork(long j, String str) {
        this.scheduleRequestedAt = j;
        this.workspaceId = str;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        try {
            DbConnection connection = (DbConnection) obj;
            // The statement is always closed in the finally block, even when binding or stepping
            // throws.
            DbStatement statement = connection.prepare("UPDATE workspec SET schedule_requested_at=? WHERE id=?");
            try {
                statement.bindLong(1, this.scheduleRequestedAt);
                statement.bindText(2, this.workspaceId);
                statement.step();
                // The count is read from the connection after the step.
                return Integer.valueOf(DbUtils.changedRowCount(connection));
            } finally {
                statement.close();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as is, without wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    // Passes checked exceptions through without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
