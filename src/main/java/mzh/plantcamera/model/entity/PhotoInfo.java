/*
 * Holds one plant observation record: where and when it was made, the weather, the observer, the
 * plant, the photo file path and the growth stage. Its plain fields have getters and setters, and
 * Android can pass the record between components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, because a Parcel
 * is read back in sequence. CREATOR is the hook the platform uses to rebuild instances from a
 * Parcel.
 */
package mzh.plantcamera.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {

    /**
     * Row id in the PLANTOBSERVE table. EditPhotoModelImpl fills it from the insert result and
     * uses it as the _id key for update and delete, so a new instance holds the default 0 until it
     * is inserted.
     */
    private long id;
    /**观测地点 */
    private String place;
    /**纬度 */
    private double latitude;
    /**经度 */
    private double longitude;
    /**海拔 */
    private double altitude;
    /**观测时间 年 */
    private String year;
    /**观测时间 时分秒 */
    private String time;
    /** 温度 */
    private int temperature;
    /**降雨或降雪 */
    private String rainfall;
    /**风向风力 */
    private String wind;
    /**观测者 */
    private String user;

    /**植物名称 */
    private String plantName;
    /**图片存储的绝对路径与文件名 */
    private String photoPath;
    /**植物物候期，植物生长期 */
    private String phenomenon;

    public long getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getYear() {
        return year;
    }

    public String getTime() {
        return time;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getRainfall() {
        return rainfall;
    }

    public String getWind() {
        return wind;
    }

    public String getUser() {
        return user;
    }

    public String getPlantName() {
        return plantName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhenomenon() {
        return phenomenon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhenomenon(String phenomenon) {
        this.phenomenon = phenomenon;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, place, three doubles, year, time, temperature, then
        // six strings. A field added here must be read at the same position in the Parcel
        // constructor, or every later field is read shifted.
        dest.writeLong(this.id);
        dest.writeString(this.place);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.altitude);
        dest.writeString(this.year);
        dest.writeString(this.time);
        dest.writeInt(this.temperature);
        dest.writeString(this.rainfall);
        dest.writeString(this.wind);
        dest.writeString(this.user);
        dest.writeString(this.plantName);
        dest.writeString(this.photoPath);
        dest.writeString(this.phenomenon);
    }

    /**
     * Used to build a record field by field through the setters, as the model classes do before
     * saving or uploading.
     */
    public PhotoInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a String written as
     * null comes back as null.
     */
    protected PhotoInfo(Parcel in) {
        this.id = in.readLong();
        this.place = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.altitude = in.readDouble();
        this.year = in.readString();
        this.time = in.readString();
        this.temperature = in.readInt();
        this.rainfall = in.readString();
        this.wind = in.readString();
        this.user = in.readString();
        this.plantName = in.readString();
        this.photoPath = in.readString();
        this.phenomenon = in.readString();
    }

    /**
     * The platform looks up this static field by name when it unparcels a PhotoInfo, for example
     * from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel source) {
            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            // Supplies an array of nulls of the requested size for unparcelling a list or array of
            // records.
            return new PhotoInfo[size];
        }
    };
}
