package com.ralbenex.photoretouch.view;

/**
 * The register screen as RegisterPresenter drives it.
 */
public interface IRegisterView extends BaseView {
    void onRegisterSuccess();

    void onEmailExiteds();

    void onRegisterFailed();
}
