/*
 * Saves the photo info held by the edit view through an edit model, and tells the view when the
 * save succeeds. saveEditInfo chooses insert or update from the info's id and passes this object
 * as the listener, so the model's success callback arrives in onEditSuccess, which shows the save
 * notice.
 */
package mzh.plantcamera.Presenter.impl;

import mzh.plantcamera.Presenter.EditPhotoPresenter;
import mzh.plantcamera.Presenter.OnEditPhotoListener;
import mzh.plantcamera.model.EditPhotoModel;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.impl.EditPhotoModelImpl;
import mzh.plantcamera.ui.View.EditPhotoView;

/**
 * 负责编辑信息的present层实现类，继承保存信息接口下的展现方法，编辑器只用作保存信息
 */
public class EditPhotoPresenterImpl implements EditPhotoPresenter, OnEditPhotoListener {
    /**
     * Created together with the presenter, on the writable database of the shared helper instance.
     */
    private EditPhotoModel editPhotoModel =new EditPhotoModelImpl(PlantDbHelper.getInstance()
            .getWritableDatabase());
    private EditPhotoView editPhotoView;
    //传入编辑界面，从中取得要保存的图片信息
    public EditPhotoPresenterImpl(EditPhotoView editPhotoView) {
        this.editPhotoView = editPhotoView;
    }

    @Override
    public void saveEditInfo() {
        /*
        如果这个photoinfo还是新的，没有存到数据库过，那么这里调用数据库插入操
        作，否则更新已有的记录
         */
        if (editPhotoView.getPhotoInfo().getId() == 0) {
            editPhotoModel.insert(editPhotoView.getPhotoInfo(), this);
        } else {
            editPhotoModel.update(editPhotoView.getPhotoInfo(), this);
        }
    }

    @Override
    public void onEditSuccess() {
        //保存成功后通知界面显示提示
        editPhotoView.showSaveSuccess();
    }
}
