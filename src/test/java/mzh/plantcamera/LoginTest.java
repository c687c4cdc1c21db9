/*
 * Robolectric tests drive sign-in, registration and logout through LoginActivity and the main
 * screen's side menu, against a StandInServer that each test starts and tearDown stops. openLogin
 * launches the app from home, clicks menu row 1 and builds LoginActivity from the captured
 * for-result intent, keeping main and loginIntent so a test can later hand a result back to the
 * main screen. Server calls finish asynchronously, so each test waits with StartApp.idleUntil on
 * dialogText or a field error before asserting. post seeds accounts straight on the server before
 * the UI is used, which lets tests hit duplicate-email and field-rule cases.
 */
package mzh.plantcamera;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.net.HttpURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.ui.activity.LoginActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    /**
     * Prefix of the success dialog's message; the message ends with the account's nickname, so
     * tests wait on startsWith(OK) and then compare against OK plus the expected nickname.
     */
    private static final String OK = "登录成功！用户名：";
    private StandInServer server;
    private MyApplication app;
    private Activity main;
    private Intent loginIntent;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("target/standin-uploads"));
        // The cast holds because the test application is MyApplication, which gives the tests
        // getCurrentUser, setCurrentUserUser and resetLocalhost.
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The null check is needed because noServerShowsLoginFailed stops the server itself and
        // clears the field.
        if (server != null) server.stop();
    }

    @Test
    public void logInFromMenuRemembersUser() throws Exception {
        // The server's username field holds the nickname and email is the sign-in name, as the
        // later asserts show; URLEncoder turns the non-ASCII nickname into UTF-8 percent escapes
        // so the form stays valid.
        post("IOSRegister", "username=" + URLEncoder.encode("小明", "UTF-8")
                + "&password=secret&email=ming%40example.com&inviteCode=x");
        ActivityController<LoginActivity> login = openLogin();
        signIn(login.get(), "ming@example.com", "secret");
        StartApp.idleUntil(() -> dialogText().startsWith(OK));
        assertEquals(OK + "小明", dialogText());
        // The dialog's confirm button finishes LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(login.get().isFinishing());
        // Runs the rest of the activity's lifecycle before the "currentuser" preferences are read;
        // their "username" key holds the email, not the nickname.
        login.pause().stop().destroy();
        SharedPreferences saved = app.getSharedPreferences("currentuser", Context.MODE_PRIVATE);
        assertEquals("ming@example.com", saved.getString("username", null));

        // Hands RESULT_CANCELED for the captured login intent back to main; the menu row and
        // header still switch to the signed-in user, so that refresh does not depend on RESULT_OK.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        assertEquals("退出登录", row(1).getText().toString());
        assertEquals("小明", text(R.id.please_login));
        assertEquals("ming@example.com", text(R.id.usname));

        app.resetLocalhost(); // the in-memory user is gone with the process; a new start reads it back
        // Running onCreate again must rebuild the current user from stored data, including
        // password and nickname.
        app.onCreate();
        User back = app.getCurrentUser();
        // The three fields are joined with "|" so a single assert checks them all.
        assertEquals("ming@example.com|secret|小明",
                back.getUsername() + "|" + back.getPassword() + "|" + back.getNickname());
    }

    @Test
    public void registerSignsInNewUser() throws Exception {
        LoginActivity a = openLogin().get();
        click(a, R.id.turn_to_register);
        assertEquals(View.VISIBLE, a.findViewById(R.id.register_form).getVisibility());
        fillRegister(a, "小红", "hong@example.com");
        StartApp.idleUntil(() -> dialogText().startsWith(OK));
        assertEquals(OK + "小红", dialogText());
        // After a successful registration the register form is hidden again.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.register_form).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(a.isFinishing());
        User u = app.getCurrentUser();
        assertEquals("hong@example.com|secret|小红", u.getUsername() + "|" + u.getPassword() + "|" + u.getNickname());
    }

    @Test
    public void logOutFromMenu() throws Exception {
        // Seeding the user before launch makes the menu open in the signed-in state.
        app.setCurrentUserUser(new User("li@example.com", "secret", "小李")); // a remembered user
        main = StartApp.launchFromHome();
        assertEquals("退出登录", row(1).getText().toString());
        assertEquals("小李", text(R.id.please_login));
        row(1).performClick();
        // While signed in, row 1 logs out without starting any activity, and the current user
        // falls back to the "localhost" username.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("localhost", app.getCurrentUser().getUsername());
        assertEquals("登录", row(1).getText().toString());
        assertEquals("请登录|", text(R.id.please_login) + "|" + text(R.id.usname));
        // Once signed out, the same row starts LoginActivity for a result.
        row(1).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Server refusals show the server's text and keep the local user; a later right password still signs in. */
    @Test
    public void refusalsKeepLocalUser() throws Exception {
        // An account with the same email is registered first, so the UI registration below is
        // refused by the server.
        post("IOSRegister", "username=Wang&password=secret&email=wang%40example.com&inviteCode=x");
        LoginActivity a = openLogin().get();
        click(a, R.id.turn_to_register);
        fillRegister(a, "Other", "wang@example.com");
        StartApp.idleUntil(() -> dialogText().equals("该邮箱已被注册"));
        assertEquals("该邮箱已被注册", dialogText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.register_form).getVisibility());
        click(a, R.id.reg_login);
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.register_form).getVisibility());

        // Captured before signing in so the wait can also require the progress view to be GONE,
        // meaning the attempt has finished.
        View progress = a.findViewById(R.id.login_progress);
        signIn(a, "wang@example.com", "wrong!");
        StartApp.idleUntil(() -> dialogText().equals("This password is incorrect") && progress.getVisibility() == View.GONE);
        // The server's text shows first; the presenter's failure then takes its place, and its button closes it.
        assertEquals("This password is incorrect", dialogText());
        // getShownDialogs keeps every dialog shown so far, so this finds the presenter's failure
        // dialog even when it is not the latest one.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "邮箱或密码错误".contentEquals(
                ((TextView) d.findViewById(R.id.tv_message)).getText())));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // No dialog may remain showing after that single confirm click.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertFalse(a.isFinishing());
        assertEquals("localhost", app.getCurrentUser().getUsername());

        signIn(a, "wang@example.com", "secret"); // the failed attempt must not block or poison the next
        StartApp.idleUntil(() -> dialogText().startsWith(OK));
        assertEquals(OK + "Wang", dialogText());
    }

    /** The presenter's field rules: empty fields, and too short ones even when the server accepts them. */
    @Test
    public void fieldRulesBlockSignIn() throws Exception {
        // The server accepts this two-character email and password, so any block below comes from
        // the presenter's field rules, not from the server.
        post("IOSRegister", "username=Short&password=pw&email=ab&inviteCode=x");
        LoginActivity a = openLogin().get();
        EditText user = a.findViewById(R.id.atv_username), pass = a.findViewById(R.id.edt_password);
        signIn(a, "", "");
        StartApp.idleUntil(() -> user.getError() != null);
        assertEquals("This field is required", String.valueOf(user.getError()));
        assertEquals("This field is required", String.valueOf(pass.getError()));

        signIn(a, "ab", "pw");
        // String.valueOf turns a null error into "null", so the condition can be tested before the
        // error appears without throwing.
        StartApp.idleUntil(() -> String.valueOf(user.getError()).contains("invalid"));
        assertEquals("This username is invalid,it should be more than three characters", String.valueOf(user.getError()));
        assertEquals("This password is too short,it should be more than three characters", String.valueOf(pass.getError()));
        assertFalse(dialogText().startsWith(OK));
        assertEquals("localhost", app.getCurrentUser().getUsername());
    }

    @Test
    public void noServerShowsLoginFailed() throws Exception {
        LoginActivity a = openLogin().get();
        // The server is stopped only after LoginActivity is open, and the field is cleared so
        // tearDown skips it.
        server.stop();
        server = null;
        signIn(a, "ming@example.com", "secret");
        StartApp.idleUntil(() -> dialogText().equals("登录失败"));
        assertEquals("登录失败", dialogText());
        // The failure shows both as a dialog and as a toast.
        assertTrue(ShadowToast.showedToast("登录失败"));
        assertEquals("localhost", app.getCurrentUser().getUsername());
    }

    private ActivityController<LoginActivity> openLogin() throws Exception {
        main = StartApp.launchFromHome();
        row(1).performClick();
        loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // setup() runs create, start and resume on the activity built from the captured intent.
        return Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
    }

    /**
     * Throughout these tests, row 1 is the entry that reads as login or logout depending on the
     * current user.
     */
    private Button row(int n) {
        return (Button) menuRow(main, n, R.id.btn_leftmenu_item);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The email goes into the atv_username field.
     */
    private static void signIn(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.atv_username)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        click(a, R.id.btn_sign_in);
    }

    /**
     * Both password fields always get "secret", so they match; the asserts that read "secret" back
     * depend on this.
     */
    private static void fillRegister(Activity a, String nickname, String email) {
        ((EditText) a.findViewById(R.id.reg_username)).setText(nickname);
        ((EditText) a.findViewById(R.id.reg_email)).setText(email);
        ((EditText) a.findViewById(R.id.reg_password)).setText("secret");
        ((EditText) a.findViewById(R.id.reg_password2)).setText("secret");
        click(a, R.id.reg_btn_sign_in);
    }

    /**
     * Returns "" when there is no dialog, when the latest dialog is not showing, or when it has no
     * tv_message view, so wait predicates can call startsWith or equals without null checks; only
     * the latest dialog is looked at.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_message);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Registers a user on the stand-in directly (test set-up, not app code). */
    private static void post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/api/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form must already be URL-encoded; it is sent as UTF-8 bytes.
        c.getOutputStream().write(form.getBytes(UTF_8));
        // Only the server's quoted JSON success string passes, so any refused seed account fails
        // the test at set-up.
        assertEquals("\"注册成功\"", new String(c.getInputStream().readAllBytes(), UTF_8));
    }
}
