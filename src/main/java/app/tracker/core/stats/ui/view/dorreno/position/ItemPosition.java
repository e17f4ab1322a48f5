package app.tracker.core.stats.ui.view.dorreno.position;

/**
 * Where a table row stands: its group and, for a child row, its place in the group.
 */
public class ItemPosition {

    public final int groupPosition;
    public final int childPosition;
    public final boolean lastChild;

    public ItemPosition(int groupPosition) {
        // A group row has no child, so childPosition is -1 and lastChild is false.
        this(groupPosition, -1, false);
    }

    public ItemPosition(int groupPosition, int childPosition, boolean lastChild) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.lastChild = lastChild;
    }
}
