package mzh.plantcamera.util.regular;

/**
 * The user name and password typed for the login request; LoginActivity reads them back when
 * Volley builds the request body.
 */
public class User_Local {
    private static String username;
    private static String password;

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        User_Local.username = username;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        User_Local.password = password;
    }
}
