/*
 * Shows a grid of plant photos passed in through the arguments and runs a selection mode over it.
 * Tapping a photo swaps in a detail page on the back stack, and a matching result from it
 * refreshes the grid. The select menu item installs a selectable adapter and shows the bottom menu
 * and the host toolbar's check-all button. The adapter's callbacks keep mSelectedPhotoInfoList,
 * the title and the button states in step. Upload and delete hand that list and a main-thread
 * Handler to the host activity, whose reply messages end selection mode.
 */
package mzh.plantcamera.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.Presenter.OnMenuClickListener;
import mzh.plantcamera.R;
import mzh.plantcamera.adapter.PlantAlbumGridAdapter;
import mzh.plantcamera.adapter.SelectGridAdapter;
import mzh.plantcamera.imageloader.ImageLoaderFactory;
import mzh.plantcamera.imageloader.ImageLoaderWrapper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.View.PhotoChooseView;
import mzh.plantcamera.ui.View.PlantAlbumView;
import mzh.plantcamera.ui.activity.LoginActivity;
import mzh.plantcamera.ui.activity.base.SingleFragmentActivity;
import mzh.plantcamera.ui.customview.iOSDialog;
import mzh.plantcamera.util.regular.ToastUtils;

public class PlantAlbumGridFragment extends Fragment
        implements PhotoChooseView, PlantAlbumGridAdapter.OnClickPhotoListener {

    private static final String ARG_PARAM = "param";
    @Bind(R.id.gv_album)
    GridView gvAlbum;

    /**
     * Read from the arguments in onCreate, so it stays null if the fragment was created without
     * arguments.
     */
    List<PhotoInfo> photoInfoList;
    @Bind(R.id.btn_upload)
    ImageButton btnUpload;


    private ImageLoaderWrapper loaderWrapper;
    private PlantAlbumView plantAlbumView;
    /**
     * Kept in a field so the confirm click handler can dismiss the dialog it belongs to.
     */
    private iOSDialog dialog = null;
    private Handler detailHandler;

    private BaseAdapter mAlbumGridViewAdapter;
    /**
     * Created anew each time selection mode starts; the toolbar check-all listener calls into it.
     */
    private SelectGridAdapter selectGridAdapter;

    /**
     * Index 0 is the select item and index 1 the cancel item; exactly one of them is visible at a
     * time.
     */
    private MenuItem[] menuitems;
    /**
     * Host toolbar button fetched in onAttach; stays null when the host is not a
     * SingleFragmentActivity, which refreshToolBar checks for.
     */
    View btn_toolbar_checkall;

    @Bind(R.id.btn_delete)
    ImageButton btnDelete;
    /**
     * Photos picked in selection mode; emptied whenever selection mode ends, and handed as-is to
     * the host for upload and delete.
     */
    private ArrayList<PhotoInfo> mSelectedPhotoInfoList = new ArrayList<PhotoInfo>();
    View bottomMenu;
    /**
     * Creates a new instance of this fragment showing the given photos.
     *
     * @param photoInfoList the photos to show in the grid.
     * @return A new instance of fragment PlantAlbumGridFragment.
     */
    public static PlantAlbumGridFragment newInstance(List<PhotoInfo> photoInfoList) {
        PlantAlbumGridFragment fragment = new PlantAlbumGridFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_PARAM, (ArrayList<? extends Parcelable>) photoInfoList);
        fragment.setArguments(args);
        return fragment;
    }

    public PlantAlbumGridFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoInfoList = getArguments().getParcelableArrayList(ARG_PARAM);
        }
        setHasOptionsMenu(true);
        // Created in onCreate, so this handler runs on the main thread and may touch views and the
        // menu. A message that arrives after the screen was left is dropped.
        detailHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what){
                    // The selected photos leave the shown list before resetAlbum runs, so its
                    // empty check sees the new size: removing all 4 of 4 photos makes it call
                    // showNothing.
                    case 10003:
                        photoInfoList.removeAll(mSelectedPhotoInfoList);
                        resetAlbum();
                        break;
                    case 50001:
                        ToastUtils.showShort(getActivity(),"上传成功！");
                        resetAlbum();
                        break;
                    case 50002:
                        ToastUtils.showShort(getActivity(),"上传失败！");
                        resetAlbum();
                        break;
                    // Selection mode ends first, then a dialog asks the user to log in; confirming
                    // dismisses it and opens LoginActivity.
                    case 50003:

                        resetAlbum();
                        dialog = iOSDialog.Builder(getActivity())
                                .setMessage("请登录账号！")
                                .setOnConfirmClickListener("好的", v->
                                {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }).build().shown();

                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_plantalbum_grid, container, false);
        ButterKnife.bind(this, root);
        getActivity().setTitle(R.string.app_name);
        initBottomMenu(root);

        loaderWrapper = ImageLoaderFactory.getLoader();
        mAlbumGridViewAdapter = new PlantAlbumGridAdapter(photoInfoList, loaderWrapper,this);
        gvAlbum.setAdapter(mAlbumGridViewAdapter);
        return root;
    }

    private void initBottomMenu(View root) {
        bottomMenu = root.findViewById(R.id.grid_bottom_menu);
        // The menu starts hidden with both buttons disabled; refreshToolBar enables them once a
        // photo is picked.
        bottomMenu.setVisibility(View.INVISIBLE);
        btnUpload.setEnabled(false);
        btnDelete.setEnabled(false);
    }

    @Override
    public void onClickPhoto(PhotoInfo photoInfo) {
        PlantAlbumDetailFragment fragment = PlantAlbumDetailFragment.newInstance(photoInfoList, photoInfo);
        // Registers this fragment as the target with request code 20001, the code onActivityResult
        // checks.
        fragment.setTargetFragment(this, 20001);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.id_fragment_container, fragment);
        // The back stack entry lets back return to the grid; meanwhile this fragment's view is
        // destroyed and onDestroyView unbinds its fields.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 20001 with result 30002 triggers a refresh; any other pair is ignored.
        if (requestCode == 20001
                && resultCode == 30002) {
            refreshAlbum(photoInfoList);
        }
    }

    private void refreshAlbum(List<PhotoInfo> photoInfoList) {

        // plantAlbumView is set only when the host implements PlantAlbumView.
        if (photoInfoList.size() == 0) {
            plantAlbumView.showNothing();
        }
        this.photoInfoList = photoInfoList;
        mAlbumGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items are added in code, not inflated; their ids Menu.FIRST and Menu.FIRST + 1 are what
        // onOptionsItemSelected switches on.
        menuitems = new MenuItem[2];
        menuitems[0] = menu.add(Menu.FIRST, Menu.FIRST, 0, "选择");
        menuitems[1] = menu.add(Menu.FIRST, Menu.FIRST + 1 , 0, "取消");
        menuitems[0].setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuitems[1].setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuitems[0].setVisible(true);
        menuitems[1].setVisible(false);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Enters selection mode: the up arrow hides, select gives way to cancel, and a fresh
            // SelectGridAdapter over the same photos replaces the viewing adapter.
            case Menu.FIRST:

                bottomMenu.setVisibility(View.VISIBLE);
                menuitems[0].setVisible(false);
                menuitems[1].setVisible(true);
                ((AppCompatActivity)getActivity()).getSupportActionBar().
                        setDisplayHomeAsUpEnabled(false);
                btn_toolbar_checkall.setVisibility(View.VISIBLE);

                selectGridAdapter = new SelectGridAdapter(photoInfoList, loaderWrapper, this);
                gvAlbum.setAdapter(selectGridAdapter);
                return true;

            case Menu.FIRST +1:
                resetAlbum();
                return true;
            // Up navigation re-enables the arrow and then behaves like the back key.
            case android.R.id.home:
                ((AppCompatActivity)getActivity()).getSupportActionBar().
                        setDisplayHomeAsUpEnabled(true);
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Leaves selection mode. The selection is cleared before refreshToolBar, so upload and delete
     * end up disabled. Without a view (a photo's page is open) there is nothing to restore.
     */
    private void resetAlbum(){
        if (gvAlbum == null) {
            return;
        }
        if (photoInfoList.size() == 0) {
            plantAlbumView.showNothing();
        }
        bottomMenu.setVisibility(View.INVISIBLE);
        menuitems[0].setVisible(true);
        menuitems[1].setVisible(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().
                setDisplayHomeAsUpEnabled(true);
        btn_toolbar_checkall.setVisibility(View.INVISIBLE);
        getActivity().setTitle(R.string.app_name);
        gvAlbum.setAdapter(mAlbumGridViewAdapter);
        mSelectedPhotoInfoList.clear();
        refreshToolBar();
    }
    /**
     * Derives the label and button states from the selection size: 3 of 5 picked offers check all
     * and enables both buttons, 5 of 5 offers uncheck all, and none disables both buttons.
     */
    private void refreshToolBar() {
        if (btn_toolbar_checkall != null) {
            if (mSelectedPhotoInfoList.size() < photoInfoList.size()) {
                ((TextView)btn_toolbar_checkall).setText(R.string.btn_toolbar_checkall);
            } else {
                ((TextView)btn_toolbar_checkall).setText(R.string.btn_toolbar_uncheckall);
            }
        }
        btnUpload.setEnabled(mSelectedPhotoInfoList.size() > 0);
        btnDelete.setEnabled(mSelectedPhotoInfoList.size() > 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The toolbar button is wired only for a SingleFragmentActivity host, and plantAlbumView
        // is set only when that host also implements PlantAlbumView.
        if (activity instanceof SingleFragmentActivity) {
            btn_toolbar_checkall = ((SingleFragmentActivity) getActivity()).getToolBarItem();
            btn_toolbar_checkall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label's current text picks the action: the fixed check-all text selects
                    // every photo, any other text deselects all. refreshToolBar keeps the label in
                    // step with the selection.
                    if (((TextView) v).getText().equals("全选")){
                        selectGridAdapter.selectedAll();
                    } else {
                        selectGridAdapter.unSelectedAll();
                    }
                }
            });
            if (activity instanceof PlantAlbumView) {
                plantAlbumView = (PlantAlbumView) activity;
            }
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        plantAlbumView = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so code run while the view is gone finds gvAlbum null.
        ButterKnife.unbind(this);
    }

    /**
     * The title shows a prompt when nothing is picked and the count otherwise, so 2 picked photos
     * give a title naming 2. refreshToolBar then updates the label and buttons.
     */
    private void refreshSelectedViewState() {
        if (mSelectedPhotoInfoList.size() == 0) {
            getActivity().setTitle("选择项目");
        } else {
            int counter = mSelectedPhotoInfoList.size();
            getActivity().setTitle("已经选择" + String.valueOf(counter) + "张照片");
        }
        refreshToolBar();
    }
    @Override
    public void refreshSelectedCounter(PhotoInfo photoInfo, boolean isChecked) {
        if (photoInfo != null) {
            if (isChecked) {
                // The contains checks keep a photo from being added twice or removed when absent,
                // so a repeated callback only refreshes the title.
                if (!mSelectedPhotoInfoList.contains(photoInfo)) {
                    mSelectedPhotoInfoList.add(photoInfo);
                }
            } else {
                if (mSelectedPhotoInfoList.contains(photoInfo)) {
                    mSelectedPhotoInfoList.remove(photoInfo);
                }
            }

            refreshSelectedViewState();
        }
    }
    @Override
    public void selecteAll(List<PhotoInfo> list) {
        // A null list keeps the old selection but still refreshes the title and buttons.
        if (list != null) {
            mSelectedPhotoInfoList.clear();
            mSelectedPhotoInfoList.addAll(list);
        }
        refreshSelectedViewState();
    }
    @Override
    public void unSelectAll(List<PhotoInfo> list) {
        // The list argument is ignored; the whole selection is cleared.
        mSelectedPhotoInfoList.clear();
        refreshSelectedViewState();
    }

    @OnClick({R.id.btn_upload, R.id.btn_delete})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_upload:
                // The host does the work only when it implements OnMenuClickListener; it gets the
                // live selection list and detailHandler and replies through the handler's message
                // codes.
                if (getActivity() instanceof OnMenuClickListener) {
                    ((OnMenuClickListener) (getActivity())).onClickUpLoad(mSelectedPhotoInfoList, detailHandler);
                }
                break;
            case R.id.btn_delete:
                if (getActivity() instanceof OnMenuClickListener) {
                    ((OnMenuClickListener) (getActivity())).onClickDelete(mSelectedPhotoInfoList, detailHandler);
                }
                break;

        }
    }
}
