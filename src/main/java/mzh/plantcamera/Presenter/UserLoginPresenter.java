package mzh.plantcamera.Presenter;

/**
 * Login entry point; the flag decides whether this login is remembered.
 */
public interface UserLoginPresenter {
    /**
     * 用户登录
     * @param isRemember 是否记住登录
     */
    void login(boolean isRemember);
}
