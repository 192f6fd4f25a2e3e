/*
 * Builds the layout rules for one view that is being placed into a dialog's ConstraintLayout, and
 * applies them when the object is created. The init block copies the layout's current constraints
 * into a ConstraintSet, adds connections chosen by the gravity value, and then applies the set
 * back to the layout. The margins list holds dp values that are converted with dpToPx. The code
 * reads margins[0] for start, margins[1] for top, margins[2] for end and margins[3] for bottom.
 * The halfToHalfViewId and guideLinesId fields are public vars, so the values set in init can be
 * read after construction.
 */
package com.vc.gui.dialogs.tc_dialogs

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.constraintlayout.widget.ConstraintSet
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper.dpToPx

class TCDialogViewController(layout: ConstraintLayout,
                             val lastChildId : Int = DEFAULT_LAST_CHILD_ID,
                             view : View,
                             withEndConstraint : Boolean,
                             var halfToHalfViewId : Int? = null,
                             var guideLinesId : Int? = null,
                             gravity : TCBaseDialog.GravityParams,
                             margins : List<Int>) {

    private var constraintSet = ConstraintSet()

    init {
        // Cloning first copies the existing constraints of the layout's children, so the applied
        // set keeps earlier views where they are while adding the new links.
        constraintSet.clone(layout)

        when(gravity) {
            TCBaseDialog.GravityParams.ONLY_VIEW_IN_DIALOG -> {
                // The top goes to the parent's top when lastChildId equals layout.id, and below
                // the previous child otherwise. For example, margins [16, 8, 16, 0] gives a top
                // gap of dpToPx(8).
                constraintSet.connect(view.id, TOP, lastChildId,
                    if (lastChildId == layout.id) TOP else BOTTOM, dpToPx(margins[1]))
                constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))
                constraintSet.connect(view.id, START, layout.id, START, dpToPx(margins[0]))
                constraintSet.connect(view.id, BOTTOM, layout.id, BOTTOM, dpToPx(margins[3]))
                // All four sides are pinned and both sizes are set to MATCH_CONSTRAINT (0), so the
                // view fills the area inside the margins.
                constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                constraintSet.constrainHeight(view.id, MATCH_CONSTRAINT)
            }

            TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW -> {
                constraintSet.connect(view.id, TOP, lastChildId,
                    if (lastChildId == layout.id) TOP else BOTTOM, dpToPx(margins[1]))
                constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))
                constraintSet.connect(view.id, START, layout.id, START, dpToPx(margins[0]))
                // Only top, start and end are linked, and there is no bottom link. The height
                // stays as cloned, and only the width stretches between the parent edges.
                constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                constraintSet.constrainedWidth(view.id, true)
            }

            TCBaseDialog.GravityParams.UNDER_PREVIOUS_CENTER -> {
                constraintSet.connect(view.id, TOP, lastChildId,
                    if (lastChildId == layout.id) TOP else BOTTOM, dpToPx(margins[1]))
                constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))
                constraintSet.connect(view.id, START, layout.id, START, dpToPx(margins[0]))
                constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                constraintSet.constrainedWidth(view.id, true)
                // This case works like FULL_WIDTH_SIZE_VIEW, but it also pins the view to the
                // parent bottom using margins[3].
                constraintSet.connect(view.id, BOTTOM, layout.id, BOTTOM, dpToPx(margins[3]))
            }

            TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_LEFT -> {
                constraintSet.connect(view.id, TOP, lastChildId,
                    if (lastChildId == layout.id) TOP else BOTTOM, dpToPx(margins[1]))

                constraintSet.connect(view.id, START, layout.id, START, dpToPx(margins[0]))
                // When withEndConstraint is false, the view is anchored only at its start and
                // keeps its cloned width. It therefore sits against the left edge.
                if (withEndConstraint) {
                    constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))
                    constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                    constraintSet.constrainedWidth(view.id, true)
                }

                // A horizontal guideline (orientation 0) is created and linked to this view's
                // bottom. Its id is stored in guideLinesId, which is the field the
                // LEFT_TO_PREVIOUS and RIGHT_TO_PREVIOUS cases use as their top anchor.
                val guideLines = Guideline(VCEngine.appInfo().appCtx)
                guideLines.layoutParams =
                    ConstraintLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT).apply { orientation = 0 } // horizontal guideline
                guideLines.id = View.generateViewId()
                this.guideLinesId = guideLines.id
                // The guideline is added to the layout before applyTo runs, because the set's
                // constraints are applied only to views that are children of the layout.
                layout.addView(guideLines)
                constraintSet.connect(guideLines.id, TOP, view.id, BOTTOM)
            }

            TCBaseDialog.GravityParams.UNDER_PREVIOUS_GRAVITY_RIGHT -> {
                constraintSet.connect(view.id, TOP, lastChildId,
                    if (lastChildId == layout.id) TOP else BOTTOM, dpToPx(margins[1]))

                constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))
                // This mirrors the left case: the view is anchored at its end, and the start link
                // and stretching are added only when withEndConstraint is true.
                if (withEndConstraint) {
                    constraintSet.connect(view.id, START, layout.id, START, dpToPx(margins[0]))
                    constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                    constraintSet.constrainedWidth(view.id, true)
                }

                val guideLines = Guideline(VCEngine.appInfo().appCtx)
                guideLines.layoutParams =
                    ConstraintLayout.LayoutParams(
                        WRAP_CONTENT, WRAP_CONTENT).apply { orientation = 0 } // horizontal guideline
                guideLines.id = View.generateViewId()
                this.guideLinesId = guideLines.id
                layout.addView(guideLines)
                constraintSet.connect(guideLines.id, TOP, view.id, BOTTOM)
            }

            TCBaseDialog.GravityParams.HALF_TO_HALF -> {

                // Views are handled in pairs. If halfToHalfViewId is null, this view becomes the
                // first of a pair: it gets no constraints, and its id is only recorded. The second
                // view then constrains both itself and the stored view.
                if (this.halfToHalfViewId == null) {
                    this.halfToHalfViewId = view.id
                } else {
                    constraintSet.connect(view.id, TOP, layout.id, TOP, dpToPx(margins[1]))
                    constraintSet.connect(halfToHalfViewId!!, TOP, layout.id, TOP, dpToPx(margins[1]))

                    constraintSet.connect(view.id, BOTTOM, layout.id, BOTTOM, dpToPx(margins[3]))
                    constraintSet.connect(halfToHalfViewId!!, BOTTOM, layout.id, BOTTOM,
                        dpToPx(margins[3]))

                    constraintSet.connect(halfToHalfViewId!!, START, layout.id, START,
                        dpToPx(margins[0]))
                    // The stored view is placed on the left and the current view on the right.
                    // They are chained to each other with half of margins[2] on each side of the
                    // gap. For example, 16 gives 8 dp per side, and 15 gives 7 per side because of
                    // integer division.
                    constraintSet.connect(halfToHalfViewId!!, END, view.id, START,
                        dpToPx(margins[2] / 2))
                    constraintSet.connect(view.id, START, halfToHalfViewId!!, END, dpToPx(margins[2] / 2))

                    constraintSet.connect(view.id, END, layout.id, END, dpToPx(margins[2]))

                    constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                    constraintSet.constrainWidth(halfToHalfViewId!!, MATCH_CONSTRAINT)
                    constraintSet.constrainedWidth(view.id, true)
                    constraintSet.constrainedWidth(halfToHalfViewId!!, true)

                    // The field is cleared after the pair is linked, so a later HALF_TO_HALF view
                    // starts a new pair.
                    halfToHalfViewId = null
                }
            }

            TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS -> {
                // The top anchor is the recorded guideline if there is one. Otherwise it is the
                // view whose id is lastChildId minus one; for example, lastChildId 5 gives anchor
                // 4. The view's end is linked to the start of lastChildId, which places it to the
                // left of that view with margins[2] as the gap.
                if (guideLinesId == null) {
                    // if guide lines null place view with margin on top
                    constraintSet.connect(view.id, TOP, lastChildId - 1, BOTTOM,
                        dpToPx(margins[1]))
                } else {
                    // place view with margin on top
                    constraintSet.connect(view.id, TOP, guideLinesId!!, BOTTOM, dpToPx(margins[1]))
                }
                // constraint view end to lastChild start
                constraintSet.connect(view.id, END, lastChildId, START, dpToPx(margins[2]))
            }

            TCBaseDialog.GravityParams.RIGHT_TO_PREVIOUS -> {
                // The top anchor is chosen the same way as in LEFT_TO_PREVIOUS. Here the view's
                // start is linked to the end of lastChildId, which places it to the right of that
                // view. margins[2] is used as the gap even though it is on the start side.
                if (guideLinesId == null) {
                    // if guide lines null place view with margin on top
                    constraintSet.connect(view.id, TOP, lastChildId - 1, BOTTOM,
                        dpToPx(margins[1]))
                } else {
                    // place view with margin on top
                    constraintSet.connect(view.id, TOP, guideLinesId!!, BOTTOM, dpToPx(margins[1]))
                }
                // constraint view start to lastChild end
                constraintSet.connect(view.id, START, lastChildId, END, dpToPx(margins[2]))
            }
        }

        // The set, including every earlier child's cloned constraints, is applied back onto the
        // layout in a single step.
        constraintSet.applyTo(layout)
    }

    companion object {

        // default id of the last child view
        const val DEFAULT_LAST_CHILD_ID = 1

        // constraint sides and sizes
        private const val TOP = 3
        /**
         * These equal ConstraintSet's side codes (TOP 3, BOTTOM 4, START 6, END 7) and the size
         * values 0 for match-constraint and -2 for wrap-content. That lets them be passed directly
         * to connect, constrainWidth and LayoutParams.
         */
        private const val BOTTOM = 4
        private const val START = 6
        private const val END = 7
        private const val MATCH_CONSTRAINT = 0
        private const val WRAP_CONTENT = -2
    }
}
