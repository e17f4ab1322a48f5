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
        // The style resource is passed in the defStyleAttr position.
        super(context, attrs, R.style.SegmentedControlButton);
    }

    public SegmentedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
