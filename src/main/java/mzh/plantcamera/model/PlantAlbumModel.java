/*
 * Declares the album's data source: a database scan whose PlantAlbumViewData arrives through
 * OnScanListener, and deletion of one or many PhotoInfo records, confirmed through
 * OnDeleteListener, which has only a success callback.
 */
package mzh.plantcamera.model;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.entity.PlantAlbumViewData;

public interface PlantAlbumModel {
    /**
     * 扫描数据库数据，生成PlantAlbumViewData
     * @param onScanListener
     */
    void scanPlantDB(OnScanListener onScanListener);
    void deleteItem(PhotoInfo data, OnDeleteListener onDeleteListener);
    void deleteItems(List<PhotoInfo> datas, OnDeleteListener onDeleteListener);

    public interface OnDeleteListener{
        void onDeleteSuccess();
    }

    public interface OnScanListener{
        void onFinish(PlantAlbumViewData data);
    }
}
