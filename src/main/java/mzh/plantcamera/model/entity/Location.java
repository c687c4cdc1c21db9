/*
 * Plain holder of one place: latitude, longitude and altitude as doubles, plus an address and a
 * city name. Each number starts at 0 and each string at null until its setter runs. The address
 * can be set but has no getter here, so city is the only text read back.
 */
package mzh.plantcamera.model.entity;

/**
 * Where a photo was taken, as the location service reports it.
 */
public class Location {
    private double latitude;
    private double longitude;
    private double altitude;
    private String address;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
