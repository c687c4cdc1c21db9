/*
 * Shows photos in a three-column grid of square tiles and reports which photo was tapped. getView
 * reuses recycled rows through a holder kept in the row's tag, then loads the photo's path into
 * the tile's ImageView. A single click listener, built on the first bind, is shared by every tile.
 * Each bind stores the row's PhotoInfo in the ImageView tag, so the listener reads the photo back
 * from the clicked view and passes it to OnClickPhotoListener.
 */
package mzh.plantcamera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import mzh.plantcamera.R;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.util.regular.DensityUtils;
import mzh.plantcamera.util.regular.ScreenUtils;

/**
 * 图片加载适配器，没有多选框
 *
 */
public class PlantAlbumGridAdapter extends BaseAdapter {
    /**图片加载器*/
    private ImageLoaderWrapper imageLoaderWrapper;
    /**图片资源列表*/
    private List<PhotoInfo> photoInfoList;
    /**
     * One set of display options, built in the constructor, is reused for every tile, so every row
     * shows the same placeholder and error images.
     */
    ImageLoaderWrapper.DisplayOption displayOption;
    private OnClickPhotoListener onClickPhotoListener;
    /**
     * Starts as null and is built on the first getView call, then kept for the adapter's lifetime.
     */
    private View.OnClickListener mImageItemClickListener;

    public PlantAlbumGridAdapter(List<PhotoInfo> photoInfoList ,
                                 ImageLoaderWrapper imageLoaderWrapper,
                                 OnClickPhotoListener onClickPhotoListener) {
        this.photoInfoList = photoInfoList;
        this.imageLoaderWrapper = imageLoaderWrapper;
        this.onClickPhotoListener = onClickPhotoListener;
        displayOption = new ImageLoaderWrapper.DisplayOption();
        //设置加载图片
        displayOption.loadingResId = R.mipmap.img_default;
        //设置加载错误的图片
        displayOption.loadErrorResId = R.mipmap.img_error;
    }

    @Override
    public int getCount(){
        // A null list shows an empty grid instead of throwing.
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
        // The row position doubles as the id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        AlbumViewHolder viewHolder;
        //获取布局Item,构造viewHolder.
        if(convertView == null){
            viewHolder = new AlbumViewHolder();
            // The row is inflated without a parent, so its size must be set by hand with
            // AbsListView layout params below.
            convertView = View.inflate(parent.getContext(), R.layout.adapter_plantalbum_grid_item, null);
            //初始化图片大小，每行三张，去掉两条2dp的间距
            int dp_2 = DensityUtils.dp2px(parent.getContext(), 2);
            // Three tiles fill the screen width minus two 2dp gaps, and integer division drops the
            // remainder. For example, at 1080px width and density 3, dp_2 is 6, so (1080 - 12) / 3
            // = 356px per side.
            int imageWidth = (ScreenUtils.getScreenWidth(parent.getContext()) - 2*dp_2)/3;
            AbsListView.LayoutParams layoutParams =
                    new AbsListView.LayoutParams(imageWidth,imageWidth);
            convertView.setLayoutParams(layoutParams);
            viewHolder.photoItem = convertView.findViewById(R.id.iv_plantalbum_item);
            convertView.setTag(viewHolder);
        }else {
            // A recycled row already carries its holder, so no lookups are repeated.
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }
        PhotoInfo photoInfo = photoInfoList.get(position);
        //加载显示图片
        imageLoaderWrapper.displayImage(viewHolder.photoItem, photoInfo.getPhotoPath(),
                displayOption);

        //单击响应
        if(mImageItemClickListener == null){
            mImageItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the photo set on the latest bind, so a recycled tile reports
                    // its current photo.
                    PhotoInfo photoInfo = (PhotoInfo)v.getTag();
                    //调用接口回调
                    if(onClickPhotoListener != null){
                        onClickPhotoListener.onClickPhoto(photoInfo);
                    }
                }
            };
        }
        // The tag must be refreshed on every bind, because the same ImageView moves between
        // positions as the grid scrolls.
        viewHolder.photoItem.setTag(photoInfo);
        viewHolder.photoItem.setOnClickListener(mImageItemClickListener);

        return convertView;
    }

    /**
     *当点击某一图片时被调用，将点到的图片作为参数传入
     */
    public interface  OnClickPhotoListener{
        /**
         * The listener receives the tapped photo object itself, not its position.
         */
        void onClickPhoto(PhotoInfo selectItem);
    }

    /**
     * 利用静态内部类AlbumViewHolder实现图片复用
     */
    private static class AlbumViewHolder{
        ImageView photoItem;
    }
}
