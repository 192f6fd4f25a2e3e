package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

public final class KindedSupplier
implements Action0 {
    public final int kind;
    public final Object source;

    public KindedSupplier(Object object, int n) {
        this.kind = n;
        this.source = object;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl)this.source;
                return new DaoProvider(workDatabase_Impl);
            }
            case 0: 
        }
        return (WorkerFactory)((Action0)((MutableFloatState)this.source).getValue()).invoke();
    }
}
