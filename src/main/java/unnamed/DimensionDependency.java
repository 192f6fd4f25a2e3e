/*
 * A dependency node holding a resolved size along one axis: horizontal when its widget run is a
 * HorizontalWidgetRun, vertical otherwise. Resolving stores the value and notifies each dependent.
 */
package unnamed;

import java.util.Iterator;

class DimensionDependency extends DependencyNode {
    public int resolvedValue;

    DimensionDependency(WidgetRun widgetRun) {
        super(widgetRun);
        if (widgetRun instanceof HorizontalWidgetRun) {
            this.type = Type.HORIZONTAL_DIMENSION;
        } else {
            this.type = Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int i) {
        // Later calls are ignored, so the first value wins and dependents are notified only once.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.value = i;
        Iterator<Dependency> it = this.dependencies.iterator();
        while (it.hasNext()) {
            Dependency next = it.next();
            next.update(next);
        }
    }
}
