/*
 * Group click listener that reports every group tap as handled, so ExpandableListView's built-in
 * expand and collapse never runs.
 */
package app.statistics.table.listener;

import android.view.View;
import android.widget.ExpandableListView;

public final class ConsumingGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public static final ConsumingGroupClickListener INSTANCE = new ConsumingGroupClickListener();

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View clicked, int groupPosition, long id) {
        return AnimatedExpandableController.consumeGroupClick();
    }
}
