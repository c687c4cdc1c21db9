/*
 * Names the PLANTOBSERVE table and its columns and holds its CREATE statement, which both database
 * classes run.
 */
package mzh.plantcamera.model.database;

public class Table_PlantObserve {
    /**
     * Each key repeats a column name written separately in DB_CREATE_PLANTOBSERVE, so renaming a
     * column means editing both.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_PLACE = "place";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ALTITUDE = "altitude";
    public static final String KEY_YEAR = "year";
    public static final String KEY_TIME = "time";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_RAINFALL = "rainfall";
    public static final String KEY_WIND = "wind";
    public static final String KEY_USER = "user";
    public static final String KEY_PLANTNAME = "plantName";
    public static final String KEY_PHOTOPATH = "photoPath";
    public static final String KEY_PHENOMENONE = "phenomenon";
    /**
     * AUTOINCREMENT stops SQLite from reusing the _id of a deleted row; latitude, longitude and
     * altitude are DOUBLE, year and temperature INTEGER, the rest TEXT.
     */
    public static final String DB_CREATE_PLANTOBSERVE =
            "CREATE TABLE PLANTOBSERVE (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "place TEXT,latitude DOUBLE,longitude DOUBLE,altitude DOUBLE,year INTEGER,"
            + "time TEXT,temperature INTEGER,rainfall TEXT,"
            + "wind TEXT,user TEXT,plantName TEXT,photoPath TEXT,"
            + "phenomenon TEXT)";
    public static final String DB_TABLE_PLANTOBSERVE = "PLANTOBSERVE";
}
