/*
 * Layout widget for a guideline, a line of zero thickness with one active anchor: top when
 * horizontal (orientation 0) or left when vertical (orientation 1), placed by one of a begin
 * offset, an end offset or a percent. addToSystem turns that choice into solver equations against
 * the parent's start and end anchors, and updateFromSystem copies the solved anchor back into x or
 * y while stretching the line across the parent. setAnchorMargin lets a position that is already
 * resolved replace those equations on the next addToSystem pass.
 */
package unnamed;

public final class GuidelineWidget extends ConstraintWidget {
    /**
     * Set by setAnchorMargin and cleared once addToSystem pins the anchor; while set, the widget
     * reports itself resolved in both axes.
     */
    private boolean pendingUpdate;
    /**
     * -1 means unset; each setter clears the other two, so at most one of begin, end or percent is
     * active at a time.
     */
    protected float guidePercent = -1.0f;
    protected int guideBegin = -1;
    protected int guideEnd = -1;
    /**
     * The single anchor the guideline exposes; it is stored in anchors and in every slot of
     * listAnchors, so any anchor lookup through those lists reaches it.
     */
    private ConstraintAnchor anchor = this.topAnchor;
    /**
     * 0 lays the line horizontally on topAnchor and 1 vertically on leftAnchor.
     */
    private int orientation = 0;

    public GuidelineWidget() {
        // Replaces the inherited anchor list so only the guideline's own anchor takes part in
        // layout.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.listAnchors.length;
        for (int i = 0; i < length; i++) {
            this.listAnchors[i] = this.anchor;
        }
    }

    @Override
    public final void updateFromSystem(LinearSystem linearSystem, boolean flag) {
        // Without a parent there is no span to stretch across, so the position is left unchanged.
        if (this.parent == null) {
            return;
        }
        // The solved anchor value is the line's offset along its axis: it becomes x for a vertical
        // line and y for a horizontal one.
        int position = LinearSystem.getAnchorValue(this.anchor);
        // Vertical line: x takes the solved position, height matches the parent and width is 0;
        // for example anchor 120 in a parent 800 tall gives x=120 and height 800.
        if (this.orientation == 1) {
            this.x = position;
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        this.x = 0;
        this.y = position;
        setWidth(this.parent.getWidth());
        setHeight(0);
    }

    public final ConstraintAnchor getAnchor() {
        return this.anchor;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final int getGuideBegin() {
        return this.guideBegin;
    }

    public final int getGuideEnd() {
        return this.guideEnd;
    }

    public final float getGuidePercent() {
        return this.guidePercent;
    }

    /**
     * Marks the anchor as resolved, so the next addToSystem pins it to this value instead of
     * deriving it from begin, end or percent.
     */
    public final void setAnchorMargin(int margin) {
        this.anchor.setFinalValue(margin);
        this.pendingUpdate = true;
    }

    public final void setGuideBegin(int begin) {
        // Negative values are ignored and leave the current mode unchanged; 0 is accepted and puts
        // the line on the start edge.
        if (begin > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = begin;
            this.guideEnd = -1;
        }
    }

    public final void setGuideEnd(int end) {
        // End offsets count back from the parent's end anchor; negative values are ignored.
        if (end > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = -1;
            this.guideEnd = end;
        }
    }

    public final void setGuidePercent(float percent) {
        // Any value above -1 is accepted, including values outside 0 to 1; it scales the end
        // anchor's position.
        if (percent > -1.0f) {
            this.guidePercent = percent;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }
    }

    public final void setOrientation(int orientation) {
        // Switching orientation swaps which anchor the guideline uses and rebuilds both anchor
        // lists; setting the same value again changes nothing.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.anchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.leftAnchor;
            } else {
                this.anchor = this.topAnchor;
            }
            this.anchors.add(this.anchor);
            int length = this.listAnchors.length;
            for (int i = 0; i < length; i++) {
                this.listAnchors[i] = this.anchor;
            }
        }
    }

    @Override
    public final boolean isResolvedHorizontally() {
        // Resolved only while a margin set by setAnchorMargin is waiting to be pinned.
        return this.pendingUpdate;
    }

    @Override
    public final boolean isResolvedVertically() {
        return this.pendingUpdate;
    }

    @Override
    public final void addToSystem(LinearSystem linearSystem, boolean flag) {
        ConstraintWidget container = (ConstraintLayout2) this.parent;
        if (container == null) {
            return;
        }
        // Start and end default to the parent's left and right, which vertical lines use; the
        // block below swaps in top and bottom for horizontal lines.
        ConstraintAnchor startAnchor = container.findAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor endAnchor = container.findAnchor(ConstraintAnchor.AnchorType.RIGHT);
        ConstraintWidget horizontalParent = this.parent;
        boolean verticalWraps = true;
        // Index 0 of dimensionBehaviors is checked for vertical lines and index 1 below for
        // horizontal ones; when the parent wraps content, extra inequalities tie its edges to the
        // line.
        boolean parentWraps = horizontalParent != null && horizontalParent.dimensionBehaviors[0] == ConstraintWidget.DimensionType.WRAP_CONTENT;
        if (this.orientation == 0) {
            startAnchor = container.findAnchor(ConstraintAnchor.AnchorType.TOP);
            endAnchor = container.findAnchor(ConstraintAnchor.AnchorType.BOTTOM);
            ConstraintWidget verticalParent = this.parent;
            if (verticalParent == null || verticalParent.dimensionBehaviors[1] != ConstraintWidget.DimensionType.WRAP_CONTENT) {
                verticalWraps = false;
            }
            parentWraps = verticalWraps;
        }
        // A pending margin takes effect only if the anchor really has a final value; otherwise the
        // begin, end and percent rules below apply and pendingUpdate stays set.
        if (this.pendingUpdate && this.anchor.hasFinalValue()) {
            // The anchor already has a resolved position; pin it there
            SolverVariable guideVariable = linearSystem.variableFor(this.anchor);
            linearSystem.addEquality(guideVariable, this.anchor.getFinalValue());
            // For a begin-positioned line in a wrapping parent, only the parent's end edge is tied
            // to the line; an end-positioned line ties both edges.
            if (this.guideBegin != -1) {
                if (parentWraps) {
                    linearSystem.addInequality(linearSystem.variableFor(endAnchor), guideVariable, 0, 5);
                }
            } else if (this.guideEnd != -1 && parentWraps) {
                SolverVariable endVariable = linearSystem.variableFor(endAnchor);
                linearSystem.addInequality(guideVariable, linearSystem.variableFor(startAnchor), 0, 5);
                linearSystem.addInequality(endVariable, guideVariable, 0, 5);
            }
            // Cleared so later passes fall back to begin, end or percent unless setAnchorMargin is
            // called again.
            this.pendingUpdate = false;
        } else if (this.guideBegin != -1) {
            SolverVariable guideVariable = linearSystem.variableFor(this.anchor);
            // Ties the line to the start anchor at offset guideBegin; for example begin 40 with
            // the start at 0 puts the line at 40.
            linearSystem.addEqualityBetween(guideVariable, linearSystem.variableFor(startAnchor), this.guideBegin, 8);
            if (parentWraps) {
                linearSystem.addInequality(linearSystem.variableFor(endAnchor), guideVariable, 0, 5);
            }
        } else if (this.guideEnd != -1) {
            SolverVariable guideVariable = linearSystem.variableFor(this.anchor);
            SolverVariable endVariable = linearSystem.variableFor(endAnchor);
            // The negated margin puts the line guideEnd before the end edge; for example end 600
            // and guideEnd 50 give 550.
            linearSystem.addEqualityBetween(guideVariable, endVariable, -this.guideEnd, 8);
            if (parentWraps) {
                linearSystem.addInequality(guideVariable, linearSystem.variableFor(startAnchor), 0, 5);
                linearSystem.addInequality(endVariable, guideVariable, 0, 5);
            }
        } else if (this.guidePercent != -1.0f) {
            SolverVariable guideVariable = linearSystem.variableFor(this.anchor);
            SolverVariable endVariable = linearSystem.variableFor(endAnchor);
            float percent = this.guidePercent;
            // A row with coefficient -1 on the line and percent on the end edge ties the two, so
            // the line follows that fraction of the end position; for example 0.25 with the end at
            // 800 gives 200. The start anchor does not enter this row.
            ArrayRow row = linearSystem.createRow();
            row.variables.put(guideVariable, -1.0f);
            row.variables.put(endVariable, percent);
            linearSystem.addRow(row);
        }
    }

    @Override
    public final boolean isFixedWidget() {
        return true;
    }

    @Override
    public final ConstraintAnchor findAnchor(ConstraintAnchor.AnchorType anchorType) {
        // Ordinals 1 and 3 return the anchor only for a vertical line, 2 and 4 only for a
        // horizontal one; every other type, and any mismatch with the orientation, yields null.
        int ordinal = anchorType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4 && this.orientation == 0) {
                        return this.anchor;
                    }
                    return null;
                } else if (this.orientation == 1) {
                    return this.anchor;
                } else {
                    return null;
                }
            } else if (this.orientation == 0) {
                return this.anchor;
            } else {
                return null;
            }
        } else if (this.orientation == 1) {
            return this.anchor;
        } else {
            return null;
        }
    }
}
