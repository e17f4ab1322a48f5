package com.branera.tracker.statistics.clockActivities;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.range.RangeList;
import app.clock.tasks.PickerOwner;
import app.clock.time.ClockTime;

import com.branera.tracker.R;
import com.branera.tracker.statistics.ui.common.view.crossfadeview.CrossFadeView;
import com.branera.tracker.statistics.ui.statistics.datepicker.loop.LoopView;
import com.branera.tracker.statistics.ui.statistics.dorreno.AnimatedExpandableListView;
import com.branera.tracker.statistics.ui.statistics.drametia.CompareDrameTiaView;
import com.branera.tracker.statistics.ui.statistics.drametia.DrameTiaView;

import dorreno.adapter.DorreNoAdapter;
import dorreno.adapter.GroupStateListener;
import drametia.selection.DrameTiaController;
import segmentedcontrol.SegmentedControlStyler;
import shared.util.geometry.clock.ClockGeometry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * The statistics screen: the tracked intervals handed in its Intent, one day at a time, in the day
 * picker, the clock pie (or the comparison with the day before) and the interval table.
 */
public class ClockActivity extends AppCompatActivity implements GroupStateListener {

    /**
     * An ArrayList of RangeList, one a group.
     */
    public static final String EXTRA_INTERVALS = "intervals";
    /**
     * Milliseconds of the cross-fade run each time the segmented control changes.
     */
    public static final long CROSS_FADE_DURATION = 300;

    // Each day's groups in time order, by the midnight that starts the day
    public final TreeMap<Long, List<RangeList>> days = new TreeMap<>();

    public LoopView dayPicker;
    public CrossFadeView crossFadeView;
    public DrameTiaView drameTiaView;
    public CompareDrameTiaView compareView;
    public AnimatedExpandableListView table;
    public DorreNoAdapter adapter;
    public PickerOwner pickerOwner;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        dayPicker = findViewById(R.id.day_picker);
        crossFadeView = findViewById(R.id.cross_fade);
        drameTiaView = findViewById(R.id.drametia);
        compareView = findViewById(R.id.compare_drametia);
        table = findViewById(R.id.table);

        // The extra may be missing. Then days stays empty, the picker gets no days and no day is
        // shown.
        List<RangeList> groups = (List<RangeList>) getIntent().getSerializableExtra(EXTRA_INTERVALS);
        if (groups != null) {
            // Sorting by first start before grouping keeps each day's list in time order, since
            // add only appends.
            groups.sort(Comparator.comparingLong(group -> ClockGeometry.outerRange(group.ranges).start.millis));
            for (RangeList group : groups) {
                // A group belongs to the day of its first start, even when it runs past midnight.
                long day = ClockGeometry.outerRange(group.ranges).start.dayStart(0);
                days.computeIfAbsent(day, key -> new ArrayList<>()).add(group);
            }
        }

        adapter = new DorreNoAdapter(this);
        table.setAdapter(adapter);

        RadioGroup segmentedControl = findViewById(R.id.segmented_control);
        new SegmentedControlStyler(this).applyBackground(segmentedControl);
        segmentedControl.setOnCheckedChangeListener((group, checkedId) -> crossFadeView.startCrossFade(CROSS_FADE_DURATION));

        drameTiaView.setOnIntervalSelectedListener(new SegmentListener());
        // keySet is in ascending order, so picker index i is the i-th oldest day, and the last
        // index is the newest.
        pickerOwner = new PickerOwner(this, dayPicker, new ArrayList<>(days.keySet()));
        if (!days.isEmpty()) {
            // Opens on the newest day, matching the picker's starting index.
            showDay(days.lastKey());
        }
    }

    /**
     * Shows the day that starts at the given midnight, set against the day before it.
     */
    public void showDay(long day) {
        // day must be a key of days. For any other value groups is null and the copy below throws.
        List<RangeList> groups = days.get(day);
        // dayStart(-1), not day minus 24 hours, so the key still matches across a daylight-saving
        // change. The oldest day is compared with an empty list.
        List<RangeList> dayBefore = days.getOrDefault(new ClockTime(day).dayStart(-1), new ArrayList<>());
        // A new list, so adding the day before leaves the list held in days unchanged.
        List<RangeList> both = new ArrayList<>(groups);
        both.addAll(dayBefore);

        drameTiaView.setIntervals(groups);
        adapter.setGroups(groups);
        compareView.setData(groups, dayBefore, both);
    }

    /**
     * The table lists the groups newest first, and selectInterval counts from the end to match.
     */
    @Override
    public void onGroupClicked(int groupPosition) {
        drameTiaView.selectInterval(groupPosition);
    }

    /**
     * Brings the group of the tapped segment into view in the table.
     */
    public class SegmentListener implements DrameTiaController.SelectionListener {

        public void onSegmentSelected(int index) {
            // Segments count from the oldest group and the table from the newest. With 3 groups,
            // segment 0 is table group 2.
            table.setSelectedGroup(adapter.getGroupCount() - 1 - index);
        }
    }
}
