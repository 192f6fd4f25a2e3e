/*
 * Single-argument function whose kind selects a branch. Kinds 0 and 1 forward the target and
 * argument to a static handler. Any other kind treats the target as a work spec id and deletes its
 * SystemIdInfo row through the database passed in.
 */
package unnamed;

import com.prilavel.gui.fragments.chat.transfer.ChatOwnerTransferFragment;

import java.util.SortedSet;

public final class TaskFunction implements ur3 {
    public final int kind;
    public final Object target;

    public TaskFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    return ChatOwnerTransferFragment.onSelectionChanged((ChatOwnerTransferFragment) target, (SortedSet) arg);
                case 1:
                    return jk6.j((jk6) target, (Integer) arg);
                default:
                    String workSpecId = (String) target;
                    g87 database = (g87) arg;
                    database.getClass();
                    n87 statement = database.C0("DELETE FROM SystemIdInfo where work_spec_id=?");
                    // The statement is closed in finally even when the calls on it throw.
                    try {
                        statement.w(1, workSpecId);
                        statement.y0();
                        return t29.a;
                    } finally {
                        statement.close();
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable escapes unchanged, not wrapped; rethrow never returns, so the throw
            // keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
