/*
 * Two-argument combiner: kind 0 adds an element to a context, and any other kind delegates to m.b.
 */
package unnamed;

import androidx.compose.ui.text.m;
import androidx.compose.ui.text.p;

public final class PairCombiner implements is3 {
    public final int kind;

    public PairCombiner(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        switch (this.kind) {
            case 0: {
                e32 context = (e32) left;
                e32.a element = (e32.a) right;
                e32 result = element;
                // The element's key is removed first, so an existing entry with that key is
                // replaced, and if nothing else is left the element alone is returned. Otherwise
                // the entry found under b12.b.r is moved outermost: adding B to {A, X}, with X
                // under that key, gives node(X, node(B, {A})).
                e32 removed = context.minusKey(element.getKey());
                t13 emptyContext = t13.r;
                if (removed != emptyContext) {
                    b12.b interceptorKey = b12.f;
                    b12.b key = b12.b.r;
                    b12 interceptor = removed.get(key);
                    if (interceptor == null) {
                        result = new PersistentNode(element, removed);
                    } else {
                        e32 withoutInterceptor = removed.minusKey(key);
                        if (withoutInterceptor == emptyContext) {
                            result = new PersistentNode(interceptor, result);
                        } else {
                            result = new PersistentNode(interceptor, new PersistentNode(element, withoutInterceptor));
                        }
                    }
                }
                return result;
            }
            default:
                return m.b((ra7) left, (p) right);
        }
    }
}
