/*
 * Shares one SQLiteOpenHelper for plantcamera.db, built from the application context, and counts
 * its users so it can close itself. Each getInstance adds a reference and each release removes
 * one; at zero the shared instance is cleared and closed, and the next getInstance builds a new
 * one. Any version change drops and recreates both tables.
 */
package mzh.plantcamera.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mzh.plantcamera.app.MyApplication;

import static mzh.plantcamera.model.database.Table_PlantObserve.DB_CREATE_PLANTOBSERVE;
import static mzh.plantcamera.model.database.Table_PlantObserve.DB_TABLE_PLANTOBSERVE;
import static mzh.plantcamera.model.database.Table_User.DB_CREATE_USER;
import static mzh.plantcamera.model.database.Table_User.DB_TABLE_USER;

public class PlantDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "plantcamera.db";

    private static PlantDbHelper plantDbHelper;

    //是否被引用过
    private static boolean mHasBeenUsed = false;

    private static int mRefCount = 0;

    public static PlantDbHelper getInstance(){
        if (plantDbHelper == null){
            synchronized(PlantDbHelper.class){
                if (plantDbHelper == null){
                    plantDbHelper = new PlantDbHelper(MyApplication.getContext());
                }
            }
        }
        // Counted on every call, not only the first, so each caller must pair getInstance with
        // exactly one release.
        mRefCount++;
        mHasBeenUsed = true;
        return plantDbHelper;
    }


    private PlantDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void release(){
        mRefCount--;
        checkState();
    }

    /**
     * 如果数据库不被任何对象引用，则关闭数据库
     */
    public void checkState(){
        // Example: two getInstance calls give a count of 2; the first release leaves 1 and the
        // database open, the second reaches 0 and closes it.
        if (mRefCount <= 0 && mHasBeenUsed){
            plantDbHelper = null;
            this.close();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建PLantObserve表
        db.execSQL(DB_CREATE_PLANTOBSERVE);
        //创建User表
        db.execSQL(DB_CREATE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除PlantObserve表
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PLANTOBSERVE);
        //删除USER表
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_USER);
        //重新创建表
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
