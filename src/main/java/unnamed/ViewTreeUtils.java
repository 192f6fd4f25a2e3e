/*
 * Walks the tree breadth-first, using the growing result list itself as the queue.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Lists a view and every view below it, parents before their children. */
public final class ViewTreeUtils {

    private ViewTreeUtils() {
    }

    public static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        // The root is always listed, so a root that is not a ViewGroup gives a one-item list.
        views.add(root);
        // The size is read again on each pass, so appended children get visited too; e.g. root
        // with groups A and B, each with one child, gives root, A, B, A1, B1.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }
}
