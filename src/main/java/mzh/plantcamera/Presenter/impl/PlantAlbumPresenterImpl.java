/*
 * Links the plant album view to a database model for scanning and deleting photos, and to a
 * network model for uploading them. Each method gives a model an anonymous listener that sends the
 * result back to the view. A scan shows the album or an empty state, a delete makes the view
 * refresh, and an upload shows success or the failure code. The view is both where the photos to
 * upload come from and where every result goes.
 */
package mzh.plantcamera.Presenter.impl;

import android.content.Context;

import java.util.List;

import mzh.plantcamera.Presenter.PlantAlbumPresenter;
import mzh.plantcamera.model.InternetModel;
import mzh.plantcamera.model.PlantAlbumModel;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.impl.InternetModelImpl;
import mzh.plantcamera.model.impl.PlantAlbumModelImpl;
import mzh.plantcamera.ui.View.PlantAlbumView;
import mzh.plantcamera.ui.View.entity.PlantAlbumViewData;

/**
 * Description：植物相册界面的presenter实现类
 */
public class PlantAlbumPresenterImpl implements PlantAlbumPresenter {
    private PlantAlbumModel plantAlbumModel;
    private PlantAlbumView plantAlbumView;
    private InternetModel internetModel;
    public PlantAlbumPresenterImpl(PlantAlbumView plantAlbumView, Context context){
        this.plantAlbumView = plantAlbumView;
        plantAlbumModel = new PlantAlbumModelImpl(PlantDbHelper
                .getInstance().getWritableDatabase());
        // The context goes only to the network model; database access goes through the shared
        // helper.
        internetModel = new InternetModelImpl(context);    }

    @Override
    public void startScanAlbum() {
        plantAlbumModel.scanPlantDB(new PlantAlbumModel.OnScanListener() {
            @Override
            public void onFinish(PlantAlbumViewData viewData) {
                // Only a null scan result counts as empty; any non-null view data goes to
                // showAlbum without further checks.
                if(viewData!=null){
                    plantAlbumView.showAlbum(viewData);
                }else {
                    plantAlbumView.showNothing();
                }
            }
        });
    }

    @Override
    public void deletePhoto(PhotoInfo info) {
        plantAlbumModel.deleteItem(info, new PlantAlbumModel.OnDeleteListener() {
            @Override
            public void onDeleteSuccess() {
                //不检查删除的异常，直接重新开始扫描，也就是删除成功
                plantAlbumView.refreshAlbum();
            }
        });
    }

    @Override
    public void deletePhotos(List<PhotoInfo> infos) {
        plantAlbumModel.deleteItems(infos, new PlantAlbumModel.OnDeleteListener() {
            @Override
            public void onDeleteSuccess() {
                // Uses the same refresh as a single delete, so the view reloads the whole album
                // after a batch delete.
                plantAlbumView.refreshAlbum();
            }
        });
    }

    @Override
    public void upLoadPhoto() {
        // The current photo is read from the view at call time, so the upload targets whatever
        // photo the view reports when this runs.
        internetModel.upLoadItem(plantAlbumView.getCurrentPhotoInfo(), new InternetModel.OnUpLoadListener() {
            @Override
            public void onUpLoadSuccess() {
                plantAlbumView.showUpLoadSuccess();
            }

            @Override
            public void onUpLoadFail(int code) {
                plantAlbumView.showUpLoadFail(code);
            }
        });
    }

    @Override
    public void upLoadPhotos() {
        // The selected photos go to the model as one list, and the batch uses the same success and
        // failure view messages as a single upload.
        internetModel.upLoadItems(plantAlbumView.getSelectedPhotoInfos(), new InternetModel.OnUpLoadListener() {
            @Override
            public void onUpLoadSuccess() {
                plantAlbumView.showUpLoadSuccess();
            }

            @Override
            public void onUpLoadFail(int code) {
                plantAlbumView.showUpLoadFail(code);
            }
        });
    }
}
