/*
 * Loads every row of the PLANTOBSERVE table into PhotoInfo objects on a worker thread and hands
 * them to a listener, and deletes observations together with their photo files. scanPlantDB stores
 * the listener and starts a ScanDBThread. That thread prepares its own Looper and binds an
 * AlbumHandler to it. It queries the rows newest-first by _id and posts message 1 with the list,
 * or message 2 when there are no rows. AlbumHandler runs on that same worker thread: it calls
 * onFinish and then quits the looper, which lets the thread end. The listener and the current
 * thread are instance fields that both inner classes read, so each scan replaces them.
 */
package mzh.plantcamera.model.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.model.PlantAlbumModel;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.entity.PlantAlbumViewData;
import mzh.plantcamera.util.regular.LogUtils;

public class PlantAlbumModelImpl implements PlantAlbumModel {

    public final SQLiteDatabase db;
    private OnScanListener onScanListener;
    ScanDBThread scanDBThread;

    public PlantAlbumModelImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void scanPlantDB(OnScanListener onScanListener) {
        // Kept in a field because AlbumHandler reads it later, on the worker thread, when the scan
        // result arrives.
        this.onScanListener = onScanListener;
        scanDBThread = new ScanDBThread();
        scanDBThread.start();
    }

    @Override
    public void deleteItem(PhotoInfo photoInfo, OnDeleteListener onDeleteListener) {
        // The row is matched by its _id and removed before the photo file; if the file is already
        // gone, only the row is deleted.
        db.delete("PLANTOBSERVE", "_id=\"" + photoInfo.getId() + "\"", null);
        File file = new File(photoInfo.getPhotoPath());
        if (file.exists())
            file.delete();
        LogUtils.d("database", "the id=" + String.valueOf(photoInfo.getId()) + "is deleted");
        // The listener may be null, and deleteItems passes null so that a batch reports success
        // once rather than once per item.
        if (onDeleteListener != null)
            onDeleteListener.onDeleteSuccess();
    }

    @Override
    public void deleteItems(List<PhotoInfo> photoInfoList, OnDeleteListener onDeleteListener) {
        // An empty list deletes nothing but still reports success once.
        for (PhotoInfo temp : photoInfoList) {
            deleteItem(temp, null);
            LogUtils.d("database", "the id=" + String.valueOf(temp.getId()) + "is deleted");
        }
        if(onDeleteListener!=null)
            onDeleteListener.onDeleteSuccess();
    }

    /**
     * Holds the handler and the built list in fields, so AlbumHandler reaches its own looper
     * through scanDBThread.albumHandler.
     */
    class ScanDBThread extends Thread {
        AlbumHandler albumHandler;
        ArrayList<PhotoInfo> photoInfoList;

        @Override
        public void run() {
            // prepare must run before the handler is created on this thread; the message sent
            // below waits in the queue until Looper.loop starts, and loop blocks until the handler
            // quits it.
            Looper.prepare();
            Looper loop = Looper.myLooper();
            albumHandler = new AlbumHandler(loop);
            photoInfoList = new ArrayList<>();
            Cursor cursor = db.query("PLANTOBSERVE", null, null, null, null, null, "_id desc");
            // A null or empty cursor is reported as message 2, which becomes onFinish(null) rather
            // than an empty list.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                albumHandler.removeMessages(0);
                Message msg = albumHandler.obtainMessage(2);
                albumHandler.sendMessage(msg);
                Looper.loop();
            } else {
                // Columns are read by position 0 to 13, so the table's column order must match
                // these setters; for example, column 12 becomes the photo path that deleteItem and
                // Uploader later open.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setId(cursor.getLong(0));
                    photoInfo.setPlace(cursor.getString(1));
                    photoInfo.setLatitude(cursor.getDouble(2));
                    photoInfo.setLongitude(cursor.getDouble(3));
                    photoInfo.setAltitude(cursor.getDouble(4));
                    photoInfo.setYear(cursor.getString(5));
                    photoInfo.setTime(cursor.getString(6));
                    photoInfo.setTemperature(cursor.getInt(7));
                    photoInfo.setRainfall(cursor.getString(8));
                    photoInfo.setWind(cursor.getString(9));
                    photoInfo.setUser(cursor.getString(10));
                    photoInfo.setPlantName(cursor.getString(11));
                    photoInfo.setPhotoPath(cursor.getString(12));
                    photoInfo.setPhenomenon(cursor.getString(13));
                    photoInfoList.add(photoInfo);
                }
                cursor.close();
                PlantAlbumViewData plantFragmentViewData = new PlantAlbumViewData();
                plantFragmentViewData.setPhotoInfoList(photoInfoList);
                albumHandler.removeMessages(0);
                // Message 1 carries the view data as obj, and the handler casts it back.
                Message msg = albumHandler.obtainMessage(1, plantFragmentViewData);
                albumHandler.sendMessage(msg);
                Looper.loop();
            }
        }

    }

    class AlbumHandler extends Handler {

        public AlbumHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages 1 and 2 quit the looper; any other message leaves the worker thread
            // looping. onFinish is therefore called on the scan thread, not on the main thread.
            switch (msg.what) {
                case 1:
                    onScanListener.onFinish((PlantAlbumViewData) msg.obj);
                    scanDBThread.albumHandler.getLooper().quit();
                    break;
                case 2:
                    onScanListener.onFinish(null);
                    scanDBThread.albumHandler.getLooper().quit();
                    break;
            }
        }
    }

}
