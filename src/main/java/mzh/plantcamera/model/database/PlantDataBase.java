/*
 * Keeps one lazily created holder for a database file at a fixed path under external storage and
 * opens it read-write on demand. getDatabase needs the file to exist already, since open uses
 * OPEN_READWRITE without a create flag; createDataBase is what makes it, and leaves the connection
 * closed afterwards, so the next getDatabase reopens it.
 */
package mzh.plantcamera.model.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import mzh.plantcamera.util.regular.LogUtils;

import static mzh.plantcamera.model.database.Table_PlantObserve.DB_CREATE_PLANTOBSERVE;
import static mzh.plantcamera.model.database.Table_User.DB_CREATE_USER;

@Deprecated
public class PlantDataBase {
    /**
     * Full path of the database file, set once in the constructor; its parent is the folder
     * createDataBase makes.
     */
    private String dataBasePath ="";

    private SQLiteDatabase mSQLiteDatabase = null;

    private static PlantDataBase plantDataBase = null;

    private PlantDataBase(){
        dataBasePath = Environment.getExternalStorageDirectory().getPath()
                + "/Android/data/mzh.plantcamera/files/DataBase/plantcamera.db";
    }

    /**
     * The lock is taken only while no instance exists, and the second check stops two racing
     * threads from each building one.
     */
    public static PlantDataBase getInstance(){
        if(plantDataBase == null){
            synchronized (PlantDataBase.class){
                if(plantDataBase == null){
                    plantDataBase = new PlantDataBase();
                }
            }
        }
        return plantDataBase;
    }

    /**
     * Same pattern as getInstance, so a connection closed by createDataBase or elsewhere is
     * replaced on the next call.
     */
    public SQLiteDatabase getDatabase(){
        if(mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()){
            synchronized (PlantDataBase.class){
                if(mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()){
                    open();
                }
            }
        }
        return mSQLiteDatabase;
    }

    public void createDataBase(){

        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/mzh.plantcamera/files/DataBase";
        File dir = new File(path);
        if(!dir.exists()){
            try{
                dir.mkdirs();
                LogUtils.d("PlantDataBase", "succeed to create database folder");

            }catch(Exception e){
                System.out.println("fail to create folder!");
            }
        }

        // Both branches end with a fresh file holding empty PLANTOBSERVE and USER tables; an
        // existing file is deleted first, so every call discards all stored rows.
        File file = new File(dataBasePath);
        if(!file.exists()){
            try{
                mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dataBasePath, null);
                //创建PLantObserve表
                mSQLiteDatabase.execSQL(DB_CREATE_PLANTOBSERVE);
                //创建User表
                mSQLiteDatabase.execSQL(DB_CREATE_USER);
                mSQLiteDatabase.close();
            }catch(Exception e){
                System.out.println("database does not exist,fail to create database!");
            }
        }else{
            file.delete();
            try{
                mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dataBasePath, null);
                //创建PLantObserve表
                mSQLiteDatabase.execSQL(DB_CREATE_PLANTOBSERVE);
                //创建User表
                mSQLiteDatabase.execSQL(DB_CREATE_USER);
                mSQLiteDatabase.close();
            }catch(Exception e){
                System.out.println("fail to create database!");
            }
        }
    }

    public void open(){
        mSQLiteDatabase = SQLiteDatabase.openDatabase(dataBasePath, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
