/*
 * Single-argument function whose result depends on kind. Kind 1 checks a conference id string,
 * kind 2 maps an entry item, and kind 0 or any other value casts the argument and returns
 * Unit.INSTANCE.
 */
package unnamed;

import com.prilavel.login.presentation.main.viewmodel.LoginViewModel;

public final class SwitchFunction4 implements Action1 {

    @Override
    public final Object invoke(Object obj)
    {
        switch (kind) {
            case 0:
                // The cast still throws ClassCastException for an argument of another type.
                ScopeReceiver scope = (ScopeReceiver)obj;
                return Unit.INSTANCE;

            case 1:
                return LoginViewModel.isNonEmptyConferenceId((String) obj);

            case 2:
                return EntryMapper.map((EntryModel.Item)obj);

            default:
                ContentEmitter contentemitter = (ContentEmitter)obj;
                return Unit.INSTANCE;
        }
    }

    public final int kind;

    public SwitchFunction4(int i)
    {
        kind = i;
    }
}
