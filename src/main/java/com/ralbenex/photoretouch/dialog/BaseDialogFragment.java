/*
 * Shows a dialog fragment after first committing a removal of this same instance. A null manager
 * shows nothing.
 */
package com.ralbenex.photoretouch.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            // Each beginTransaction call opens a new transaction. commitAllowingStateLoss keeps
            // the removal from throwing after state has been saved.
            if (manager.beginTransaction() != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                return;
            }
            super.show(manager, tag);
        }
    }

}
