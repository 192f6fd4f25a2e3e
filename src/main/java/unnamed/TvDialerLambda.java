/*
 * Two-argument callback. Type 0 returns the dialer button content for a composer and an int. Any
 * other type returns the value of the ValueHolder given second.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.dialer.view.ComposableSingletons$TvDialerButtonKt;

public final class TvDialerLambda implements TwoArgFunction {
    public final int type;

    public TvDialerLambda(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.type) {
            case 0:
                return ComposableSingletons$TvDialerButtonKt.dialerButtonContent((ComposerApi) first, (Integer) second);
            default:
                // The first argument is unused but still cast, so a value that is not a
                // LambdaInput throws before the second argument is read.
                LambdaInput input = (LambdaInput) first;
                return ((ValueHolder) second).getValue();
        }
    }
}
