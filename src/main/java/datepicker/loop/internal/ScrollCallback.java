package datepicker.loop.internal;

/**
 * Callback for the item selected in a LoopView.
 */
public interface ScrollCallback {

}
