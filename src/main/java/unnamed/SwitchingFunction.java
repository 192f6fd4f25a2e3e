/*
 * Single-argument function whose behaviour is fixed by caseIndex at construction. 0 passes a list
 * to ProcessingQueue.b. 1 validates a Float and converts it through FloatValueConverter. Any other
 * value returns Unit.INSTANCE.
 */
package unnamed;

import androidx.camera.camera2.pipe.core.ProcessingQueue;

import java.util.List;

public final class SwitchingFunction implements Action1 {
    public final int caseIndex;

    public SwitchingFunction(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return ProcessingQueue.b((List) obj);
            case 1:
                Float f = (Float) obj;
                // A null input fails here with NullPointerException before it is unboxed.
                f.getClass();
                float floatValue = f.floatValue();
                FloatValueConverter converter = FloatValueConverter.INSTANCE;
                converter.validate(floatValue);
                return converter.convert(f.floatValue());
            default:
                // Only the cast is done, so input that is not an ActionInput fails with
                // ClassCastException.
                ActionInput input = (ActionInput) obj;
                return Unit.INSTANCE;
        }
    }
}
