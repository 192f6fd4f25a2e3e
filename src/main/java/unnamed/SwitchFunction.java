/*
 * One-argument action that chooses its behaviour by caseIndex. Case 0 updates a holder and returns
 * VoidResult.INSTANCE, and every other case passes its arguments to FollowViewModel.applyFollow.
 */
package unnamed;

public final class SwitchFunction implements Action1 {
    public final int caseIndex;

    public final Object receiver;
    public final Object argument;

    public SwitchFunction(int caseIndex, Object receiver, Object argument) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        int caseIndex = this.caseIndex;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (caseIndex) {
            case 0:
                ValueHolder holder = (ValueHolder) receiver;
                BooleanBox set = (BooleanBox) argument;
                Object value = holder.getValue();
                // The holder is written when the flag is still set or when the input differs from
                // the current value, with nulls handled, and the flag is then cleared. For
                // example, with the flag set, value "a" and input "a", the holder is written once,
                // and a repeated "a" is then skipped.
                if (set.value || value == null && input != null || value != null && !value.equals(input)) {
                    set.value = false;
                    holder.setValue(input);
                }

                return VoidResult.INSTANCE;
            default:
                FollowViewModel viewModel = (FollowViewModel) receiver;
                FollowAction followAction = (FollowAction) argument;
                ProfileInfo profile = (ProfileInfo) input;
                return FollowViewModel.applyFollow(viewModel, followAction, profile);
        }
    }
}
