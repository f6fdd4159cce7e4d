package com.ralbenex.photoretouch.weight.seekbar;

/**
 * Reports the values of a RangeSeekBar while a thumb is dragged, and the start and end of a drag.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
