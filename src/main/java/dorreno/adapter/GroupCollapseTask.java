/*
 * Ends a group's animation and collapses that group. The view's animation is cleared, the
 * adapter's animation for the group ends and the list collapses it. After that, state.position is
 * reset to -1 and the view's tag is set to 0, the same tag GroupRefreshTask leaves.
 */
package dorreno.adapter;

import android.widget.ExpandableListView;

import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;

/**
 * Ends the group animation and collapses the group.
 */
public class GroupCollapseTask implements Runnable {

    public final AnimatedExpandableListView.ExpandableAdapter adapter;
    public final int groupPosition;
    public final AnimatedExpandableListView.AnimationView groupView;
    public final ExpandableListView listView;
    public final AnimatedExpandableListView.AnimationState state;

    public GroupCollapseTask(AnimatedExpandableListView.ExpandableAdapter adapter, AnimatedExpandableListView.AnimationView groupView, int groupPosition, ExpandableListView listView, AnimatedExpandableListView.AnimationState state) {
        this.adapter = adapter;
        this.groupView = groupView;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.state = state;
    }

    @Override
    public void run() {
        groupView.clearAnimation();
        adapter.endGroupAnimation(groupPosition);
        listView.collapseGroup(groupPosition);
        state.position = -1; // Reset state
        groupView.setTag(0);
    }
}
