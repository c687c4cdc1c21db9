/*
 * Runs Uploader.upLoadForm off the main thread while showing an UploadProgressDialog, then reports
 * the status to an OnUpLoadListener. The current user is read once, at construction, and params[0]
 * is the server URL. A user named "localhost" skips the network and yields 50003. Progress from
 * Uploader reaches the dialog through publishProgress and onProgressUpdate. onPostExecute calls
 * onUpLoadSuccess for 50001 and onUpLoadFail with the code otherwise, then dismisses the dialog.
 */
package mzh.plantcamera.model.serverinteraction;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.InternetModel;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.ui.customview.UploadProgressDialog;

public class UploaderAsyncTask extends AsyncTask<String, Integer, Integer> {

    private Context context;
    private UploadProgressDialog progressDialog;
    private List<PhotoInfo> photoInfos;
    private User user;
    private InternetModel.OnUpLoadListener onUpLoadListener;
    public UploaderAsyncTask(Context context, List<PhotoInfo> photoInfos,
                             InternetModel.OnUpLoadListener onUpLoadListener) {
        this.context = context;
        this.photoInfos = photoInfos;
        this.onUpLoadListener=onUpLoadListener;
        // Captured once, so a user change after construction does not affect this task.
        this.user = MyApplication.getContext().getCurrentUser();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Uploader uploader = new Uploader();
        // The "localhost" username returns 50003 without opening any connection.
        if(!user.getUsername().equals("localhost"))
            return uploader.upLoadForm(user.getUsername(),params[0],photoInfos,new Uploader.AsyncProgressListener() {
                @Override
                public void updateProgress(int progress) {
                    // publishProgress hands the value to onProgressUpdate on the main thread.
                    publishProgress(progress);
                }
            });
        else
            return 50003;
    }

    @Override
    protected void onPreExecute() {
        progressDialog=new UploadProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Any status other than 50001, including 50002 and 50003, is passed to onUpLoadFail
        // unchanged.
        if(result == 50001)
            onUpLoadListener.onUpLoadSuccess();
        else
            onUpLoadListener.onUpLoadFail(result);
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values holds the single percentage published per call.
        progressDialog.updataProgress(values[0]);
        super.onProgressUpdate(values);
    }
}
