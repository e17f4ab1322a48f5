/*
 * Feeds an animated expandable list with groups of clock ranges in reverse order. setGroups first
 * drops any pending collapse or expanded state held by the AnimatedExpandableController. It then
 * reverses the groups and each group's ranges and refreshes the list. getGroupView creates that
 * controller from the parent list on first use and binds title, description and total duration. It
 * chooses background and summary or details mode from the controller's expansion fields and routes
 * the container's clicks and touches to the controller. getActualChildView binds one range per row
 * and sizes the last row apart from the others.
 */
package dorreno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.clock.range.RangeList;
import app.clock.time.ClockRange;
import app.statistics.table.holder.ChildViewHolder;
import app.statistics.table.holder.GroupViewHolder;
import app.statistics.table.listener.AnimatedExpandableController;
import app.statistics.table.listener.ChildRowTouchListener;
import app.tracker.core.stats.ui.view.dorreno.position.ItemPosition;

import com.branera.tracker.App;
import com.branera.tracker.R;
import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Highlights each group by its expansion state.
 * In the case of it being the online item, it adapts the view accordingly to the state
 */
public class DorreNoAdapter extends AnimatedExpandableListView.ExpandableAdapter {

    public Context context;
    /**
     * Null until the first getGroupView call, so setGroups skips its reset before then and child
     * binding needs a group view bound first.
     */
    public AnimatedExpandableController expansionController;
    public List<RangeList> groups = new ArrayList<>();
    // Listens for updates to a group state
    public GroupStateListener listener;

    public DorreNoAdapter(Context context) {
        this.context = context;
        // Listener is set only when the context implements GroupStateListener; otherwise it stays
        // null.
        if (context instanceof GroupStateListener) {
            this.listener = (GroupStateListener) context;
        }
    }

    public void setGroups(List<RangeList> groups) {
        // If we have any leftover state from previous groups
        if (expansionController != null) {
            // Both resets run before the data changes, so the controller's positions still refer
            // to the old groups.
            if (expansionController.hasPendingCollapse()) {
                expansionController.resetPendingGroup();
                if (expansionController.lastHolder != null) {
                    expansionController.resetHolder(expansionController.lastHolder);
                }
            }
            if (expansionController.hasExpandedGroup()) {
                expansionController.adjustExpandedGroup(false);
                if (expansionController.lastHolder != null) {
                    expansionController.resetHolder(expansionController.lastHolder);
                }
            }
        }
        // Empties the old list, which bound holders also reference through holder.ranges, before a
        // new list replaces it.
        this.groups.clear();

        // Reverse the order of the groups, and reverse each group's collection too.
        List<RangeList> ranges = new ArrayList<>();
        // Walks from the last index down: [A(a1,a2), B(b1)] becomes [B(b1), A(a2,a1)]. Each inner
        // list is copied before reversing, so the caller's RangeList objects keep their order.
        for (int i = groups.size(); --i >= 0; ) {
            ArrayList<ClockRange> innerList = new ArrayList<>(groups.get(i).ranges);
            Collections.reverse(innerList);
            ranges.add(new RangeList(innerList));
        }
        this.groups = ranges;

        // Makes the list rebind every visible row from the new data.
        notifyDataSetChanged();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, for both children and groups.
        return childPosition;
    }

    @Override
    public int getActualChildrenCount(int groupPosition) {
        return groups.get(groupPosition).ranges.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).ranges.get(childPosition);
    }

    public RangeList getGroupRange(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (expansionController == null) {
            // The parent must be an AnimatedExpandableListView, or this cast throws.
            expansionController = new AnimatedExpandableController((AnimatedExpandableListView) parent);
        }

        View view;
        GroupViewHolder holder;
        RangeList range = groups.get(groupPosition);

        // Inflates once and keeps the holder in the view's tag; a recycled view reuses its holder.
        if (convertView == null) {
            holder = new GroupViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.table_group, parent, false);
            // summaryView and title are the same TextView, as are timesView and time.
            holder.summaryView = holder.title = view.findViewById(R.id.interval_group_item_title);
            holder.titleMore = view.findViewById(R.id.interval_group_item_title_more);
            holder.container = view.findViewById(R.id.group_container);
            holder.timesView = holder.time = view.findViewById(R.id.interval_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }

        // Shares the adapter's current list rather than one group.
        holder.ranges = groups;

        ItemPosition position = new ItemPosition(groupPosition);

        holder.title.setText(range.toString());
        // Needs at least one range in the group; an empty group throws here.
        holder.titleMore.setText(range.ranges.get(0).describe());

        holder.item = position;
        holder.range = range;

        // The sum durations of all the ranges in the group
        long elapsed = 0, hours = 0, mins = 0, secs = 0;

        for (int i = 0; i < holder.range.ranges.size(); i++) {
            ClockRange r = holder.range.ranges.get(i);
            elapsed += r.end.millis - r.start.millis;
        }

        elapsed /= 1000; // Millis not necessary
        // Example: 3725000 ms gives 3725 s, which is 1 h with 125 s left, then 2 min and 5 s.
        hours = elapsed / 3600;
        elapsed %= 3600;
        mins = elapsed / 60;
        elapsed %= 60;
        secs = elapsed;

        String elapsedTime;
        // Any hours are shown in the final branch, with their minutes and seconds.
        if (hours == 0 && mins != 0 && secs != 0) {
            // 5 min 7 s formats as 05m 07s.
            elapsedTime = String.format(Locale.getDefault(), "%02dm %02ds", mins, secs);
        } else if (hours == 0 && mins == 0) {
            // Under a minute: 7 s gives 07s, and a zero total gives 00s.
            elapsedTime = String.format(Locale.getDefault(), "%02ds", secs);
        } else if (hours == 0 && secs == 0) {
            // Whole minutes: 5 min 0 s gives 05m.
            elapsedTime = String.format(Locale.getDefault(), "%02dm", mins);
        } else if (hours == 0 && secs < 1) {
            elapsedTime = "> 1s";
        } else {
            // Reached whenever hours is non-zero: 3725 s gives 01h 02m 05s.
            elapsedTime = String.format(Locale.getDefault(), "%02dh %02dm %02ds", hours, mins, secs);
        }

        // Drops only the leading zero, so 01h 02m 05s shows as 1h 02m 05s and 00s as 0s.
        if (elapsedTime.startsWith("0")) {
            elapsedTime = elapsedTime.replaceFirst("0", "");
        }
        holder.time.setText(elapsedTime);

        // Check if this group is expanding or collapsing
        boolean weJustExpanded = expansionController.pendingCollapseGroup == groupPosition;
        // Both this flag and lastExpandedGroup need previousExpandedGroup to match and split on
        // groupJustExpanded, so at most one of them holds.
        boolean isExpanding = expansionController.previousExpandedGroup == groupPosition && !expansionController.groupJustExpanded;
        boolean lastExpandedGroup = expansionController.previousExpandedGroup == groupPosition && expansionController.groupJustExpanded;
        // True only when the list doesn't report the group as expanded and no other flag holds.
        boolean neitherExpanding = !weJustExpanded && !expansionController.listView.isGroupExpanded(groupPosition)
                && !isExpanding && !lastExpandedGroup;

        if (weJustExpanded) {
            holder.showSummary();
        }

        if (isExpanding) {
            holder.container.setBackgroundResource(R.drawable.table_group_collapsing);
        }

        if (lastExpandedGroup) {
            holder.container.setBackgroundResource(R.drawable.table_group_expanded);
        }

        if (neitherExpanding) {
            holder.showDetails();
        }

        // An online group ends in summary mode with the time instead of the title, since
        // showSummary runs after any showDetails above. It gets the expanded background only when
        // the controller reports children.
        if (range.online) {
            holder.title.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            holder.showSummary();

            if (expansionController.hasChildren(groupPosition)) {
                holder.container.setBackgroundResource(R.drawable.table_group_expanded);
            }
        } else {
            // Offline groups switch to title mode only in the neither case; otherwise they keep
            // the title and time visibility the recycled view already had.
            if (neitherExpanding) {
                holder.title.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                holder.showDetails();
            }
        }

        // The controller gets the container in its callbacks, and this tag leads back to the bound
        // holder.
        holder.container.setTag(holder);

        holder.container.setOnClickListener(expansionController);
        holder.container.setOnLongClickListener(expansionController);
        holder.container.setOnTouchListener(expansionController);

        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getActualChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.table_child, parent, false);
            holder.title = view.findViewById(R.id.interval_child_item_title);
            holder.titleMore = view.findViewById(R.id.interval_child_item_title_more);

            holder.rowView = holder.container = view.findViewById(R.id.child_container);

            // Initial background at inflation; the binding below sets it again on every call,
            // since a recycled row may switch between last and not last.
            if (isLastChild) {
                holder.container.setBackgroundResource(R.drawable.table_child_last);
            } else {
                holder.container.setBackgroundResource(R.drawable.table_child);
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }

        ClockRange range = groups.get(groupPosition).ranges.get(childPosition);

        ItemPosition position = new ItemPosition(groupPosition, childPosition, isLastChild);

        // An online range shows the online string in place of its end time.
        holder.title.setText(range.start.toString() + " - " + (range.online ? App.instance.getString(R.string.online) : range.end.toString()));
        holder.titleMore.setText(range.describe());
        holder.position = position;

        // The last row gets the expanded height and bottom padding. Other rows get the collapsed
        // height and zero padding, which clears padding left from an earlier last-row binding.
        if (position.lastChild) {
            holder.container.setBackgroundResource(R.drawable.table_child_last);

            holder.container.getLayoutParams().height = holder.metrics.expandedHeight(holder.container.getContext());
            holder.title.setPadding(0, 0, 0, holder.metrics.lastPadding(holder.container.getContext()));
            holder.titleMore.setPadding(0, 0, 0, holder.metrics.lastPadding(holder.container.getContext()));
        } else {
            holder.container.setBackgroundResource(R.drawable.table_child);

            holder.container.getLayoutParams().height = holder.metrics.collapsedHeight(holder.container.getContext());
            holder.title.setPadding(0, 0, 0, 0);
            holder.titleMore.setPadding(0, 0, 0, 0);
        }

        holder.container.setTag(holder);

        // Built from the list view and this row's container on every bind; the instance is not
        // kept here.
        new ChildRowTouchListener(expansionController.listView, holder.container);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child row can be selected.
        return false;
    }

    public boolean hasPendingAnimation() {
        // Always reports no pending animation.
        return false;
    }
}
