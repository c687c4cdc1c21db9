package mzh.plantcamera.Presenter.impl;

import android.text.TextUtils;

import mzh.plantcamera.Presenter.UserLoginPresenter;
import mzh.plantcamera.model.UserModel;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.model.impl.UserModelImpl;
import mzh.plantcamera.ui.View.LoginView;

/**
 * Description：用户登录界面的presenter的实现类
 */
public class UserLoginPresenterImpl implements UserLoginPresenter {
    private LoginView loginView;
    private UserModelImpl userModel;
    //传入登录界面的相关信息以及数据库操作类
    public UserLoginPresenterImpl(LoginView loginView ) {
        this.loginView = loginView;
        // Every model callback hides the loading view, whether login succeeds, fails or is
        // cancelled; a failure message is passed to the view.
        userModel = new UserModelImpl(PlantDbHelper
                .getInstance()
                .getWritableDatabase()
                ,new UserModel.OnloginListener() {
            @Override
            public void loginSuccess(User user) {
                //用model层的登陆成功回掉
                loginView.loginSuccess(user);
                loginView.hideLoading();
            }

            @Override
            public void loginFailed(String errorMessage) {
                loginView.loginFailedError(errorMessage);
                loginView.hideLoading();
            }

            @Override
            public void loginCancelled() {
                loginView.loginCancelled();
                loginView.hideLoading();

            }
        });
    }


    /**
     *  测试并验证用户登录信息
     * @param isSuccess 服务器是否接受了登录
     */
    @Override
    public void login(boolean isSuccess) {

        String userName = loginView.getUserName();
        String password = loginView.getPassword();
        String nickname = loginView.getNickName();
        boolean cancel = false;
        //正在登录时不重复处理
        if(userModel.isLoginProcessing()){

            // While a login is in progress, a second call returns before any error is reset or any
            // field is checked.
            return;
        }

        // Reset errors.
        loginView.resetUserName();
        loginView.resetPassword();
        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(password)) {
            loginView.showPasswordError("This field is required");
            cancel = true;
        } else if (!isPasswordValid(password)) {
            loginView.showPasswordError("This password is too short,it should be more than three characters");
            cancel = true;
        }

        // Check for a valid username.
        if (TextUtils.isEmpty(userName)) {
            loginView.showUserNameError("This field is required");
            cancel = true;
        } else if (!isUsernameValid(userName)) {
            loginView.showUserNameError("This username is invalid,it should be more than three characters");
            cancel = true;
        }


        if (!cancel) {
            // Show a progress spinner and perform the user login attempt.
            loginView.showLoading();
            // The nickname is passed on unchecked; only the user name and password are validated.
            userModel.login(userName,password,nickname,isSuccess);
        }
    }

    /**
     * 验证输入的用户名是否有效
     * @param userName 输入的用户名
     * @return 返回用户名是否有效
     */
    private boolean isUsernameValid(String userName) {
        // Three or more characters pass, so "abc" is valid and "ab" is not; the password uses the
        // same rule.
        return userName.length() >= 3;
    }

    /**
     * 验证输入的密码是否有效
     * @param password
     * @return 返回验证的密码是否有效
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 3;
    }
}
