/*
 * Stores the x and y of each ACTION_DOWN in the controller's touchPoint. It returns false so the
 * view still handles the touch, which lets the click listener later read that point.
 */
package drametia.selection;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets the touch point
 */
public class PieTouchListener implements View.OnTouchListener {

    public final DrameTiaController controller;

    public PieTouchListener(DrameTiaController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                controller.touchPoint[0] = event.getX();
                controller.touchPoint[1] = event.getY();
                break;
            }
            default:
                break;
        }
        return false;
    }
}
