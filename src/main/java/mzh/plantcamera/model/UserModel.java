/*
 * Declares a login call taking username, password, nickname and an outcome flag, and a listener
 * for cancellation, failure with reason, or success.
 */
package mzh.plantcamera.model;

import mzh.plantcamera.model.entity.User;

public interface UserModel {
    interface OnloginListener{
        void loginCancelled();
        void loginFailed(String failReason);
        void loginSuccess(User user);
    }
    void login(String username, String password, String nickname, boolean isSuccess);
}
