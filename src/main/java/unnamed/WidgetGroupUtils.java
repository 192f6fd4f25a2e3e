package unnamed;

import java.util.ArrayList;

public final class WidgetGroupUtils {

  public static LayoutGroup updateWidgetGroup(ConstraintWidget constraintWidget, int orientation, ArrayList<LayoutGroup> widgetGroups, LayoutGroup widgetGroup) {
    LayoutGroup existingGroup;
    WidgetHelper widgetHelper;
    // -1 means no group yet in this orientation; 0 reads horizontalGroup and any other value reads
    // verticalGroup.
    int groupId = orientation == 0 ? constraintWidget.horizontalGroup : constraintWidget.verticalGroup;
    if (groupId == -1 || (widgetGroup != null && groupId == widgetGroup.id)) {
      if (groupId != -1) {
        // The widget is already in the current group, so return at once, which ends the recursion
        // for this widget.
        return widgetGroup;
      }
      existingGroup = widgetGroup;
    } else {
      int j = 0;
      while (true) {
        if (j >= widgetGroups.size()) {
          existingGroup = widgetGroup;
          break;
        }
        LayoutGroup possibleGroup = widgetGroups.get(j);
        if (possibleGroup.id == groupId) {
          if (widgetGroup != null) {
            // The widget belongs to a different listed group, so the current group is merged into
            // it and removed from the list: widget group 7, current group 3 and a listed group 7
            // leave only group 7.
            widgetGroup.moveTo(orientation, possibleGroup);
            widgetGroups.remove(widgetGroup);
          }
          existingGroup = possibleGroup;
          break;
        } else {
          j++;
        }
      }
    }
    if (existingGroup == null) {
      // With no group found, a helper adopts the listed group of its first child that has one in
      // this orientation; otherwise a new group is created. Either way the group is appended to
      // the list.
      if ((constraintWidget instanceof WidgetHelper) && (widgetHelper = (WidgetHelper) constraintWidget) != null) {
        int k = 0;
        while (true) {
          if (k >= widgetHelper.widgetCount) {
            groupId = -1;
            break;
          }
          ConstraintWidget widget = widgetHelper.widgets[k];
          if ((orientation == 0 && (groupId = widget.horizontalGroup) != -1) || (orientation == 1 && (groupId = widget.verticalGroup) != -1)) {
            break;
          }
          k++;
        }
        if (groupId != -1) {
          int l = 0;
          while (l < widgetGroups.size()) {
            LayoutGroup possibleGroup2 = widgetGroups.get(l);
            if (possibleGroup2.id == groupId) {
              existingGroup = possibleGroup2;
              break;
            }
            l++;
          }
        }
      }
      if (existingGroup == null) {
        existingGroup = new LayoutGroup(orientation);
      }
      widgetGroups.add(existingGroup);
    }
    // Anchors are walked only when add returns true, so a widget that add refuses does not recurse
    // again.
    if (existingGroup.add(constraintWidget)) {
      if (constraintWidget instanceof GuidelineWidget) {
        GuidelineWidget guideline = (GuidelineWidget) constraintWidget;
        // A guideline's anchor is searched in the opposite orientation value: 0 becomes 1 and 1
        // becomes 0.
        guideline.getAnchor().findDependents(guideline.getOrientation() == 0 ? 1 : 0, existingGroup, widgetGroups);
      }
      int finalId = existingGroup.id;
      if (orientation == 0) {
        constraintWidget.horizontalGroup = finalId;
        constraintWidget.mLeft.findDependents(orientation, existingGroup, widgetGroups);
        constraintWidget.mRight.findDependents(orientation, existingGroup, widgetGroups);
      } else {
        constraintWidget.verticalGroup = finalId;
        constraintWidget.mTop.findDependents(orientation, existingGroup, widgetGroups);
        constraintWidget.mBaseline.findDependents(orientation, existingGroup, widgetGroups);
        constraintWidget.mBottom.findDependents(orientation, existingGroup, widgetGroups);
      }
      constraintWidget.mCenter.findDependents(orientation, existingGroup, widgetGroups);
    }
    return existingGroup;
  }

  public static boolean needsBoundsUpdate(
          ConstraintWidget.DimensionBehaviour parentWidth,
          ConstraintWidget.DimensionBehaviour parentHeight,
          ConstraintWidget.DimensionBehaviour width,
          ConstraintWidget.DimensionBehaviour height) {
    // && binds tighter than ||, so the parent matters only for MATCH_PARENT. A MATCH_PARENT width
    // under a WRAP_CONTENT parent is not ready, yet the result is still true if height is FIXED.
    boolean isWidthReady = width == ConstraintWidget.DimensionBehaviour.FIXED
            || width == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
            || width == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
            && parentWidth != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

    boolean isHeightReady = height == ConstraintWidget.DimensionBehaviour.FIXED
            || height == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
            || height == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
            && parentHeight != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

    return isWidthReady || isHeightReady;
  }
}
