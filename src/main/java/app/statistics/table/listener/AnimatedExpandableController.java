/*
 * Drives an expandable statistics table with animated expand and collapse, collapsing the
 * previously open group whenever another expands, and switches group rows between a summary and a
 * times view. Taps go to onClick. Long presses on groups without children are held by onLongClick
 * and finished by onTouch on release. Both routes end in expandGroup or collapseGroupWithScroll.
 * GroupExpandListener and GroupCollapseListener read and write this object's public fields, so
 * expandedGroup, pendingCollapseGroup, groupJustExpanded and the restore values are state shared
 * with them.
 */
package app.statistics.table.listener;

import android.annotation.SuppressLint;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;

import com.branera.tracker.R;
import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;

import dorreno.adapter.DorreNoAdapter;
import app.statistics.table.holder.GroupViewHolder;

public class AnimatedExpandableController implements View.OnLongClickListener, View.OnClickListener, View.OnTouchListener {

    public AnimatedExpandableListView listView;

    public DorreNoAdapter adapter;
    /**
     * When true, clicks and long-press releases do not expand or collapse anything.
     */
    public boolean busy = false;

    /**
     * Group being collapsed by adjustExpandedGroup; GroupCollapseListener sets it back to -1.
     */
    public int previousExpandedGroup = -1;
    /**
     * Set by adjustExpandedGroup: -1 when the whole group is on screen, otherwise a pixel value
     * taken from row positions.
     */
    public int scrollOffset = -1;
    /**
     * Set by collapseGroupWithScroll so the next collapse callback records that group in
     * pendingCollapseGroup, and so adjustExpandedGroup measures from the header row instead of the
     * row above it.
     */
    public boolean groupJustExpanded = false;
    /**
     * Index of the open group, or -1 when none; set on expand and cleared when that group
     * collapses.
     */
    public int expandedGroup = -1;

    /**
     * Time of the last accepted click in milliseconds, used for the 500 ms debounce.
     */
    public long lastClickTime;
    /**
     * Holder and group of the last accepted click, used to reset the earlier row when a different
     * group is tapped.
     */
    public GroupViewHolder lastHolder = null;
    public int clickedGroupPosition;
    /**
     * Group whose row still shows its selected state or intervals, or -1; cleared by
     * resetPendingGroup before the next expand.
     */
    public int pendingCollapseGroup = -1;

    /**
     * Set while a long press on a group without children is held; the release in onTouch or a
     * following onClick clears it.
     */
    public boolean longPressActive;
    public GroupViewHolder longPressedHolder;

    /**
     * Computed in restoreScrollPosition and applied by GroupCollapseListener once the old group
     * has collapsed.
     */
    public boolean restorePending;
    public int restorePosition;
    public int restoreOffset;


    public AnimatedExpandableController(AnimatedExpandableListView listView) {
        this.listView = listView;

        // The list must already have an DorreNoAdapter set, or this cast fails.
        adapter = (DorreNoAdapter) this.listView.getExpandableListAdapter();

        // Both listeners return true, so ExpandableListView's own toggle on tap never runs and
        // only this controller expands or collapses groups.
        this.listView.setOnGroupClickListener(ConsumingGroupClickListener.INSTANCE);
        this.listView.setOnChildClickListener(ConsumingChildClickListener.INSTANCE);

        // Both callbacks get this controller and update its fields as the list reports changes.
        this.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        this.listView.setOnGroupExpandListener(new GroupExpandListener(this));
    }

    public static boolean consumeGroupClick() {
        return true;
    }

    public static boolean consumeChildClick() {
        return true;
    }

    public final void toggleVisibility(GroupViewHolder holder) { // show/hide times in viewholders
        TransitionSet transitionSet = new AutoTransition();
        transitionSet.setInterpolator(new DecelerateInterpolator()).setStartDelay(0).setDuration(
                200);
        // The transition starts before the visibility changes so that the switch is animated over
        // 200 ms.
        TransitionManager.beginDelayedTransition(holder.container, transitionSet);

        // Showing the times marks this group's range online, and going back to the summary clears
        // it.
        if (holder.summaryView.getVisibility() == View.VISIBLE) {
            if (!holder.ranges.isEmpty())
                holder.ranges.get(holder.item.groupPosition).online = true;
            holder.summaryView.setVisibility(View.GONE);
            holder.timesView.setVisibility(View.VISIBLE);
        } else {
            if (!holder.ranges.isEmpty())
                holder.ranges.get(holder.item.groupPosition).online = false;
            holder.timesView.setVisibility(View.GONE);
            holder.summaryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A group counts as having children only with more than one entry, so a group holding one
     * entry is treated like an empty one.
     */
    public boolean hasChildren(int group) {
        return adapter.groups.get(group).size() > 1;
    }


    /**
     * Any pending selection is cleared first. A group with children expands with animation; if
     * another group is open, its scroll restore is computed first because the expand callback
     * collapses it. A group without children cannot expand, so it is marked selected and
     * remembered as pending, and any open group collapses instead.
     */
    public final void expandGroup(GroupViewHolder holder) {
        resetPendingIfSet();
        if (hasChildren(holder.item.groupPosition)) {

            if (hasExpandedGroup()) {
                restoreScrollPosition();
            }

            listView.expandGroupAnimated(holder.item.groupPosition);
            toggleVisibility(holder);
            holder.container.setBackgroundResource(R.drawable.table_group_expanded);
        } else {
            pendingCollapseGroup = holder.item.groupPosition;
            holder.markSelected();
            refreshExpandedGroup();
        }
        adapter.notifyDataSetChanged();

        adapter.listener.onGroupClicked(holder.item.groupPosition);
    }

    /**
     * Example: with expandedGroup 3 and first visible position 10, restorePending is true; if
     * group 3's header is above the screen, restorePosition is 5 with offset 0, otherwise 4 with
     * the first row's top minus the top padding.
     */
    private void restoreScrollPosition() {
        boolean expandedGroupPastVisibleFirst = expandedGroup < listView.getFirstVisiblePosition();

        restorePending = expandedGroupPastVisibleFirst;
        if (restorePending) {
            boolean groupHeaderAboveScreen = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(expandedGroup)) < listView.getFirstVisiblePosition();
            restorePosition = groupHeaderAboveScreen ? expandedGroup + 2 : expandedGroup + 1;

            View visibleFirstView = listView.getChildAt(0);
            restoreOffset = groupHeaderAboveScreen ? 0 : visibleFirstView != null ? visibleFirstView.getTop() - listView.getPaddingTop() : 0;
        }
    }


    /**
     * Clears the online flag on every range and returns the row to the summary view, whichever
     * view was showing.
     */
    public final void resetHolder(GroupViewHolder holder) {
        if (!holder.ranges.isEmpty())
            for (int i = 0; i < holder.ranges.size(); i++) {
                holder.ranges.get(i).online = false;
            }


        if (holder.summaryView.getVisibility() == View.VISIBLE) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.timesView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.timesView.setVisibility(View.GONE);
        }
    }

    public final void resetPendingIfSet() {
        if (hasPendingCollapse())
            resetPendingGroup();
    }

    @Override
    public void onClick(View v) {
        if (longPressActive) { //called onLongClick, then onClick
            if (longPressedHolder.pressed)
                longPressedHolder.container.animatePress(200);
            longPressedHolder.pressed = false;
            resetHolder(longPressedHolder);
            longPressActive = false;
        }

        // Clicks within 500 ms of the last accepted one are dropped, so a second tap 300 ms later
        // does nothing.
        if (!busy && System.currentTimeMillis() - lastClickTime >= 500) {
            lastClickTime = System.currentTimeMillis();
            adapter.hasPendingAnimation();

            final GroupViewHolder holder = (GroupViewHolder) v.getTag();

            // Reset the last group holder if it is not the same as now selected
            if (lastHolder != null && (clickedGroupPosition != holder.item.groupPosition)) {
                resetHolder(lastHolder);
            }
            // When group does not contain any children, we still want a click to show time intervals
            if (!hasChildren(holder.item.groupPosition)) {
                toggleVisibility(holder);
            }

            lastHolder = holder;
            clickedGroupPosition = holder.item.groupPosition;
            // The list's own expanded state picks the branch, so a second tap on an open group
            // collapses it.
            if (isGroupExpanded(clickedGroupPosition))
                collapseGroupWithScroll(holder);
            else
                expandGroup(holder);

        }
    }

    /**
     * A group with children treats a long press as a click and returns false, leaving the event
     * unconsumed. For a group without children the row animates and is marked selected; returning
     * true consumes the press, and the expand or collapse waits for the release in onTouch.
     */
    @Override
    public boolean onLongClick(View v) {
        final GroupViewHolder holder = (GroupViewHolder) v.getTag();
        if (hasChildren(holder.item.groupPosition))  // call onClick
            onClick(v);
        else {
            longPressActive = true;
            longPressedHolder = holder;
            // pressed guards animatePress so the press animation runs once per press and the
            // release animation runs only after it.
            if (!holder.pressed)
                holder.container.animatePress(200);
            holder.pressed = true;
            holder.markSelected();
            resetHolder(holder);
            return true;
        }

        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        // Only release or cancel is handled, and only while a long press is held.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (longPressActive) {
                if (longPressedHolder.pressed)
                    longPressedHolder.container.animatePress(200);
                longPressedHolder.pressed = false;
                resetHolder(longPressedHolder);

                // When busy, the press visuals are still undone but the group is not toggled and
                // longPressActive stays set.
                if (busy)
                    return false;

                GroupViewHolder holder = longPressedHolder;
                if (isGroupExpanded(holder.item.groupPosition))
                    collapseGroupWithScroll(holder);
                else
                    expandGroup(holder);

                longPressActive = false;
            }
        }
        // Returns false so the view's own click and long-click detection still receive every
        // event.
        return false;
    }


    /**
     * groupJustExpanded is set first so GroupCollapseListener records this group as pending; the
     * row then flips between summary and times.
     */
    public final void collapseGroupWithScroll(final GroupViewHolder holder) {
        groupJustExpanded = true;
        adjustExpandedGroup(true);
        toggleVisibility(holder);
        adapter.listener.onGroupClicked(holder.item.groupPosition);
    }


    /* Indicate if a group is currently expanded, **/
    public boolean hasExpandedGroup() {
        return expandedGroup != -1;
    }

    public final boolean hasPendingCollapse() {
        return pendingCollapseGroup != -1;
    }

    /**
     * Restores the pending group's viewholder child time intervals back to
     * initial state (being unset)
     **/
    public final void resetPendingGroup() {

        // The row index is the flat position minus the first visible position: a header at flat
        // position 12 with first visible 8 is child 4. An offscreen row gives null, and then only
        // the pending index is cleared.
        View v = listView.getChildAt(listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(pendingCollapseGroup))
                - listView.getFirstVisiblePosition());
        GroupViewHolder holder = v != null ? (GroupViewHolder) v.getTag() : null;
        if (holder != null)
            holder.resetIntervals();
        if (holder != null) {
            if (holder.ranges != null && !holder.ranges.isEmpty())
                holder.ranges.get(holder.item.groupPosition).online = false;
        }
        pendingCollapseGroup = -1;
    }

    // Collapse previously expanded group
    public void refreshExpandedGroup() {
        if (hasExpandedGroup()) {
            adjustExpandedGroup(true);
        }
    }


    /**
     * Collapses the expanded group; when animated, computes the scroll offset first
     **/
    public final void adjustExpandedGroup(boolean animate) {
        previousExpandedGroup = expandedGroup;


        if (animate) {

            // flatPos is the header row and childPos the group's last child row, both as flat list
            // positions.
            final int flatPos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(previousExpandedGroup));
            int childPos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(previousExpandedGroup, adapter.getGroupChildCount(previousExpandedGroup) - 1));
            boolean isChildVisible = childPos >= this.listView.getFirstVisiblePosition() && childPos <= this.listView.getLastVisiblePosition();
            boolean fullyVisible = flatPos >= this.listView.getFirstVisiblePosition() && childPos <= this.listView.getLastVisiblePosition();
            boolean outOfViewBelow = flatPos < this.listView.getLastVisiblePosition() && childPos > this.listView.getLastVisiblePosition();
            boolean outOfViewAbove =
                    flatPos < this.listView.getFirstVisiblePosition() && isChildVisible;

            // With the header above the screen and the last child visible, the offset is that
            // child's bottom edge.
            if (outOfViewAbove) {
                scrollOffset = listView.getChildAt(childPos - listView.getFirstVisiblePosition()).getBottom();
            } else if (fullyVisible) {
                scrollOffset = -1;
            } else if (outOfViewBelow) {
                // With the group running off the bottom, the offset is the space below the
                // measured row: a list 1000 pixels tall with that row's bottom at 700 gives 300.
                View pv = listView.getChildAt(flatPos - (groupJustExpanded ? 0 : 1) - listView.getFirstVisiblePosition());
                if (pv != null)
                    scrollOffset = this.listView != null ? this.listView.getBottom() - this.listView.getTop() - pv.getBottom() : 0;
                else scrollOffset = 0;

            } else {
                scrollOffset = 0;
            }
            // expandedGroup still equals previousExpandedGroup here; the collapse callback clears
            // it.
            listView.collapseGroupAnimated(expandedGroup);
        } else {
            // Without animation the group collapses at once and no offset is computed.
            listView.collapseGroup(previousExpandedGroup);
        }
    }


    public final boolean isGroupExpanded(int groupPosition) {
        return listView.isGroupExpanded(groupPosition);
    }
}
