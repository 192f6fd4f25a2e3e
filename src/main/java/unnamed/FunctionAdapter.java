/*
 * Single-argument callback whose kind selects the action. Kind 0 forwards to the chats list
 * fragment held in function, and kind 1 forwards to the dialer button handler. Any other kind
 * treats function as a work spec id string and increments that row's run attempt count in the
 * database passed as the argument.
 */
package unnamed;

import com.prilavel.gui.creation.model.CreationDestination;
import com.prilavel.gui.main.chats.view.ChatsListFragment;
import com.prilavel.tv.gui.fragments.dialer.view.TvDialerButtonKt;

public final class FunctionAdapter implements ur3 {
    public final int kind;
    public final Object function;

    public FunctionAdapter(Object function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke(Object argument) {
        try {
            switch (this.kind) {
                case 0:
                    return ChatsListFragment.onCreateEntityRequested((ChatsListFragment) this.function, (CreationDestination) argument);
                case 1:
                    return TvDialerButtonKt.onDialerStateChanged((fs5) this.function, (DialerButtonState) argument);
                default:
                    WorkDatabaseConnection connection = (WorkDatabaseConnection) argument;
                    // The id binds to the one placeholder at index 1, and the statement is closed
                    // in finally even if step throws; the result is the changed row count as an
                    // Integer.
                    SqlStatement statement = connection.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                    try {
                        statement.bindText(1, (String) this.function);
                        statement.step();
                        return Integer.valueOf(SQLiteUtil.changedRows(connection));
                    } finally {
                        statement.close();
                    }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, leaves invoke exactly as it was thrown,
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
