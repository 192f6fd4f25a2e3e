/*
 * Callback that builds a ProviderHolder from an incoming configuration Map, using the delegate and
 * owner fixed at construction. A non-Map argument fails with ClassCastException.
 */
package unnamed;

import java.util.Map;

public final class ProviderHolderCreator implements Action1
{
    public final ProviderDelegate delegate;
    public final ProviderHolderOwner holder;

    public ProviderHolderCreator( ProviderDelegate delegate, ProviderHolderOwner holder )
    {
        this.delegate = delegate;
        this.holder = holder;
    }

    @Override
    public final Object invoke( Object data )
    {
        Map configMap = (Map) data;
        return new ProviderHolder( this.delegate, configMap, this.holder );
    }
}
