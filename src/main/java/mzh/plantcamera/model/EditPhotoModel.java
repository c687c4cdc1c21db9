/*
 * Declares generic insert, update and delete of one record; insert and update report through an
 * edit-photo listener, delete through nothing.
 */
package mzh.plantcamera.model;

import mzh.plantcamera.Presenter.OnEditPhotoListener;

public interface EditPhotoModel<T> {
    void insert(T data, OnEditPhotoListener editPhotoListener);
    void update(T data, OnEditPhotoListener editPhotoListener);
    void delete(T data);
}
