package mzh.plantcamera.Presenter;

/**
 * Login entry point; the flag says whether the server accepted this login.
 */
public interface UserLoginPresenter {
    /**
     * 用户登录
     * @param isSuccess 服务器是否接受了登录
     */
    void login(boolean isSuccess);
}
