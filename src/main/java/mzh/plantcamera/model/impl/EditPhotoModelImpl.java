/*
 * Saves, updates and removes observation records in the PLANTOBSERVE table of the given SQLite
 * database, mapping each PhotoInfo field to the column of the same name. Insert writes the new row
 * id back into the record, and update and delete then match on that id through the _id column.
 * Delete also removes the photo file from disk. All work runs synchronously on the calling thread.
 */
package mzh.plantcamera.model.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import mzh.plantcamera.Presenter.OnEditPhotoListener;
import mzh.plantcamera.model.EditPhotoModel;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.util.regular.LogUtils;

public class EditPhotoModelImpl implements EditPhotoModel<PhotoInfo> {

    private final SQLiteDatabase db;

    public EditPhotoModelImpl(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(PhotoInfo Info, OnEditPhotoListener listener) {
        // The id is not put, so the database assigns _id; the column names must match the table
        // schema.
        ContentValues values = new ContentValues();
        values.put("place", Info.getPlace());
        values.put("latitude", Info.getLatitude());
        values.put("longitude", Info.getLongitude());
        values.put("altitude", Info.getAltitude());
        values.put("year", Info.getYear());
        values.put("time", Info.getTime());
        values.put("temperature", Info.getTemperature());
        values.put("rainfall", Info.getRainfall());
        values.put("wind", Info.getWind());
        values.put("user", Info.getUser());
        values.put("plantName", Info.getPlantName());
        values.put("photoPath", Info.getPhotoPath());
        values.put("phenomenon", Info.getPhenomenon());
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted,
        // and that value is stored in the record before the listener is notified.
        long id =db.insert("PLANTOBSERVE", null, values);
        Info.setId(id);
        LogUtils.d("database","the id="+String.valueOf(id)+"is inserted");
        listener.onEditSuccess();
    }

    @Override
    public void delete(PhotoInfo Info) {
        // The row is removed first and then the photo file; new File throws NullPointerException
        // if the record has no photo path.
        db.delete("PLANTOBSERVE", "_id=\""+Info.getId()+"\"", null);

        File photo = new File(Info.getPhotoPath());
        if (photo.exists()) {
            photo.delete();
        }
        LogUtils.d("database","the id="+String.valueOf(Info.getId())+"is deleted");
    }

    @Override
    public void update(PhotoInfo Info, OnEditPhotoListener listener) {
        ContentValues values = new ContentValues();
        values.put("place", Info.getPlace());
        values.put("latitude", Info.getLatitude());
        values.put("longitude", Info.getLongitude());
        values.put("altitude", Info.getAltitude());
        values.put("year", Info.getYear());
        values.put("time", Info.getTime());
        values.put("temperature", Info.getTemperature());
        values.put("rainfall", Info.getRainfall());
        values.put("wind", Info.getWind());
        values.put("user", Info.getUser());
        values.put("plantName", Info.getPlantName());
        values.put("photoPath", Info.getPhotoPath());
        values.put("phenomenon", Info.getPhenomenon());
        // Rewrites every column, photoPath included. The return value is the number of rows
        // changed, which is 0 when no row has this id.
        int mod = db.update("PLANTOBSERVE", values, "_id=\""+Info.getId()+"\"", null);
        LogUtils.d("database","the id="+String.valueOf(Info.getId())+"will be updated");
        LogUtils.d("database","the id="+String.valueOf(mod)+"is updated");
        listener.onEditSuccess();
    }
}
