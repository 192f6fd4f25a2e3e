/*
 * Holds two captured objects and a kind. invoke passes both objects plus its own argument to one
 * of two static helpers: kind 0 goes to ItemListModel.onItemsChanged, and any other kind goes to
 * HomePageKt.createLifecycleDisposable. Argument types must match the kind, or the casts throw.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.home.view.HomePageKt;

import java.util.List;

public final class DispatchingFunction22 implements Action1
{
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingFunction22( int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke( Object value)
    {
        switch(kind)
        {
        case 0:
            return ItemListModel.onItemsChanged((List)first, (ItemListModel)second, (ValueStream.Listener)value);

        default:
            return HomePageKt.createLifecycleDisposable((StateSource2)first, (PageObserver)second, (ChatEvent)value);
        }
    }
}
