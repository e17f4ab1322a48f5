/*
 * Gives child rows of the table press feedback: a touch down plays a press animation and switches
 * to the selected background, and a release or cancel plays it back and restores the normal one.
 * The constructor reads the row's holder from its tag, so the tag must be set before the listener
 * is built, and it registers itself on the row.
 */
package app.statistics.table.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.branera.tracker.R;
import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;
import app.statistics.table.holder.ChildViewHolder;

public class ChildRowTouchListener implements View.OnTouchListener {

    public ChildViewHolder holder;

    public ChildRowTouchListener(AnimatedExpandableListView expandableListView, View childView) {
        holder = (ChildViewHolder) childView.getTag();
        childView.setOnTouchListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View child, MotionEvent e) {

        boolean upPress = e.getActionMasked() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL;
        boolean downPress = e.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (upPress) {
            // pressed keeps each animation to one run per press; the last child of a group uses
            // its own pair of backgrounds.
            if (holder.pressed)
                holder.rowView.animatePress(200);
            holder.pressed = false;
            if (!holder.position.lastChild)
                holder.rowView.setBackgroundResource(R.drawable.table_child);
            else
                holder.rowView.setBackgroundResource(R.drawable.table_child_last);
        } else if (downPress) {
            if (!holder.pressed)
                holder.rowView.animatePress(200);
            holder.pressed = true;
            if (!holder.position.lastChild)
                holder.rowView.setBackgroundResource(R.drawable.table_child_selected);
            else
                holder.rowView.setBackgroundResource(R.drawable.table_child_last_selected);
        }
        return true; //consume press
    }
}
