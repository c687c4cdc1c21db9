/*
 * Copies the app's SQLite database file to a PlantCamera folder on external storage, or back
 * again, on a background thread, the direction chosen by the first string passed to execute.
 * doInBackground picks the direction, fileCopy moves the bytes, and onPostExecute turns the result
 * code into one success or failure callback on the main thread.
 */
package mzh.plantcamera.model.database;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import mzh.plantcamera.util.regular.LogUtils;

public class BackupAndRestoreTask extends AsyncTask<String, Void, Integer>{

    /**
     * These codes are only compared with each other in onPostExecute; their values carry no other
     * meaning.
     */
    private static final int BACKUP_SUCCESS = 60001;
    private static final int BACKUP_FAIL = 60002;
    private static final int RESTORE_SUCCESS = 60003;
    private static final int RESTORE_FAIL = 60004;

    private BackupAndRestoreListener backupAndRestoreListener;
    private Context mContext;

    public BackupAndRestoreTask(Context context, BackupAndRestoreListener listener){
        this.mContext = context;
        this.backupAndRestoreListener = listener;
    }

    @Override
    protected Integer doInBackground(String... str) {

        File dbFile = mContext.getDatabasePath(PlantDbHelper.DATABASE_NAME);
        File exportDir = new File(Environment.getExternalStorageDirectory(), "PlantCamera");
        LogUtils.w("backup", "exportDir path is " + exportDir.getPath());
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        // The backup keeps the database file's own name, so backup and restore copy between the
        // same two paths in opposite directions.
        File backup = new File(exportDir, dbFile.getName());
        // execute must receive at least one string, since str[0] is read unguarded; any string
        // other than the two commands below falls through to a null result.
        if (str[0].equals("backupDatabase")){
            //备份数据库操作
            try {
                backup.createNewFile();
                fileCopy(dbFile, backup);
                return BACKUP_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                return BACKUP_FAIL;
            }
        }else if (str[0].equals("restroeDatabase")){
            //还原数据库操作
            try {
                // If the backup file is missing, opening it throws before the live database is
                // opened for writing, so the current database is left untouched and the result is
                // RESTORE_FAIL.
                fileCopy(backup, dbFile);
                return RESTORE_SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                return RESTORE_FAIL;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // A null result from an unrecognised command counts as failure; the listener learns only
        // success or failure, not which operation ran.
        if (integer == null){
            backupAndRestoreListener.onTaskFail();
            return;
        }
        switch (integer){
            case BACKUP_SUCCESS:
                backupAndRestoreListener.onTaskSuccess();
                break;
            case BACKUP_FAIL:
                backupAndRestoreListener.onTaskFail();
                break;
            case RESTORE_SUCCESS:
                backupAndRestoreListener.onTaskSuccess();
                break;
            case RESTORE_FAIL:
                backupAndRestoreListener.onTaskFail();
                break;
            default:
                backupAndRestoreListener.onTaskFail();
        }
    }

    /**
     * 复制文件
     * @param src
     * @param dst
     */
    private void fileCopy(File src, File dst) throws IOException {

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try{
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies from position 0 for the source's size at the time of the call; opening the
            // destination truncates any file already there.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }catch (IOException e){
            e.printStackTrace();
            throw e;
        }finally {
            if (inChannel != null){
                inChannel.close();
            }
            if (outChannel != null){
                outChannel.close();
            }
        }
    }

    public interface BackupAndRestoreListener{
        void onTaskSuccess();
        void onTaskFail();
    }
}
