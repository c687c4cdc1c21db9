/*
 * Contract a login screen implements: it exposes the entered user name, nickname and password and
 * clears those inputs. It also shows field errors and a loading state, and receives login success,
 * failure or cancellation.
 */
package mzh.plantcamera.ui.View;

import mzh.plantcamera.model.entity.User;

/**
 * 进行登录操作的Activity，需要实现这些接口
 */

public interface LoginView {
    void resetUserName();

    void resetNickName();

    void resetPassword();

    String getUserName();

    String getNickName();

    String getPassword();

    void showUserNameError(String error);

    void showPasswordError(String error);

    void hideLoading();

    void showLoading();

    /**
     * 登陆成功
     * @param user
     *          登录的用户
     */
    void loginSuccess(User user);
    void loginFailedError(String error);
    void loginCancelled();
}
