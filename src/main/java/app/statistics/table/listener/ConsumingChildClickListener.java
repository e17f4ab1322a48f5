/*
 * Child click listener that reports every child tap as handled, so ExpandableListView takes no
 * default action; a single shared instance is used.
 */
package app.statistics.table.listener;

import android.view.View;
import android.widget.ExpandableListView;

public final class ConsumingChildClickListener implements ExpandableListView.OnChildClickListener {

    public static final ConsumingChildClickListener INSTANCE = new ConsumingChildClickListener();

    @Override
    public final boolean onChildClick(ExpandableListView parent, View clicked, int groupPosition, int childPosition,
                                      long id) {
        return AnimatedExpandableController.consumeChildClick();
    }
}
