package com.ralbenex.photoretouch.view;

/**
 * The forgotten-password screen as ForgetPwdPresenter drives it.
 */
public interface IForgetPwdView extends BaseView {
    void onFrogetPwdSuccess();

    void onForgetPwdFailed();
}
