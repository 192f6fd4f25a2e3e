/*
 * A one-argument function whose behavior is chosen by a type code: type 0 re-targets a navigation
 * back stack entry through a navigator, and any other type maps the second half of a pair and
 * passes both halves to a two-argument function.
 */
package unnamed;

import android.os.Bundle;

public final class ConsumerAdapter implements OneArgFunction {
  public final int type;
  public final Object arg1;
  public final Object arg2;

  public ConsumerAdapter(int type, Object arg1, Object arg2) {
    this.type = type;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  @Override
  public final Object invoke(Object param1Object) {
    int i = this.type;
    Object object = this.arg2;
    Object object1 = this.arg1;
    switch (i) {
        case 0:
        {
          DestinationNavigator navigator = (DestinationNavigator)object1;
          NavigationOptions options = (NavigationOptions)object;
          BackStackEntry entry = (BackStackEntry)param1Object;
          Destination destination = entry.getDestination();
          Destination current;
          if (destination != null) {
            current = destination;
          } else {
            current = null;
          }
          // An entry without a destination maps to null.
          if (current == null) {
            return null;
          }
          Destination target = navigator.navigate(current, entry.getArguments(), options);
          // A null navigation result yields null; a result equal to the current destination
          // returns the original entry rather than creating a new one.
          if (target == null) {
            return null;
          }
          if (target.equals(current)) {
            return entry;
          }
          NavigatorStateHolder state = navigator.getState();
          // A new entry is built only when the destination changed, using the target's merge of
          // the entry's arguments and the controller's entry factory.
          Bundle arguments = target.mergeArguments(entry.getArguments());
          return NavigationController.entryFactory(((NavigationController.ControllerState)state).outer).createEntry(target, arguments);
        }
    }
    TwoArgFunction function2 = (TwoArgFunction)object1;
    object = (MapperSource)object;
    PairItem item = (PairItem)param1Object;
    // The pair's first element is passed as is and only the second goes through the mapper; the
    // result is always the unit value.
    function2.invoke(item.first(), ((MapperSourceImpl)object).getMapper().invoke(item.second()));
    return UnitResult.INSTANCE;
  }
}
