/*
 * Sets the segmented-control background drawable on a RadioGroup; themeContext starts as the same
 * context passed in.
 */
package segmentedcontrol;

import android.content.Context;
import android.widget.RadioGroup;

import com.branera.tracker.R;

public final class SegmentedControlStyler {


    public Context context;
    public Context themeContext;

    public SegmentedControlStyler(Context context) {
        this.context = context;
        this.themeContext = this.context;
    }


    public void applyBackground(RadioGroup radioGroup) {
        radioGroup.setBackgroundResource(R.drawable.segmented_control_bg);
    }
}
