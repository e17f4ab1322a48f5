/*
 * Ends a group's animation without collapsing it, then rebinds all rows through
 * notifyDataSetChanged. The view's tag is reset to 0, as in GroupCollapseTask.
 */
package dorreno.adapter;

import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;

/**
 * Ends the group animation and refreshes the adapter.
 */
public class GroupRefreshTask implements Runnable {

    public final AnimatedExpandableListView.ExpandableAdapter adapter;
    public final int groupPosition;
    public final AnimatedExpandableListView.AnimationView groupView;

    public GroupRefreshTask(AnimatedExpandableListView.ExpandableAdapter adapter, int groupPosition, AnimatedExpandableListView.AnimationView groupView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.groupView = groupView;
    }

    @Override
    public void run() {
        adapter.endGroupAnimation(groupPosition);
        adapter.notifyDataSetChanged();
        groupView.setTag(0);
    }
}
