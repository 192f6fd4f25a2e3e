/*
 * Single-argument callback carrying one string id. Kind 0 checks whether a participant item has
 * that contact id. Any other kind deletes the WorkProgress rows for that id through a database
 * connection.
 */
package unnamed;

import com.vc.data.conference.ParticipantItem;
import com.vc.data.conference.ParticipantsStorage;

public final class StorageDeleteFunction implements Action1 {
    public final int kind;
    public final String workSpecId;

    public StorageDeleteFunction(final String workSpecId, final int kind) {
        this.kind = kind;
        this.workSpecId = workSpecId;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
            switch (this.kind) {
                default: {
                    final WorkDatabaseConnection workDatabaseConnection = (WorkDatabaseConnection)o;
                    // The id binds to index 1, the only placeholder, and the statement is closed
                    // in finally even if step throws.
                    final SqlStatement statement = workDatabaseConnection.prepare("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        statement.bindText(1, workSpecId);
                        statement.step();
                        return UnitValue.INSTANCE;
                    }
                    finally {
                        statement.close();
                    }
                }
                case 0: {
                    return ParticipantsStorage.isSameContactId(this.workSpecId, (ParticipantItem)o);
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and no
        // return value is ever produced.
        throw (T) thrown;
    }
}
