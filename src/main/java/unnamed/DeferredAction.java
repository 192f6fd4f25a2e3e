/*
 * Captures a receiver and up to five arguments at construction, then runs one of two calls chosen
 * by kind when invoke is called. Kind 0 calls h on the receiver as a j97, with the arguments cast
 * to their expected types, and returns t29.a. Every other kind passes all six values to the static
 * SupportedSurfaceCombination.a and returns its result.
 */
package unnamed;

import androidx.camera.camera2.adapter.SupportedSurfaceCombination;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public final class DeferredAction implements sr3 {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final Object fourth;
    public final Object fifth;

    public DeferredAction(Object receiver, Object first, Object second, Serializable third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object fifth = this.fifth;
        Serializable third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object receiver = this.receiver;
        // Casts happen only here, so a mismatched argument surfaces as ClassCastException on
        // invoke, not at construction.
        switch (kind) {
            case 0:
                ((j97) receiver).h((oa7) first, (t97) second, (String) third, fourth, (Object[]) fifth);
                return t29.a;
            default:
                return SupportedSurfaceCombination.a((SupportedSurfaceCombination) receiver, (SupportedSurfaceCombination.FeatureSettings) first, (List) second, (LinkedHashMap) third, (List) fourth, (List) fifth);
        }
    }
}
