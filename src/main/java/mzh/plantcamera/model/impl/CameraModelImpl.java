/*
 * Prepares a camera capture on a background thread. The thread checks that some activity handles
 * the image-capture intent, chooses a timestamped JPEG path inside an album folder under the
 * public Pictures directory, and puts that file URI into the intent as its output. Results are
 * posted to a handler on the main looper, which calls the listener's onSuccess with the path, or
 * onError plus a toast. Callers should call preparePhotoFile, wait for onSuccess, and only then
 * fetch the intent with getCameraIntent.
 */
package mzh.plantcamera.model.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mzh.plantcamera.Presenter.OnTakePhotoListener;
import mzh.plantcamera.R;
import mzh.plantcamera.model.CameraModel;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.regular.ToastUtils;

public class CameraModelImpl implements CameraModel{

    private Context context;
    /**
     * Part of every file name, so names take the form PC_local_ followed by a yyyyMMdd_HHmmss
     * timestamp and .jpg.
     */
    private String CURRENT_USER_NAME = "local";
    private static final String JPEG_FILE_PREFIX = "PC_";
    private File mCurrentAlbumDir;
    /**
     * Written by the worker thread and read by the handler on the main thread when success is
     * reported.
     */
    private String mCurrentPhotoPath;
    private Intent takePhotoIntent;
    private OnTakePhotoListener listener;
    public CameraModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void preparePhotoFile(OnTakePhotoListener listener) {

        LogUtils.d("test problem", "start preparePhotoFile()");
        // Cleared so that a path from an earlier run is not reported; the worker thread sets it
        // again once a file has been chosen.
        mCurrentPhotoPath = null;
        LogUtils.d("test problem","mCurrentPhotoPath= "+mCurrentPhotoPath);
        // Kept in a field because the handler reads it later on the main thread; a second call
        // made before the first finishes replaces the listener for both runs.
        this.listener=listener;
        PrepareCameraThread pct=new PrepareCameraThread();
        pct.start();
    }

    @Override
    public Intent getCameraIntent() {
        // Returns the intent built by the most recent thread run; it is null until the first run
        // has reached that step.
        return takePhotoIntent;
    }

    class PrepareCameraThread extends Thread{
        CameraHandler cameraHandler;
        @Override
        public void run() {
            LogUtils.d("test problem","thread start");
            // The handler is bound to the main looper, so handleMessage, and with it the listener
            // call and the toast, run on the UI thread rather than on this worker.
            Looper mainLooper = Looper.getMainLooper();
            cameraHandler=new CameraHandler(mainLooper);
            if(isIntentAvailable(context, MediaStore.ACTION_IMAGE_CAPTURE)){
                LogUtils.d("test problem","camera intent is avaiable");
                takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                        // Only picks the path and does not create the file; the camera app writes
                        // to it through EXTRA_OUTPUT.
                        File f = preparePhotoFile();
                        LogUtils.d("test problem","get prepared photo file path: " + mCurrentPhotoPath);
                        if(f!=null){
                            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        }else {
                            // A what of 2 carries the toast text in obj, and the return skips the
                            // success message below.
                            Message message = cameraHandler.obtainMessage(2, "外部存储不可用，请检查存储卡是否被电脑等设备占用");
                            cameraHandler.sendMessage(message);
                            return ;
                        }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.i("sth wrong in preparePhotoFile() ");
                }
                // A what of 1 makes the handler report mCurrentPhotoPath to the listener.
                Message message = cameraHandler.obtainMessage(1);
                cameraHandler.sendMessage(message);
            }else{
                Message message = cameraHandler.obtainMessage(2, "the camera is not available !");
                cameraHandler.sendMessage(message);
            }
        }
    }
    // 在拍完照回来之前，创建好图片存放的目录，包括相册目录，图片名称等（一个抽象级别）
    private File preparePhotoFile() throws IOException {
        // The timestamp has a resolution of one second, so two preparations within the same second
        // produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + CURRENT_USER_NAME +"_"+ timeStamp;
        File image ;
        // Null here means storage is not mounted or the folder could not be made, and the null
        // passes up to the thread, which reports an error.
        mCurrentAlbumDir = getAlbumDir();
        if(mCurrentAlbumDir !=null){
            image = new File(mCurrentAlbumDir .getAbsolutePath() +"/"+ imageFileName + ".jpg");
        }else {
            return null;
        }
        // Saved in the field so that the handler can hand it to onSuccess.
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    // 命名相册的方法 （抽象级别：具体型）
    private String getAlbumName() {
        return context.getString(R.string.album_name);
    }

    // 创建相册目录（抽象级别：具体）
    private File getAlbumDir() {
        File storageDir = null;
        // The folder is built only when external storage is mounted read/write; otherwise
        // storageDir stays null and null is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogUtils.d("test problem ","the getExternalStorageState is"+Environment.getExternalStorageState());
            storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getAlbumName());
            if (storageDir != null) {
                LogUtils.d("test problem ","the storageDir !=null is true");
                // mkdirs also returns false when the folder already exists, so exists() separates
                // an existing album from a real failure.
                if (! storageDir.mkdirs()) {
                    LogUtils.d("test problem ","!storageDir.mkdirs()==true");
                    if (! storageDir.exists()){
                        LogUtils.d("test problem ","!storageDir.exists()==true");
                        LogUtils.d(context.getString(R.string.app_name), "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            LogUtils.d(context.getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    /**
     * Indicates whether the specified action can be used as an intent. This
     * method queries the package manager for installed packages that can
     * respond to an intent with the specified action. If no suitable package is
     * found, this method returns false.
     *
     * @param context The application's environment.
     * @param action The Intent action to check for availability.
     *
     * @return True if an Intent with the specified action can be sent and
     *         responded to, false otherwise.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches under MATCH_DEFAULT_ONLY, which is the set that
        // startActivity can resolve.
        return list.size() > 0;
    }

    class CameraHandler extends android.os.Handler{
        public CameraHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // 1 reports the prepared path, 2 reports ERROR_CAMERA and shows msg.obj as a toast.
            switch (msg.what){
                case 1:
                    listener.onSuccess(mCurrentPhotoPath);
                    break;
                case 2:
                    listener.onError(OnTakePhotoListener.ERROR_CAMERA);
                    // The cast holds because both senders of what 2 pass a String as obj.
                    ToastUtils.showLong(context,(String)msg.obj);
                    break;
            }
        }
    }
}
