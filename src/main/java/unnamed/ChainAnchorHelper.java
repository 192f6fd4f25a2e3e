/*
 * Resolves a barrier widget's position in an anchor dependency graph. setUpNodes links the
 * barrier's start node to one edge of each referenced child, picking left, right, top or bottom by
 * barrier type. It also makes the barrier's own two edges on that axis depend on the start node.
 * update then resolves the start node to the smallest or largest child edge plus the margin, and
 * applyToWidget copies that value into x or y. For non-barrier widgets, setUpNodes and
 * applyToWidget do nothing.
 */
package unnamed;

import java.util.ArrayList;

final class ChainAnchorHelper extends AnchorRun {
    public ChainAnchorHelper(LayoutWidget widget) {
        super(widget);
    }

    /**
     * Makes the node follow the start node: the node becomes a dependent of the start node, and
     * the start node becomes one of the node's targets.
     */
    private void connectAnchor(AnchorNode node) {
        AnchorNode startNode = this.startNode;
        startNode.dependents.add(node);
        node.targets.add(startNode);
    }

    @Override
    public final void update(AnchorDependency dependency) {
        BarrierWidget barrier = (BarrierWidget) this.widget;
        int barrierType = barrier.getBarrierType();
        AnchorNode startNode = this.startNode;
        // These targets are the child edges that setUpNodes collected.
        ArrayList targets = startNode.targets;
        int size = targets.size();
        int max = 0;
        int index = 0;
        // min uses -1 as an unset marker and max starts at 0. For example, with targets 40, 10 and
        // 25 and a margin of 8, min is 10 and max is 40.
        int min = -1;
        while (index < size) {
            Object target = targets.get(index);
            index++;
            int value = ((AnchorNode) target).value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // Types 0 and 2 (left and top) resolve to min plus margin, giving 18 in the example; types
        // 1 and 3 resolve to max plus margin, giving 48.
        if (barrierType != 0 && barrierType != 2) {
            startNode.resolve(barrier.getMargin() + max);
            return;
        }
        startNode.resolve(barrier.getMargin() + min);
    }

    @Override
    final void setUpNodes() {
        LayoutWidget widget = this.widget;
        if (widget instanceof BarrierWidget) {
            AnchorNode startNode = this.startNode;
            startNode.delegateToRun = true;
            ArrayList targets = startNode.targets;
            int barrierType = ((BarrierWidget) widget).getBarrierType();
            boolean allowsGone = ((BarrierWidget) this.widget).allowsGoneWidget();
            int index = 0;
            // Types 0 to 3 map to LEFT, RIGHT, TOP and BOTTOM. Any other type sets no side and
            // adds no links.
            if (barrierType == 0) {
                startNode.side = AnchorNode.Side.LEFT;
                while (index < ((BarrierWidget) this.widget).widgetCount) {
                    LayoutWidget child = ((BarrierWidget) this.widget).widgets[index];
                    // Children with visibility 8 are skipped unless the barrier allows gone
                    // widgets.
                    if (allowsGone || child.getVisibility() != 8) {
                        AnchorNode node = child.horizontalRun.startNode;
                        node.dependents.add(startNode);
                        targets.add(node);
                    }
                    index++;
                }
                // Both of the barrier's own horizontal edges are linked, so they take the start
                // node's value once it resolves.
                connectAnchor(this.widget.horizontalRun.startNode);
                connectAnchor(this.widget.horizontalRun.endNode);
                return;
            }
            if (barrierType == 1) {
                startNode.side = AnchorNode.Side.RIGHT;
                while (index < ((BarrierWidget) this.widget).widgetCount) {
                    LayoutWidget child = ((BarrierWidget) this.widget).widgets[index];
                    if (allowsGone || child.getVisibility() != 8) {
                        AnchorNode node = child.horizontalRun.endNode;
                        node.dependents.add(startNode);
                        targets.add(node);
                    }
                    index++;
                }
                connectAnchor(this.widget.horizontalRun.startNode);
                connectAnchor(this.widget.horizontalRun.endNode);
                return;
            }
            if (barrierType == 2) {
                startNode.side = AnchorNode.Side.TOP;
                while (index < ((BarrierWidget) this.widget).widgetCount) {
                    LayoutWidget child = ((BarrierWidget) this.widget).widgets[index];
                    if (allowsGone || child.getVisibility() != 8) {
                        AnchorNode node = child.verticalRun.startNode;
                        node.dependents.add(startNode);
                        targets.add(node);
                    }
                    index++;
                }
                connectAnchor(this.widget.verticalRun.startNode);
                connectAnchor(this.widget.verticalRun.endNode);
                return;
            }
            if (barrierType == 3) {
                startNode.side = AnchorNode.Side.BOTTOM;
                while (index < ((BarrierWidget) this.widget).widgetCount) {
                    LayoutWidget child = ((BarrierWidget) this.widget).widgets[index];
                    if (allowsGone || child.getVisibility() != 8) {
                        AnchorNode node = child.verticalRun.endNode;
                        node.dependents.add(startNode);
                        targets.add(node);
                    }
                    index++;
                }
                connectAnchor(this.widget.verticalRun.startNode);
                connectAnchor(this.widget.verticalRun.endNode);
            }
        }
    }

    @Override
    public final void applyToWidget() {
        LayoutWidget widget = this.widget;
        if (widget instanceof BarrierWidget) {
            int barrierType = ((BarrierWidget) widget).getBarrierType();
            AnchorNode startNode = this.startNode;
            // Types 0 and 1 position the barrier horizontally; every other type writes y.
            if (barrierType == 0 || barrierType == 1) {
                this.widget.setX(startNode.value);
            } else {
                this.widget.setY(startNode.value);
            }
        }
    }

    @Override
    final void reset() {
        // Detaches the run from its group and clears only the start node, so the next pass
        // resolves it again.
        this.runGroup = null;
        this.startNode.clear();
    }

    @Override
    final boolean canWrapContent() {
        return false;
    }
}
