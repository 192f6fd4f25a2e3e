/*
 * Adapts single-argument callbacks to one of three handlers chosen by the type code given at
 * construction. Code 0 forwards a recording state to ChatFragment, and code 1 runs a SQL check
 * that a work spec has no unfinished prerequisites. Every other code forwards a Long to
 * ValueObserver. Any throwable from a handler is rethrown unchanged, checked ones included.
 */
package unnamed;

import com.prilavel.gui.audio_recorder.model.RecordState;
import com.prilavel.gui.fragments.chat.view.ChatFragment;

public final class ActionDispatcher implements Action1
{
    public final int type;

    public final Object target;

    public ActionDispatcher( Object target, int type )
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke( Object arg0 )
    {
        int type = this.type;
        Object target = this.target;

        try
        {
            switch( type )
            {
                case 0:
                    return ChatFragment.onAudioRecordStateChanged( (ChatFragment) target, (RecordState) arg0 );
                case 1:
                {
                    String workSpecId = (String) target;
                    WorkDatabaseConnection connection = (WorkDatabaseConnection) arg0;
                    // Throws NullPointerException at once if the connection is null, before any
                    // statement is prepared.
                    connection.getClass();
                    // COUNT(*)=0 yields 1 only when no dependency row of this spec points at a
                    // workspec whose state differs from 2. For example, with two prerequisites,
                    // one in state 2 and one not, the count is 1, so the query yields 0 and the
                    // result is false.
                    SqlStatement statement = connection.prepare( "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)" );
                    boolean allPrerequisitesDone;
                    try
                    {
                        statement.bindText( 1, workSpecId );
                        // If step() returns no row, the result is false as well.
                        allPrerequisitesDone = statement.step() && (int) statement.getLong( 0 ) != 0;
                    }
                    finally
                    {
                        // Closed in finally so the statement is released even when binding or
                        // stepping throws.
                        statement.close();
                    }
                    return allPrerequisitesDone;
                }
            }
            return ValueObserver.onLongValue( (ValueObserver) target, (Long) arg0 );
        }
        catch( Throwable th )
        {
            throw rethrow( th );
        }
    }

    /**
     * The cast to T is erased, so the original throwable propagates without being wrapped or
     * declared. The RuntimeException return type only lets callers write throw rethrow(th), so the
     * compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
