/*
 * Sets up app-wide services when the process starts and keeps the logged-in user. The constructor
 * publishes the instance for static access. onCreate turns on debug logging, builds the Volley
 * queues, starts the map SDK and image loader, fills the header map and restores the last user
 * from the "currentuser" preferences. saveCurrentUser writes that user back under the same keys.
 */
package mzh.plantcamera.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;

import java.util.HashMap;
import java.util.Map;

import mzh.plantcamera.imageloader.UniversalImageLoader;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.volley.VolleyRequest;

/**
 * 为了方便使用Volley请求
 * 重写Application,初始化RequestQueue，并在清单文件中进行配置.
 */

public class MyApplication extends Application {
	/**
	 * Filled by init during onCreate, and null until then.
	 */
	public static Map<String,String> HEADER;
	/**
	 * Assigned at the end of onCreate, so getHttpQueue returns null before that.
	 */
	public static RequestQueue requestQueue;
    private static MyApplication instance;
	/**
	 * Sent as the value of the apikey header.
	 */
	private static final String APISTORE_KEY = "YOUR_APISTORE_KEY";
	private User currentUser;
	//设置一个处理异常情况的Localhost
	private final User localUser = new User("localhost",null,null);

	/**
	 * The instance is set at construction, so getContext returns it even before onCreate runs.
	 */
	public MyApplication(){
		//构造函数中赋值
		instance = this;
	}
	//为了获取Context
	public static MyApplication getContext(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.isDebug = true;
		VolleyRequest.buildRequestQueue(this);
		SDKInitializer.initialize(this);
		//初始化ImageLoader
		UniversalImageLoader.init(getApplicationContext());
		// The header map must exist before any request that reads HEADER.
		init();
		/**
		 * 获取上一次登录的User对象
		 */
		currentUser = getLastUser();
		LogUtils.isDebug = true;
		requestQueue = Volley.newRequestQueue(getApplicationContext());
	}


	private void init(){
		HEADER = new HashMap<>();
		HEADER.put("apikey", APISTORE_KEY);
	}
	/**
	 * 用于得到当前用户
	 * @return 当前用户
	 */
	public User getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUserUser(User currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * 清空了currentUser，重新初始化成localhost
	 */
	public void resetLocalhost(){
		// Every reset shares the same localUser object rather than making a new one.
		currentUser = localUser;
	}
	
	/**
     * 从SharedPreferences文件中获取用户名和密码，然后构造User对象
     */
    private User getLastUser() {
        //读取user sharedPreferences文件
        SharedPreferences sP = getSharedPreferences("currentuser", MODE_PRIVATE);
        // With nothing saved, this builds a user "localhost" with null password and nickname,
        // matching localUser.
        String username = sP.getString("username", "localhost");
        String password = sP.getString("password", null);
        String nickName = sP.getString("Nickname",null);
        return new User(username, password,nickName);
    }
    /**
     * 将currentUser存到SharedPreferences中
     */
    public void saveCurrentUser(){
        // Keys must match getLastUser exactly, including the capital N in "Nickname".
        SharedPreferences.Editor editor = getSharedPreferences("currentuser", MODE_PRIVATE).edit();
        editor.putString("username", currentUser.getUsername());
        editor.putString("password", currentUser.getPassword());
		editor.putString("Nickname", currentUser.getNickname());
        // commit writes to disk on the calling thread and returns once it finishes.
        editor.commit();
    }

	//为了获取请求队列
    public static RequestQueue getHttpQueue() {
		return requestQueue;
	}
}
