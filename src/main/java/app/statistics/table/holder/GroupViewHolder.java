package app.statistics.table.holder;

import android.view.View;
import android.widget.TextView;

import app.clock.range.RangeList;
import app.tracker.core.stats.ui.view.dorreno.position.ItemPosition;

import com.branera.tracker.R;
import com.branera.tracker.statistics.ui.common.view.pressablelayout.PressableLayout;

import java.util.List;

/**
 * A group row of the interval table. The summary view is the title and the times view is the total
 * time.
 */
public class GroupViewHolder {

    public TextView title;
    public TextView titleMore;
    public TextView time;
    public TextView summaryView;
    public TextView timesView;
    public PressableLayout container;

    public List<RangeList> ranges;
    public ItemPosition item;
    public RangeList range;
    public boolean pressed;

    public void markSelected() {
        // showDetails puts the plain table_group background back and undoes this.
        container.setBackgroundResource(R.drawable.table_group_expanded);
    }

    /**
     * Puts the row back as it was before it was picked.
     */
    public void resetIntervals() {
        // The reverse of a one-range group being picked, which shows its total time in place of
        // its title.
        title.setVisibility(View.VISIBLE);
        time.setVisibility(View.GONE);
        showDetails();
    }

    public void showSummary() {
        // Hides only the second line and leaves the background as it is.
        titleMore.setVisibility(View.GONE);
    }

    public void showDetails() {
        titleMore.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.table_group);
    }
}
