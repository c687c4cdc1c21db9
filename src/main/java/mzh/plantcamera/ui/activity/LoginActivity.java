/*
 * Shows either a login form or a registration form and sends the entered data as POST requests
 * through the application's shared Volley queue. It acts as the LoginView for a login presenter.
 * onClick routes the four buttons. requestloginin copies the entry into User_Local and the
 * username/password fields, and its response travels through loginhandler to
 * userLoginPresenter.login. requestRegister's response goes through registerhandler, which builds
 * a User from the form and calls loginSuccess. Server text and failures appear in iOSDialog
 * popups, and the single dialog field holds the latest one. userLoginPresenter is created only in
 * setLoginForm, so login responses depend on that method having run first.
 */
package mzh.plantcamera.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import mzh.plantcamera.Presenter.UserLoginPresenter;
import mzh.plantcamera.Presenter.impl.UserLoginPresenterImpl;
import mzh.plantcamera.R;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.ui.View.LoginView;
import mzh.plantcamera.ui.customview.iOSDialog;
import mzh.plantcamera.util.regular.User_Local;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements LoginView
{

    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate and stay null before that
     * call.
     */
    @Bind(R.id.login_progress)
    ProgressBar loginProgress;

    @Bind(R.id.atv_username)
    EditText atvUsername;

    @Bind(R.id.edt_password)
    EditText edtPassword;

    @Bind(R.id.btn_sign_in)
    Button btnSignIn;

    @Bind(R.id.login_form)
    ScrollView loginForm;

    @Bind(R.id.turn_to_register)
    Button turntoRegister;

    @Bind(R.id.register_form)
    ScrollView registerForm;

    @Bind(R.id.reg_username)
    EditText regUsername;

    @Bind(R.id.reg_email)
    EditText regEmail;

    @Bind(R.id.reg_password)
    EditText regPassword;

    @Bind(R.id.reg_password2)
    EditText regRepeat;

    private User currentUser;

    /**
     * Created anew on every setLoginForm call. loginhandler reports each login result to the
     * instance held here at that moment.
     */
    private UserLoginPresenter userLoginPresenter;

    /**
     * The most recent dialog, so that showDialog can dismiss it before it shows another one.
     */
    private iOSDialog dialog = null;
    /**
     * Endpoints posted to by requestloginin and requestRegister respectively.
     */
    private String urlLogin = "https://www.service.example/api/IOSlogin";
    private String urlRegister = "https://www.service.example/api/IOSRegister";
    private String TAG = "LoginActivity";

    /**
     * The presenter reads these values through getUserName, getPassword and getNickName. The reset
     * methods and loginCancelled set them back to empty strings.
     */
    private String nickname = "";
    private String username = "";
    private String password = "";


    /**
     * A Handler built without a Looper argument attaches to the thread that constructs it. Field
     * initializers run while the activity is constructed, so messages from onResponse are handled
     * on that thread in a later loop pass.
     */
    Handler loginhandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {

            String response = (String)msg.obj;
            // Only a response containing the success marker counts as a successful login. Any
            // other text reports false to the presenter.
            if(response.contains("登录成功")){
                // The nickname is cut out as the characters from index 10 up to, but not
                // including, the last one. For a 15-character response that gives indices 10 to
                // 13, so four characters.
                nickname = response.substring(10,response.length()-1);
                userLoginPresenter.login(true);
            }else{
                userLoginPresenter.login(false);
            }

        }
    };

    /**
     * A response containing the success marker logs the new user straight in with the values still
     * in the form, then hides both forms. Any other response does nothing here, because onResponse
     * has already shown the server text.
     */
    Handler registerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {

            String response = (String) msg.obj;
            if (response.contains("成功")) {
                username = regEmail.getText().toString();
                password = regPassword.getText().toString();
                nickname = regUsername.getText().toString();
                loginSuccess(new User(username,password,nickname));
                setLogoutForm();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks its ids up in the content
        // view.
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        setupActionBar();

        // checkLoginState picks the initial screen: the login form, or both forms hidden.
        if(checkLoginState())
        {
            setLoginForm();
        }else {
            setLogoutForm();
        }
    }

    /**
     * INVISIBLE hides both forms but keeps their layout space, unlike GONE.
     */
    private void setLogoutForm()
    {
        loginForm.setVisibility(View.INVISIBLE);
        registerForm.setVisibility(View.INVISIBLE);
    }

    /**
     * The entry is stored in two places. User_Local supplies the POST body in getParams, and the
     * fields feed the presenter's getters.
     */
    private void requestloginin(){
        User_Local.setUsername(atvUsername.getText().toString());
        User_Local.setPassword(edtPassword.getText().toString());

        username = atvUsername.getText().toString();
        password = edtPassword.getText().toString();

        StringRequest postRequest = new StringRequest(Request.Method.POST, urlLogin,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Shows the response without its first and last character, so a
                        // 12-character body appears as 10. The message is then handed on to
                        // loginhandler.
                        showDialog(response.substring(1,response.length()-1));
                        Message msg = new Message();
                        msg.obj = response;
                        loginhandler.sendMessage(msg);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Volley returned error________________:"+error);
                        // Branches compare exact classes with ==, so a subclass never matches its
                        // parent's branch. For example, Volley's NoConnectionError extends
                        // NetworkError but reaches only its own log-only branch.
                        Class<? extends VolleyError> errorClass = error.getClass();
                        if(errorClass == AuthFailureError.class) {
                            Log.d(TAG,"AuthFailureError");
                            Toast.makeText(LoginActivity.this, "未授权，请重新登录", Toast.LENGTH_LONG).show();

                        } else if(errorClass == NetworkError.class) {
                            Log.d(TAG,"NetworkError");
                            Toast.makeText(LoginActivity.this, "网络连接错误，请重新登录", Toast.LENGTH_LONG).show();
                        } else if(errorClass == NoConnectionError.class) {
                            Log.d(TAG,"NoConnectionError");

                        } else if(errorClass == ServerError.class) {
                            Log.d(TAG,"ServerError");
                            Toast.makeText(LoginActivity.this, "服务器未知错误，请重新登录", Toast.LENGTH_LONG).show();
                        } else if(errorClass == TimeoutError.class) {
                            Log.d(TAG,"TimeoutError");
                            Toast.makeText(LoginActivity.this, "连接超时，请重新登录", Toast.LENGTH_LONG).show();
                        } else if(errorClass == ParseError.class) {
                            Log.d(TAG,"ParseError");
                        }else if(errorClass == VolleyError.class){
                            Log.d(TAG,"General error");
                        }
                        // Whatever branch ran above, the generic failure toast and dialog always
                        // follow.
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        showDialog("登录失败");
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return super.getHeaders();
            }

            // Runs when Volley builds the request body, so it sends whatever User_Local holds at
            // that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("Email", User_Local.getUsername());
                params.put("password", User_Local.getPassword());

                return params;
            }
        };

        // DefaultRetryPolicy(5000, 1, 1.0f) allows one retry. Volley grows the timeout by timeout
        // × multiplier before retrying, so the first attempt waits 5000 ms and the retry 10000 ms.
        int MY_SOCKET_TIMEOUT_MS = 5000;
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
        // Both request methods use the same tag, so the queue can cancel them together by that
        // tag.
        postRequest.setTag("POST");
        MyApplication.getHttpQueue().add(postRequest);
    }

    private void setLoginForm()
    {
        loginForm.setVisibility(View.VISIBLE);
        registerForm.setVisibility(View.INVISIBLE);

        // A new presenter replaces any earlier one each time the login form is shown again, for
        // example after reg_login.
        userLoginPresenter=new UserLoginPresenterImpl(this);

        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
            {
                // Only IME_NULL starts a login. Any other editor action returns false, so the
                // default handling still runs.
                if (id == EditorInfo.IME_NULL)
                {
                    requestloginin();
                    return true;
                }
                return false;
            }
        });
    }

    private void setRegisterForm()
    {
        loginForm.setVisibility(View.INVISIBLE);
        registerForm.setVisibility(View.VISIBLE);
    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar()
    {
        // Honeycomb is where the action bar first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Login");
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show)
    {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is set both before the fade and again when it ends. The view therefore
            // takes its final state at once and keeps it after the animation finishes.
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // The progress bar uses the same duration with the opposite visibility and alpha, so
            // one fades in while the form fades out.
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else
        {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * These return values captured by requestloginin or registerhandler, or empty strings before
     * any request.
     */
    @Override
    public String getUserName()
    {
        return username;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public String getNickName() {return nickname;}

    @Override
    public void showLoading()
    {
        showProgress(true);
    }

    @Override
    public void hideLoading()
    {
        showProgress(false);
    }

    @Override
    public void showUserNameError(String msg)
    {
        // Shows the message on the field and moves focus there so the user can correct it.
        atvUsername.setError(msg);
        atvUsername.requestFocus();
    }

    @Override
    public void showPasswordError(String msg)
    {
        edtPassword.setError(msg);
        edtPassword.requestFocus();
    }

    @Override
    public void resetUserName()
    {
        // Clears the error and the stored value but leaves the typed text in place, unlike
        // loginCancelled.
        atvUsername.setError(null);
        username="";
    }

    @Override
    public void resetPassword()
    {
        edtPassword.setError(null);
        password="";
    }

    @Override
    public void resetNickName() {nickname="";}

    @Override
    public void loginSuccess(User user)
    {
        // The lambda reads the dialog field when clicked, not when built. A later showDialog call
        // closes this dialog before it replaces the field.
        dialog = iOSDialog.Builder(this)
        .setMessage("登录成功！用户名："+user.getNickname())
        .setOnConfirmClickListener("好的", (v) ->
        {
            // On confirm, the user is stored in the application object before finish. onDestroy
            // then saves it through saveCurrentUser.
            MyApplication app = (MyApplication)getApplication();
            app.setCurrentUserUser(user);
            dialog.dismiss();
            finish();
        })
        .build().shown();
    }

    /**
     * Used for server replies, failure text and loginFailedError. Its only button dismisses the
     * dialog.
     */
    public void showDialog(String msg) {
        // A new message takes the place of the dialog shown before, whose button could no longer
        // reach it once the field points at the new one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = iOSDialog.Builder(this)
                .setMessage(msg)
                .setOnConfirmClickListener("好的", (v) ->
                {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .build().shown();
    }

    @Override
    public void loginFailedError(String msg)
    {
        showDialog(msg);
    }

    @Override
    public void loginCancelled()
    {
        // Empties both the text boxes and the stored values, then removes any error marks.
        atvUsername.getText().clear();
        username="";
        edtPassword.getText().clear();
        password="";

        atvUsername.setError(null);
        edtPassword.setError(null);
    }

    @OnClick({R.id.btn_sign_in, R.id.turn_to_register, R.id.reg_login, R.id.reg_btn_sign_in})
    public void onClick(View view)
    {
        // Only the four ids wired by the binder reach this switch. The default case covers any
        // other view passed in.
        switch (view.getId())
        {
            case R.id.btn_sign_in:
            {
                requestloginin();
                break;
            }
            case R.id.turn_to_register:
            {
                setRegisterForm();
                break;
            }
            case R.id.reg_login:
            {
                setLoginForm();
                break;
            }
            case R.id.reg_btn_sign_in:
            {
                requestRegister();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Each time the activity is destroyed, it saves the current user and releases the database
        // helper singleton.
        super.onDestroy();

        MyApplication app = (MyApplication)getApplication();
        app.saveCurrentUser();
        PlantDbHelper.getInstance().release();
    }

    private boolean checkLoginState()
    {
        // getCurrentUser is dereferenced directly, so this relies on the application always
        // holding a user.
        MyApplication app = (MyApplication)getApplication();
        User currentUser = app.getCurrentUser();
        // Only the user whose username equals "localhost" gets the login form. Every other user
        // sees both forms hidden.
        if(currentUser.getUsername().equals("localhost"))
        {
            return true;
        }
        return false;
    }

    /**
     * The onResume, onPause and dispatchTouchEvent overrides only call super and add no behavior.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Unlike login, the body is read from the registration fields when Volley builds it, and
     * nothing is copied to User_Local or the stored fields first.
     */
    private void requestRegister(){
        StringRequest registRequest = new StringRequest(Request.Method.POST, urlRegister,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        showDialog(response.substring(1,response.length()-1));
                        Message msg = new Message();
                        msg.obj = response;
                        // registerhandler decides whether the reply counts as success, after the
                        // raw text has been shown.
                        registerhandler.sendMessage(msg);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Volley returned error________________:"+error);
                        Class<? extends VolleyError> errorClass = error.getClass();
                        if(errorClass == AuthFailureError.class) {
                            Log.d(TAG,"AuthFailureError");
                            Toast.makeText(LoginActivity.this, "未授权，请重新注册", Toast.LENGTH_LONG).show();

                        } else if(errorClass == NetworkError.class) {
                            Log.d(TAG,"NetworkError");
                            Toast.makeText(LoginActivity.this, "网络连接错误，请重新注册", Toast.LENGTH_LONG).show();
                        } else if(errorClass == NoConnectionError.class) {
                            Log.d(TAG,"NoConnectionError");

                        } else if(errorClass == ServerError.class) {
                            Log.d(TAG,"ServerError");
                            Toast.makeText(LoginActivity.this, "服务器未知错误，请重新注册", Toast.LENGTH_LONG).show();
                        } else if(errorClass == TimeoutError.class) {
                            Log.d(TAG,"TimeoutError");
                            Toast.makeText(LoginActivity.this, "连接超时，请重新注册", Toast.LENGTH_LONG).show();
                        } else if(errorClass == ParseError.class) {
                            Log.d(TAG,"ParseError");
                        }else if(errorClass == VolleyError.class){
                            Log.d(TAG,"General error");
                        }

                        // Here only a dialog reports the failure. The login error path also shows
                        // a toast.
                        showDialog("注册失败");
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("username", regUsername.getText().toString());
                params.put("password", regPassword.getText().toString());
                params.put("email", regEmail.getText().toString());
                // inviteCode is always the same literal value.
                params.put("inviteCode", "abcd");

                return params;
            }
        };

        // Same policy as for login: 5000 ms on the first attempt and 10000 ms on the single retry.
        int MY_SOCKET_TIMEOUT_MS = 5000;
        registRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                1, 1.0f));
        registRequest.setTag("POST");
        MyApplication.getHttpQueue().add(registRequest);
    }

}
