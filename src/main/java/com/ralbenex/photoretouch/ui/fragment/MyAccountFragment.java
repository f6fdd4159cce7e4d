/*
 * Shows the logged-in user's email and returns to the previous screen from either the on-screen
 * back control or the system back key.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.base.BaseFragment;
import com.ralbenex.photoretouch.instance.UserInstance;

public class MyAccountFragment extends BaseFragment {


    /**
     * Assigned by MyAccountFragment_ViewBinding from R.id.tv_email.
     */
    TextView tvEmail;

    public static MyAccountFragment newInstance() {
        Bundle bundle = new Bundle();
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The email is filled in only for a logged-in user; otherwise the text view keeps whatever
        // the layout gives it.
        if (UserInstance.getInstance().isLogin()) {
            tvEmail.setText(UserInstance.getInstance().getUserTabelDO().getMail());
        }
    }

    /**
     * Bound to the R.id.back view, so it behaves like the system back key handled below.
     */
    public void onViewClicked() {

        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled, so the default handling does not run
        // after pop().
        pop();
        return true;
    }

    @Override
    public int getLayout_id() {

        return R.layout.fragment_my_account;
    }

}
