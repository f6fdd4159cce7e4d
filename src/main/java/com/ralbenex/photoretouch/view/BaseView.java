package com.ralbenex.photoretouch.view;

/**
 * What every presenter may ask of its screen: show or hide the loading state, and report an
 * error or a success by string resource.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void onError(int resId);

    void onSuccess(int resId);
}
