/*
 * Wraps the PhotoInfo list handed to the album screen; the setter keeps the given list itself,
 * without copying or sorting it.
 */
package mzh.plantcamera.ui.View.entity;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * The records an album scan found, newest first.
 */
public class PlantAlbumViewData {
    private List<PhotoInfo> photoInfoList;

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
