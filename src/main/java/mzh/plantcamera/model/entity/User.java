package mzh.plantcamera.model.entity;

/**
 * A signed-in user: the user name (the e-mail the server knows), the password and the nickname.
 */
public class User {
    private final String username;
    private final String password;
    private final String nickname;

    public User(String username, String password, String nickname) {
        this.username = username;
        this.password = password;
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }
}
