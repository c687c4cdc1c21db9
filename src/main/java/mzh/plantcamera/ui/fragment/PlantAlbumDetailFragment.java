/*
 * Shows a swipeable gallery of plant photos beside a read-only form with the selected photo's
 * details, and hands the possibly changed photo list back to the fragment that opened it. The list
 * and the starting photo arrive as arguments, and the pager adapter draws one page per list entry.
 * Each page change updates the current photo, the form and the activity title. An edit activity's
 * result replaces the current entry and a handler message removes it, both through
 * refreshPhotoList. Leaving by the home button, the back key or a removal reports the list to the
 * target fragment and pops the back stack.
 */
package mzh.plantcamera.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.R;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.imageloader.ImageLoaderFactory;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.activity.EditEditPhotoActivity;
import mzh.plantcamera.ui.activity.base.SingleFragmentActivity;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.regular.ToastUtils;

import uk.co.senab.photoview.PhotoView;

public class PlantAlbumDetailFragment extends Fragment implements ViewPager.OnPageChangeListener, SingleFragmentActivity.KeyBackCallbacks {

    private static final String TAG = "PlantAlbumDetailFragment";
    @Bind(R.id.gallery_viewpager)
    ViewPager galleryViewpager;
    @Bind(R.id.edt_place)
    EditText edtPlace;
    @Bind(R.id.edt_altitude)
    EditText edtAltitude;
    @Bind(R.id.edt_north_latitude)
    EditText edtNorthLatitude;
    @Bind(R.id.edt_east_longitude)
    EditText edtEastLongitude;
    @Bind(R.id.edt_year)
    EditText edtYear;
    @Bind(R.id.edt_time)
    EditText edtTime;
    @Bind(R.id.edt_temperature)
    EditText edtTemperature;
    @Bind(R.id.edt_rainfall)
    EditText edtRainfall;
    @Bind(R.id.edt_wind)
    EditText edtWind;
    @Bind(R.id.edt_user)
    EditText edtUser;
    @Bind(R.id.edt_plant)
    EditText edtPlant;
    @Bind(R.id.edt_pheno)
    EditText edtPheno;

    /**
     * Shared by the adapter, the page listener and refreshPhotoList; entries are replaced or
     * removed in place, and this same list is sent back on exit.
     */
    private List<PhotoInfo> photoInfoList;
    /**
     * The photo on screen, moved by page changes and read by the edit action and by message 10003.
     */
    private PhotoInfo photoInfo;

    private static final String ARG_PARAM1 = "photoList";
    private static final String ARG_PARAM2 = "photoInfo";

    private PagerAdapter pagerAdapter;

    private ImageLoaderWrapper imageLoaderWrapper;

    /**
     * Created in onCreate on the main thread, so its messages run there and may touch the views.
     */
    private Handler detailHandler;

    public PlantAlbumDetailFragment() {
    }

    /**
     * photoInfos must be an ArrayList, since it is cast for the bundle; any other List type throws
     * ClassCastException here.
     */
    public static PlantAlbumDetailFragment newInstance(List<PhotoInfo> photoInfos, PhotoInfo currentInfo) {
        PlantAlbumDetailFragment fragment = new PlantAlbumDetailFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, (ArrayList<? extends Parcelable>) photoInfos);
        args.putParcelable(ARG_PARAM2, currentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and getCount then reports zero pages.
        if (getArguments() != null) {
            photoInfoList = getArguments().getParcelableArrayList(ARG_PARAM1);
            photoInfo = getArguments().getParcelable(ARG_PARAM2);
        }
        imageLoaderWrapper = ImageLoaderFactory.getLoader();

        setHasOptionsMenu(true);

        detailHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 50001, 50002 and 50003 only show a short toast (upload succeeded, upload failed,
                // please log in); 10003 removes the current photo with no replacement, which also
                // leaves the screen.
                switch (msg.what) {
                    case 10003:
                        refreshPhotoList(photoInfo, null);
                        break;
                    case 50002:
                        ToastUtils.showShort(getActivity(), "上传失败！");
                        break;
                    case 50001:
                        ToastUtils.showShort(getActivity(), "上传成功！");
                        break;
                    case 50003:
                        ToastUtils.showShort(getActivity(), "请登录账号！");
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plantalbum_detail, container, false);
        ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {

        // Title and start page are set only when the list holds the starting photo; otherwise the
        // pager stays on page 0 while the form still shows photoInfo.
        if (photoInfoList != null && photoInfoList.contains(photoInfo)) setTitle(photoInfoList.indexOf(photoInfo));
        pagerAdapter = new PlantAlbumDetailPagerAdapter();
        galleryViewpager.setAdapter(pagerAdapter);
        if (photoInfoList != null && photoInfoList.contains(photoInfo))
            galleryViewpager.setCurrentItem(photoInfoList.indexOf(photoInfo));
        // Added after setCurrentItem, so the initial jump does not call onPageSelected; the
        // showInfo call below fills the form for that first page instead.
        galleryViewpager.addOnPageChangeListener(this);
        showInfo(photoInfo);

        // Every field is read-only here; changes are made only through the edit activity.
        edtPlace.setEnabled(false);
        edtAltitude.setEnabled(false);
        edtNorthLatitude.setEnabled(false);
        edtEastLongitude.setEnabled(false);
        edtTime.setEnabled(false);
        edtTemperature.setEnabled(false);
        edtRainfall.setEnabled(false);
        edtWind.setEnabled(false);
        edtUser.setEnabled(false);
        edtPlant.setEnabled(false);
        edtYear.setEnabled(false);
        edtPheno.setEnabled(false);
    }

    private void setTitle(int index) {
        if (photoInfoList != null) {
            // index is zero-based, so the first of five photos is formatted with 1 and 5.
            String title = String.format(getString(R.string.image_index), index + 1, photoInfoList.size());
            getActivity().setTitle(title);
        }
    }

    private void showInfo(PhotoInfo info) {
        edtPlace.setText(info.getPlace());
        // An altitude of -1000 is shown as an empty field; any other value is printed as is.
        edtAltitude.setText(String.valueOf(info.getAltitude() != -1000 ? info.getAltitude() : ""));
        edtNorthLatitude.setText(String.valueOf(info.getLatitude()));
        edtEastLongitude.setText(String.valueOf(info.getLongitude()));
        edtTime.setText(info.getTime());
        edtTemperature.setText(String.valueOf(info.getTemperature()));
        edtRainfall.setText(info.getRainfall());
        edtWind.setText(info.getWind());
        // Shows the nickname of the application's current user, not a value stored on the photo.
        edtUser.setText(MyApplication.getContext().getCurrentUser().getNickname());
        edtPlant.setText(info.getPlantName());
        edtYear.setText(String.valueOf(info.getYear()));
        edtPheno.setText(info.getPhenomenon());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps photoInfo in step with the visible page so the edit action and message 10003 act
        // on that photo.
        photoInfo = photoInfoList.get(position);
        showInfo(photoInfo);
        setTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_plantalbum_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button behaves like the back key: both return the list to the
            // caller.
            case android.R.id.home:
                backToPrevious();
                return true;
            case R.id.action_edit:
                Intent intent = new Intent(getActivity(), EditEditPhotoActivity.class);
                intent.putExtra("photoinfo", photoInfo);
                // 30001 is the request code matched in onActivityResult; the result is read back
                // under the same "photoinfo" key.
                startActivityForResult(intent, 30001);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result changes anything, replacing the current photo with the edited copy; a
        // cancel is just logged.
        if (requestCode == 30001) {
            if (resultCode == Activity.RESULT_OK) {
                PhotoInfo pi = data.getParcelableExtra("photoinfo");
                refreshPhotoList(photoInfo, pi);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.d(TAG, "cancel editPhoto");
            }
        }
    }

    @Override
    public void onBackPressedCallback() {
        backToPrevious();
    }

    /**
     * Calls the target fragment's onActivityResult directly with request 20001 and result 30002,
     * then pops this fragment, so whoever adds this fragment must set a target fragment first.
     */
    private void backToPrevious() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("photoinfolist", (ArrayList<? extends Parcelable>) photoInfoList);
        getTargetFragment().onActivityResult(20001, 30002, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * oldPi must be in the list, because indexOf gives -1 otherwise and remove(-1) throws. With
     * five photos and oldPi at index 3, a non-null newPi goes back in at index 3 and the pager
     * stays there. A null newPi leaves four photos, moves the pager to index 2, or keeps it at 0
     * if oldPi was first, and then leaves the screen.
     */
    private void refreshPhotoList(PhotoInfo oldPi, PhotoInfo newPi) {
        int oldIndex = photoInfoList.indexOf(oldPi);
        photoInfoList.remove(oldIndex);
        if (newPi != null) {
            photoInfoList.add(oldIndex, newPi);
            // Notifies before setCurrentItem so the pager already knows the new page count when
            // asked to move.
            pagerAdapter.notifyDataSetChanged();
            galleryViewpager.setCurrentItem(oldIndex);
            showInfo(newPi);

        } else {
            pagerAdapter.notifyDataSetChanged();
            if (oldIndex == 0) {
                galleryViewpager.setCurrentItem(0);
            } else {
                galleryViewpager.setCurrentItem(--oldIndex);
            }
            backToPrevious();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; onCreateView binds them again if the view is recreated.
        ButterKnife.unbind(this);
    }

    /**
     * Each page is tagged with its PhotoInfo so getItemPosition can tell where a page belongs
     * after the list changes.
     */
    private class PlantAlbumDetailPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //仅装载视图
            View rootView = View.inflate(getActivity(), R.layout.pageradapter_plantalbum_detail_item, null);
            PhotoInfo pi = photoInfoList.get(position);

            PhotoView pvPhoto = rootView.findViewById(R.id.pv_photo);
            ImageLoaderWrapper.DisplayOption displayOption = new ImageLoaderWrapper.DisplayOption();
            displayOption.loadErrorResId = R.mipmap.img_error;
            displayOption.loadingResId = R.mipmap.img_default;
            // Shows img_default while loading and img_error if the path cannot be loaded.
            imageLoaderWrapper.displayImage(pvPhoto, pi.getPhotoPath(), displayOption);

            container.addView(rootView);
            // getItemPosition looks this tag up; an untagged page would be dropped on every data
            // change.
            rootView.setTag(pi);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {

            return super.getPageWidth(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // A page whose photo moved reports its new index. One whose photo is no longer in the
            // list, because it was removed or replaced by an unequal entry, reports POSITION_NONE,
            // so the pager destroys and re-creates it on notifyDataSetChanged.
            if (photoInfoList.contains(((View) object).getTag())) {
                return photoInfoList.indexOf(((View) (object)).getTag());
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public int getCount() {
            return photoInfoList == null ? 0 : photoInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            //重置缩放比例
            PhotoView pvPhoto = view.findViewById(R.id.pv_photo);
            // ViewPager calls this whenever it matches views to pages, so each such call, not only
            // a page change, resets that page's zoom to 1.
            pvPhoto.setScale(1);
            return view == o;
        }
    }
}
