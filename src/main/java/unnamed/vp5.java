/*
 * Chains image transformations into one. transform passes each step's output to the next step, and
 * updateDigest, equals and hashCode all follow the list. Two chains built from equal
 * transformations in the same order therefore give the same digest and compare equal.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class vp5<T> implements ImageTransform<T> {
    private final List<ImageTransform<T>> transformationList;

    @SafeVarargs
    public vp5(ImageTransform<T>... transformationArr) {
        // An empty array is rejected through ErrorLogger and then a throw, so a constructed chain
        // never has an empty list.
        if (transformationArr.length != 0) {
            // Arrays.asList is backed by the caller's array, so later writes into that array show
            // up here.
            this.transformationList = Arrays.asList(transformationArr);
            return;
        }
        ErrorLogger.fail("MultiTransformation must contain at least one Transformation");
        throw null;
    }

    @Override // unnamed.ImageTransform
    public final ResourceHandle<T> transform(Context context, ResourceHandle<T> resource, int width, int height) {
        ResourceHandle<T> current = resource;
        Iterator<ImageTransform<T>> it = this.transformationList.iterator();
        while (it.hasNext()) {
            ResourceHandle<T> transformed = it.next().transform(context, current, width, height);
            // An intermediate result is recycled once the next step returns a different handle.
            // The input resource is never recycled here, nor is a handle a step returned
            // unchanged. With steps A then B and input R, A(R)=X and B(X)=Y: R is kept, X is
            // recycled after B runs, and Y is returned.
            if (current != null && !current.equals(resource) && !current.equals(transformed)) {
                current.recycle();
            }
            current = transformed;
        }
        return current;
    }

    @Override // unnamed.ImageTransform
    public final void updateDigest(MessageDigest messageDigest) {
        // Each transformation adds to the digest in list order, so reordering the chain changes
        // the digest.
        Iterator<ImageTransform<T>> it = this.transformationList.iterator();
        while (it.hasNext()) {
            it.next().updateDigest(messageDigest);
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof vp5) {
            return this.transformationList.equals(((vp5) obj).transformationList);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.transformationList.hashCode();
    }
}
