/*
 * One Action1 that runs one of four actions chosen by the opcode fixed at construction, casting
 * the stored argument and the incoming value to the types that case needs; three cases return
 * Unit.a and case 2 returns what SearchViewModel gives back.
 */
package unnamed;

import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import kotlin.Pair;

public final class ActionDispatcher2 implements Action1 {
    public final Object argument;
    public final int opcode;

    public ActionDispatcher2(Object argument, int opcode) {
        this.opcode = opcode;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (this.opcode) {
            // Case 0 passes c() minus the low 32 bits of e(): with those bits at 120 and c() at
            // 50, e receives -70.
            case 0:
                ((ScrollState)this.argument).e(-((int)(((PointerOffset)value).e() & 4294967295L) - ((ScrollState)this.argument).c()));
                result = Unit.a;
                break;
            case 1:
                String text = (String)((Pair)this.argument).getFirst();
                ItemBinder.e((ContentEmitter)value, text);
                result = Unit.a;
                break;
            case 2:
                result = SearchViewModel.notifyContactDeleted((SearchViewModel)this.argument, (Integer)value);
                break;
            default:
                ((ProgressReporter)this.argument).a(1);
                result = Unit.a;
        }

        return result;
    }
}
