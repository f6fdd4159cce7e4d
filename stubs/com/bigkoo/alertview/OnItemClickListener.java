// Stand-in for com.bigkoo.alertview.OnItemClickListener (AlertView library, not served by any registry):
// told which button of an AlertView was clicked: 0.. for the destructive then the other buttons, -1 for
// cancel. The first argument is the AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
