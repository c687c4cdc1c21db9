/*
 * Reports a login outcome to an OnloginListener through an AsyncTask; the outcome is the isSuccess
 * flag that the caller passes to login. login stores the flag and starts a UserLoginTask.
 * doInBackground returns the flag. onPostExecute then either builds a User from the supplied
 * username, password and nickname, or reports a fixed failure message. userLoginTask stays
 * non-null while a task is pending, which isLoginProcessing exposes.
 */
package mzh.plantcamera.model.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import mzh.plantcamera.model.UserModel;
import mzh.plantcamera.model.entity.User;

public class UserModelImpl implements UserModel {

    private final SQLiteDatabase db;
    private OnloginListener onloginListener;
    private UserLoginTask userLoginTask;
    private boolean isSuccess;

    public UserModelImpl(SQLiteDatabase db, OnloginListener onloginListener) {
        this.db = db;
        this.onloginListener = onloginListener;
    }

    @Override
    public void login(String username, String password, String nickname, boolean isSuccess) {
        // Stored in a field because doInBackground reads it from inside the task.
        this.isSuccess = isSuccess;
        userLoginTask = new UserLoginTask(username, password, nickname);
        userLoginTask.execute((Void) null);
    }

    /**
     * True from login until onPostExecute or onCancelled clears the field.
     */
    public boolean isLoginProcessing() {
        return userLoginTask != null;
    }

    /**
     * Returns a cursor over USER rows whose username equals the argument, which is bound as a
     * parameter; the caller must close it.
     */
    private Cursor validate(String username){
        String selection="username=?";
        return db.query("USER",null,selection,new String[]{username},null,null,null);
    }

    private long registerNewUser(String username,String password){
        ContentValues values=new ContentValues();
        values.put("username",username);
        values.put("password",password);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return db.insert("USER",null,values);
    }

    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mUsername;
        private final String mPassword;
        private final String mNickname;

        UserLoginTask(String username, String password, String nickname) {
            mUsername = username;
            mPassword = password;
            mNickname = nickname;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return isSuccess;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before the listener runs, so isLoginProcessing already reads false inside
            // the callback.
            userLoginTask = null;

            if (success) {
                onloginListener.loginSuccess(new User(mUsername, mPassword, mNickname));
            } else {
                onloginListener.loginFailed("This password is incorrect");
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task calls loginCancelled instead of onPostExecute, so the listener gets
            // exactly one of the three callbacks.
            userLoginTask = null;
            onloginListener.loginCancelled();
        }
    }
}
