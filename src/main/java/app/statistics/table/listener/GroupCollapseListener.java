/*
 * Keeps the controller's state in step when the list reports a collapsed group.
 */
package app.statistics.table.listener;

import android.widget.ExpandableListView;

public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final AnimatedExpandableController controller;

    public GroupCollapseListener(AnimatedExpandableController controller) {
        this.controller = controller;
    }


    @Override
    public void onGroupCollapse(int groupPosition) {
        controller.previousExpandedGroup = -1;
        // A collapse started by collapseGroupWithScroll leaves that group pending, so
        // resetPendingGroup can clear its row before the next expand.
        if (controller.groupJustExpanded) {
            controller.pendingCollapseGroup = groupPosition;
            controller.groupJustExpanded = false;
        }
        if (controller.expandedGroup == groupPosition) {
            controller.expandedGroup = -1;
        }
        // The scroll position saved by restoreScrollPosition is applied only now, after the rows
        // of the old group are gone.
        if (controller.restorePending) {
            controller.listView.setSelectionFromTop(controller.restorePosition, controller.restoreOffset);
            controller.restorePending = false;
        }

    }

}
