package com.branera.tracker.statistics.ui.statistics.dorreno;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import dorreno.adapter.GroupCollapseTask;
import dorreno.adapter.GroupRefreshTask;

/**
 * An expandable list whose groups open and close with their children growing in or shrinking
 * away. While a group animates, one {@link AnimationView} holding all of its children stands in
 * for them.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length in milliseconds of every expand and collapse height animation.
     */
    public static final long ANIMATION_DURATION = 300;

    /**
     * The adapter given to setAdapter, kept with its subclass type so the animation methods can be
     * called on it.
     */
    public ExpandableAdapter adapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not extend ExpandableAdapter fails this cast with a
        // ClassCastException.
        this.adapter = (ExpandableAdapter) adapter;
        // AnimationView reads this link for the list's width and passes the list on to the
        // collapse task.
        this.adapter.listView = this;
    }

    public boolean expandGroupAnimated(int groupPosition) {
        // The state is set before expandGroup, so when the list asks for the newly shown children
        // the adapter already answers with the single AnimationView, not the real rows.
        adapter.startGroupAnimation(groupPosition, true);
        return expandGroup(groupPosition);
    }

    /**
     * A group whose children are off screen collapses at once, as nothing would show the animation.
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        // Only the first child's flat position is checked: if the list shows flat rows 10 to 20
        // and that child is at 1, the group collapses at once.
        int flatPosition = getFlatListPosition(getPackedPositionForChild(groupPosition, 0));
        if (flatPosition < getFirstVisiblePosition() || flatPosition > getLastVisiblePosition()) {
            return collapseGroup(groupPosition);
        }
        // The group stays expanded for now; the refresh makes the list ask for its children again,
        // now one AnimationView shrinking from full height, and the collapse itself is left to the
        // task run at the animation's end.
        adapter.startGroupAnimation(groupPosition, false);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * A group's animation; position is the animating group, or -1 when it is idle.
     */
    public static class AnimationState {
        /**
         * isAnimating tests only this field, so any value other than -1 counts as an animation
         * underway.
         */
        public int position = -1;
        public boolean expanding;
        /**
         * Built lazily by getChildView and cleared by startGroupAnimation, so each animation gets
         * a fresh view and animator.
         */
        public AnimationView view;
    }

    public abstract static class ExpandableAdapter extends BaseExpandableListAdapter {

        public AnimatedExpandableListView listView;
        /**
         * Keyed by group position; entries are made on first lookup and never removed, so an idle
         * group keeps a state with position -1.
         */
        public final SparseArray<AnimationState> states = new SparseArray<>();

        public abstract View getActualChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getActualChildrenCount(int groupPosition);

        public AnimationState getState(int groupPosition) {
            AnimationState state = states.get(groupPosition);
            if (state == null) {
                state = new AnimationState();
                states.put(groupPosition, state);
            }
            return state;
        }

        public void startGroupAnimation(int groupPosition, boolean expanding) {
            AnimationState state = getState(groupPosition);
            state.position = groupPosition;
            state.expanding = expanding;
            // Dropping the old view makes getChildView build a new AnimationView, whose
            // constructor starts the animator.
            state.view = null;
        }

        public void endGroupAnimation(int groupPosition) {
            getState(groupPosition).position = -1;
        }

        public boolean isAnimating(int groupPosition) {
            return getState(groupPosition).position != -1;
        }

        /**
         * The number of child rows that the list shows for the group now.
         */
        public int getGroupChildCount(int groupPosition) {
            return getChildrenCount(groupPosition);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // A group of five ranges reports 1 while it animates and 5 otherwise.
            return isAnimating(groupPosition) ? 1 : getActualChildrenCount(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            // Type 1 is the AnimationView and 0 a real row, so the list's recycling never hands
            // one kind of view to the other as convertView.
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return isAnimating(groupPosition) ? 1 : 0;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            AnimationState state = getState(groupPosition);
            if (state.position == -1) {
                return getActualChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            // The list may ask for this child several times during one animation; reusing the view
            // keeps a single animator running.
            if (state.view == null) {
                state.view = new AnimationView(parent.getContext(), this, groupPosition, state);
            }
            return state.view;
        }
    }

    /**
     * Holds a group's child rows and shows as much of them as its animated height allows; when
     * the animation ends, the group is refreshed (expand) or collapsed.
     */
    public static class AnimationView extends LinearLayout {

        /**
         * Current animated height in pixels, which onMeasure reports in place of the rows' full
         * height.
         */
        public int height;
        public final ValueAnimator animator;

        public AnimationView(Context context, ExpandableAdapter adapter, int groupPosition, AnimationState state) {
            super(context);
            setOrientation(VERTICAL);
            int count = adapter.getActualChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                // Rows are built without a convertView, and only the last is flagged as the last
                // child.
                addView(adapter.getActualChildView(groupPosition, i, i == count - 1, null, this));
            }
            // Exact list width with unbounded height lets each row report its natural height; a
            // list not yet laid out gives width 0.
            measure(MeasureSpec.makeMeasureSpec(adapter.listView.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Three 48-pixel rows give 144, the target of an expand and the start of a collapse.
            int fullHeight = 0;
            for (int i = 0; i < count; i++) {
                fullHeight += getChildAt(i).getMeasuredHeight();
            }

            setTag(state.expanding ? 1 : 2);
            final Runnable end = state.expanding
                    ? new GroupRefreshTask(adapter, groupPosition, this)
                    : new GroupCollapseTask(adapter, this, groupPosition, adapter.listView, state);
            animator = state.expanding ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
            // Matches the animator's first value, so a measure before the first update already
            // shows the right amount.
            height = state.expanding ? 0 : fullHeight;
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                height = (int) animation.getAnimatedValue();
                requestLayout();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so the end task runs then
                    // too.
                    end.run();
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The rows are measured at full height whatever the list asks, then only the animated
            // height is reported, so just the top part of them shows.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
