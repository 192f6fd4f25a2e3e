/*
 * Action1 with two behaviours chosen by kind: 0 stores a received list in the held
 * MutableValueHolder, and any other kind reads an Action1 from the holder and invokes it with a
 * Float. Both return UnitValue.INSTANCE.
 */
package unnamed;

import java.util.List;

public final class StateUpdateCallback implements Action1 {
	public StateUpdateCallback(MutableValueHolder valueHolder, int i) {
		this.kind = i;
		this.target = valueHolder;
	}

	@Override
	public final Object invoke(Object object) {
		switch (kind) {
			case 0: {
				MutableValueHolder valueHolder = target;
				List list = (List) object;
				// Only kind 0 tolerates a null holder; the other branch needs both target and its
				// value to be non-null.
				if (valueHolder != null)
					valueHolder.setValue(list);

				return UnitValue.INSTANCE;
			}
        }
		
		Float float_ = (Float) object;
		MutableValueHolder valueHolder = target;
		((Action1) valueHolder.getValue()).invoke(float_);
        return UnitValue.INSTANCE;
    }

	public final int kind;

    public final MutableValueHolder target;
}
