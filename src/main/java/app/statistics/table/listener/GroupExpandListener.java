/*
 * Records the newly expanded group after asking the controller to collapse whichever group was
 * open before.
 */
package app.statistics.table.listener;

import android.widget.ExpandableListView;

public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final AnimatedExpandableController controller;

    public GroupExpandListener(AnimatedExpandableController controller) {
        this.controller = controller;
    }


    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapse previously expanded group
        controller.refreshExpandedGroup();
        // Set after the collapse request so refreshExpandedGroup still sees the old group.
        controller.expandedGroup = groupPosition;
    }

}
