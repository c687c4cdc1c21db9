/*
 * Declares upload of one PhotoInfo or a list of them, each call reporting success or an integer
 * error code through OnUpLoadListener; subclasses supply the transport.
 */
package mzh.plantcamera.model;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;

public abstract class InternetModel {
    public interface OnUpLoadListener{
        public void onUpLoadSuccess();
        public void onUpLoadFail(int errorCode);
    }

    public abstract void upLoadItems(List<PhotoInfo> infoList, OnUpLoadListener upLoadListener);
    public abstract void upLoadItem(PhotoInfo item, OnUpLoadListener upLoadListener);
}
