package mzh.plantcamera.Presenter;

import android.os.Handler;

import java.util.List;

import mzh.plantcamera.model.entity.PhotoInfo;

/**
 * Delete and upload actions for a single photo or a selection of photos; each call also takes the
 * caller's Handler.
 */
public interface OnMenuClickListener {
    /**
     * 删除指定的单张植物图片
     * @param info
     */
    void onClickDelete(PhotoInfo info, Handler handler);

    /**
     * 删除选中的植物图片
     * @param infos
     */
    void onClickDelete(List<PhotoInfo> infos, Handler handler);

    /**
     * 上传指定的植物图片
     * @param info
     */
    void onClickUpLoad(PhotoInfo info, Handler handler);

    /**
     * 上传选中的植物图片
     * @param infos
     */
    void onClickUpLoad(List<PhotoInfo> infos, Handler handler);
}
