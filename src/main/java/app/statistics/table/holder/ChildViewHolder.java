package app.statistics.table.holder;

import android.content.Context;
import android.widget.TextView;

import app.tracker.core.stats.ui.view.dorreno.position.ItemPosition;

import com.branera.tracker.statistics.ui.common.view.pressablelayout.PressableLayout;

/**
 * A child row of the interval table, one range of an expanded group.
 */
public class ChildViewHolder {

    public TextView title;
    public TextView titleMore;
    public PressableLayout container;
    public PressableLayout rowView;
    public ItemPosition position;
    /**
     * Holds no state. Each call reads the density from the context it is given.
     */
    public final Metrics metrics = new Metrics();
    public boolean pressed;

    /**
     * Row heights in pixels; the last row of a group is taller and keeps a bottom padding.
     */
    public static class Metrics {

        private int px(Context context, int dp) {
            // dp times density, rounded, so 48 dp at density 1.5 is 72 px and 8 dp at 1.5 is 12
            // px.
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }

        public int collapsedHeight(Context context) {
            return px(context, 48);
        }

        public int expandedHeight(Context context) {
            return px(context, 56);
        }

        public int lastPadding(Context context) {
            return px(context, 8);
        }
    }
}
