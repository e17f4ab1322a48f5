/*
 * A RadioButton whose constructors pass through to AppCompatRadioButton. The two-argument one
 * takes its default style from the segmentedControlButtonStyle theme attribute.
 */
package segmentedcontrol;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.branera.tracker.R;

public class SegmentedRadioButton extends AppCompatRadioButton {


    public SegmentedRadioButton(Context context) {
        super(context);
    }

    public SegmentedRadioButton(Context context, AttributeSet attrs) {
        // The theme's segmentedControlButtonStyle holds the SegmentedControlButton style.
        super(context, attrs, R.attr.segmentedControlButtonStyle);
    }

    /**
     * Lets a caller supply a different style attribute instead.
     */
    public SegmentedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
