/*
 * Shows photos in a three-column grid where tapping a tile toggles its selection. A Boolean list,
 * filled with one false per photo in the constructor, holds each photo's selected state at the
 * same index as the photo list. getView re-applies that state on every bind, with a checked box
 * and a half-transparent image. One shared click listener finds the holder through the ImageView
 * tag and the photo through the checkbox tag, flips its flag and reports the change to
 * PhotoChooseView. selectedAll and unSelectedAll set every flag, redraw the grid and pass the
 * whole list to the same view.
 */
package mzh.plantcamera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.R;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.PhotoChooseView;
import mzh.plantcamera.util.regular.DensityUtils;
import mzh.plantcamera.util.regular.ScreenUtils;

/**
 * 图库选中图片界面使用的适配器，
 */
public class SelectGridAdapter extends BaseAdapter{
    //图片资源
    private List<PhotoInfo> photoInfoList;
    //是否该图片被选中
    private List<Boolean> booleanList;
    /**
     * Shared for all tiles, and used with the display options below.
     */
    private ImageLoaderWrapper imageLoaderWrapper;
    private View.OnClickListener mImageItemClickListener;
    /**
     * Receives per-photo toggles and the select-all and clear-all events.
     */
    private PhotoChooseView photoChooseView;
    private ImageLoaderWrapper.DisplayOption displayOption;

    /**
     * 适配器初始化
     * @param photoInfoList 图片资源列表
     * @param imageLoaderWrapper 图片加载器
     * @param photoChooseView 接收选中数量变化的界面
     */
    public SelectGridAdapter(List<PhotoInfo> photoInfoList,
                             ImageLoaderWrapper imageLoaderWrapper,
                             PhotoChooseView photoChooseView) {
        this.photoInfoList = photoInfoList;
        this.imageLoaderWrapper = imageLoaderWrapper;
        this.photoChooseView = photoChooseView;
        //初始化booleanList，全部设置成false
        booleanList = new ArrayList<>(photoInfoList.size());
        for (int i =0;i< photoInfoList.size(); i++){
            booleanList.add(false);
        }
        displayOption = new ImageLoaderWrapper.DisplayOption();
        //设置加载图片
        displayOption.loadingResId = R.mipmap.img_default;
        //设置加载错误的图片
        displayOption.loadErrorResId = R.mipmap.img_error;
    }

    @Override
    public int getCount(){
        if(photoInfoList == null){
            return 0;
        }
        return photoInfoList.size();
    }
    @Override
    public Object getItem(int position){
        return photoInfoList.get(position);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ImageSelectHolder viewHolder;
        //获取布局Item
        if(convertView == null){
            viewHolder = new ImageSelectHolder();
            convertView = View.inflate(parent.getContext(), R.layout.adapter_album_grid_selectitem, null);
            //初始化图片大小，每行三张，去掉两条2dp的间距
            int dp_2 = DensityUtils.dp2px(parent.getContext(), 2);
            int imageWidth = (ScreenUtils.getScreenWidth(parent.getContext()) - 2*dp_2)/3;
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(imageWidth,imageWidth);
            convertView.setLayoutParams(layoutParams);

            viewHolder.photoItem = convertView.findViewById(R.id.iv_album_item);
            viewHolder.imageSelectedCheckBox = convertView.findViewById(R.id.ckb_image_select);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ImageSelectHolder) convertView.getTag();
        }
        // For example, a grid of 400px tiles, in line with the sizing above, holds square rows of
        // equal width.
        PhotoInfo photoInfo = photoInfoList.get(position);
        //显示图片
        imageLoaderWrapper.displayImage(viewHolder.photoItem, photoInfo.getPhotoPath(),
                displayOption);

        // Recycled rows may still show another photo's state, so the flag for this position is
        // always re-applied.
        boolean isChecked = booleanList.get(position);
        // The checkbox tag ties the row to its current photo, and the click handler reads it back.
        viewHolder.imageSelectedCheckBox.setTag(photoInfo);
        viewHolder.setChecked(isChecked);

        //单击图片时响应事件
        if(mImageItemClickListener == null){
            mImageItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ImageView tag is the holder, set just below, not the photo.
                    ImageSelectHolder holder = (ImageSelectHolder)v.getTag();
                    CheckBox checkBox = holder.imageSelectedCheckBox;
                    PhotoInfo photoInfo = (PhotoInfo)checkBox.getTag();
                    // The index is found with indexOf, which takes the first equal photo, so if
                    // the list has duplicates the first one's flag is toggled. For example, if
                    // photo 4 is false it becomes true and its tile drops to 0.5 alpha.
                    boolean isCheck = !booleanList.get(photoInfoList.indexOf(photoInfo));
                    booleanList.set(photoInfoList.indexOf(photoInfo),isCheck);
                    holder.setChecked(isCheck);
                    //更改主页面选中数量
                    if(photoChooseView != null){
                        // This sends the photo and its new state, so the receiver can add or
                        // remove that one item.
                        photoChooseView.refreshSelectedCounter(photoInfo,isCheck);
                    }
                }
            };
        }//if-end
        // The holder is stored here so the listener can reach the checkbox, and through its tag
        // the photo.
        viewHolder.photoItem.setTag(viewHolder);
        viewHolder.photoItem.setOnClickListener(mImageItemClickListener);
        return convertView;
    }

    /**
     * 利用静态内部类ImageSelectHolder实现图片复用
     */
    private static class ImageSelectHolder{
        ImageView photoItem;
        CheckBox imageSelectedCheckBox;

        /**
         * 根据传入值判断是否选中
         * @param checked 是否选中，选中时图片半透明
         */
        private void setChecked(boolean checked){
            imageSelectedCheckBox.setChecked(checked);
            if(checked){
                // Half alpha is the visual mark of a selected tile, kept in step with the
                // checkbox.
                photoItem.setAlpha(0.5f);
            }else {
                photoItem.setAlpha(1f);
            }
        }
    }

    /**
     * Flags are set first, then visible rows are redrawn, and then the receiving view is given the
     * full list.
     */
    public void selectedAll() {
        for(int i=0 ;i<photoInfoList.size();i++){
            booleanList.set(i,true);
        }
        notifyDataSetChanged();
        photoChooseView.selecteAll(photoInfoList);
    }

    /**
     * The reverse of selectedAll, clearing every flag before notifying the view.
     */
    public void unSelectedAll(){
        for(int i=0 ;i<photoInfoList.size();i++){
            booleanList.set(i,false);
        }
        notifyDataSetChanged();
        photoChooseView.unSelectAll(photoInfoList);
    }
}
