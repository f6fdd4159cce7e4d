package com.ralbenex.photoretouch.view;

import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;

/**
 * The login screen as LoginPresenter drives it.
 */
public interface ILoginView extends BaseView {
    void loginSuccess();

    void loginFailed(int errResId);

    void onFindEmail(PhotoRetouchUserTabelDO user);
}
