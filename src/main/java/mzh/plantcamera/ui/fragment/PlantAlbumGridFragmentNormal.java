/*
 * Shows a list of PhotoInfo entries from the fragment arguments as a grid, with a selection mode
 * for deleting several photos at once. In normal mode a tap opens a detail fragment that replies
 * through onActivityResult. The first menu item swaps in a SelectGridAdapter, whose
 * PhotoChooseView callbacks keep mSelectedPhotoInfoList, the title and the toolbar buttons in
 * step. The delete button passes that selection and detailHandler to the host activity, and the
 * handler's messages return the grid to normal mode through resetAlbum.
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
import mzh.plantcamera.ui.activity.base.SingleFragmentActivity;
import mzh.plantcamera.util.regular.ToastUtils;

public class PlantAlbumGridFragmentNormal extends Fragment implements PhotoChooseView,PlantAlbumGridAdapter.OnClickPhotoListener {
    /**
     * Bundle key under which newInstance stores the photo list and onCreate reads it back.
     */
    private static final String ARG_PARAM = "param";
    /**
     * Passed by reference to both grid adapters and the detail fragment; stays null when the
     * fragment was created without arguments.
     */
    List<PhotoInfo> photoInfoList;

    /**
     * Host activity when it implements PlantAlbumView; set in onAttach, cleared in onDetach, and
     * asked to show the empty state when the list has no entries.
     */
    private PlantAlbumView plantAlbumView;
    /**
     * Index 0 is the select item and index 1 the cancel item; the menu code keeps exactly one of
     * them visible.
     */
    private MenuItem[] menuitems;
    /**
     * Toolbar button taken from the host activity; visible only in selection mode, and its label
     * decides whether a tap selects or clears all.
     */
    View btn_toolbar_checkall;
    /**
     * Bar holding the delete button; invisible outside selection mode.
     */
    View bottomMenu;

    @Bind(R.id.gv_album)
    GridView gvAlbum;
    @Bind(R.id.btn_delete)
    ImageButton btnDelete;

    /**
     * Normal-mode adapter, kept so resetAlbum can put it back after selection mode.
     */
    private BaseAdapter mAlbumGridViewAdapter;
    /**
     * A new instance is made each time selection mode is entered; the toolbar button's listener
     * calls into it.
     */
    private SelectGridAdapter selectGridAdapter;
    /**
     * Photos chosen in selection mode and the list the delete request sends; cleared whenever the
     * album is reset.
     */
    private ArrayList<PhotoInfo> mSelectedPhotoInfoList = new ArrayList<>();

    private Handler detailHandler;
    private ImageLoaderWrapper loaderWrapper;

    public PlantAlbumGridFragmentNormal() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoInfoList = getArguments().getParcelableArrayList(ARG_PARAM);
        }
        // Needed so that onCreateOptionsMenu runs and the select and cancel items appear.
        setHasOptionsMenu(true);

        // Created on the main thread in onCreate, so every message runs on the UI thread, where
        // the views can be touched. Each handled code ends by returning to the normal album; 10003
        // first drops the selected photos from the list. A message that arrives after the screen
        // was left is dropped.
        detailHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (getActivity()==null)
                    return;
                switch (msg.what){
                    case 50001:
                        ToastUtils.showShort(getActivity(),"上传成功！");
                        resetAlbum();
                        break;
                    case 50002:
                        ToastUtils.showShort(getActivity(),"上传失败！");
                        resetAlbum();
                        break;
                    case 10003:
                        photoInfoList.removeAll(mSelectedPhotoInfoList);
                        resetAlbum();
                        break;
                    case 50003:
                        ToastUtils.showShort(getActivity(),"请登录账号！");
                        resetAlbum();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_plantalbum_grid_normal, container, false);
        // Binding has to come before initBottomMenu, which uses btnDelete.
        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.app_name);

        initBottomMenu(view);

        loaderWrapper= ImageLoaderFactory.getLoader();
        // This fragment is the adapter's click listener, so photo taps reach onClickPhoto.
        mAlbumGridViewAdapter = new PlantAlbumGridAdapter(photoInfoList,loaderWrapper,this);
        gvAlbum.setAdapter(mAlbumGridViewAdapter);

        return view;
    }

    private void initBottomMenu(View view) {
        bottomMenu=view.findViewById(R.id.grid_bottom_menu);
        // Starts in normal mode: bottom bar hidden and delete disabled until something is
        // selected.
        bottomMenu.setVisibility(View.INVISIBLE);
        btnDelete.setEnabled(false);
    }

    public static PlantAlbumGridFragmentNormal newInstance(List<PhotoInfo> dataModel) {
        PlantAlbumGridFragmentNormal fragment = new PlantAlbumGridFragmentNormal();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList(ARG_PARAM, (ArrayList<? extends Parcelable>) dataModel);
        fragment.setArguments(args);
        return fragment;
    }

    //点击照片
    @Override
    public void onClickPhoto(final PhotoInfo photoInfo) {
        // Request code 20001 on the target fragment lets the detail page answer through
        // onActivityResult; addToBackStack lets Back return to this grid.
        final PlantAlbumDetailFragment fragment = PlantAlbumDetailFragment.newInstance(photoInfoList,photoInfo);
        fragment.setTargetFragment(this,20001);
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.id_fragment_container,fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 20001 with result 30002 causes a refresh; every other combination is
        // ignored.
        switch (requestCode){
            case 20001:
                switch (resultCode){
                    case 30002:
                        refreshAlbum(photoInfoList);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the empty state to the host when the list has no entries, then stores the list and
     * tells the normal adapter to redraw.
     */
    private void refreshAlbum(List<PhotoInfo> photoInfos) {
        if (photoInfos.size()==0)
            plantAlbumView.showNothing();
        photoInfoList=photoInfos;
        mAlbumGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        //创建menu
        menuitems=new MenuItem[2];
        menuitems[0] = menu.add(Menu.FIRST, Menu.FIRST, 0, "选择");//创建第一个菜单条目
        menuitems[1] = menu.add(Menu.FIRST, Menu.FIRST+1, 0, "取消");//创建第二个菜单条目
        menuitems[0].setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuitems[1].setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuitems[0].setVisible(true);
        menuitems[1].setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().onBackPressed();
                return true;
            case Menu.FIRST:
                // Enters selection mode: shows the bottom bar and select-all button, swaps select
                // for cancel, hides the up arrow and puts a new SelectGridAdapter, with this
                // fragment as its PhotoChooseView, on the grid.
                bottomMenu.setVisibility(View.VISIBLE);
                menuitems[0].setVisible(false);
                menuitems[1].setVisible(true);
                ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                btn_toolbar_checkall.setVisibility(View.VISIBLE);

                selectGridAdapter=new SelectGridAdapter(photoInfoList,loaderWrapper,this);
                gvAlbum.setAdapter(selectGridAdapter);
                return true;
            case Menu.FIRST +1:
                resetAlbum();
                return true;
            default:
                break;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves selection mode: restores menu items, home-up, title and the normal adapter, and
     * empties the selection. Without a view (a photo's page is open) there is nothing to restore.
     */
    private void resetAlbum() {
        if (gvAlbum==null)
            return;
        if (photoInfoList.size()==0)
            plantAlbumView.showNothing();
        bottomMenu.setVisibility(View.INVISIBLE);
        menuitems[0].setVisible(true);
        menuitems[1].setVisible(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_toolbar_checkall.setVisibility(View.INVISIBLE);
        getActivity().setTitle(R.string.app_name);
        // Clearing the selection before refreshToolBar makes it disable delete; with 5 photos, 0 <
        // 5 gives the select-all label, while with an empty list 0 < 0 fails and the clear-all
        // label is set.
        gvAlbum.setAdapter(mAlbumGridViewAdapter);
        mSelectedPhotoInfoList.clear();
        refreshToolBar();
    }

    private void refreshToolBar() {
        if (btn_toolbar_checkall !=null){
            // Fewer selected than shown offers select-all, otherwise clear-all; for example 3 of 5
            // shows select-all and 5 of 5 shows clear-all.
            if (mSelectedPhotoInfoList.size()<photoInfoList.size()){
                ((TextView)btn_toolbar_checkall).setText(R.string.btn_toolbar_checkall);
            }else {
                ((TextView)btn_toolbar_checkall).setText(R.string.btn_toolbar_uncheckall);
            }

        }
        // Delete is enabled only while at least one photo is selected.
        btnDelete.setEnabled(mSelectedPhotoInfoList.size()>0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a SingleFragmentActivity host supplies the toolbar button, and PlantAlbumView is
        // checked only inside this branch, so any other host leaves both btn_toolbar_checkall and
        // plantAlbumView null.
        if (activity instanceof SingleFragmentActivity) {
            //获得toolbar 菜单按键
            btn_toolbar_checkall=((SingleFragmentActivity)getActivity()).getToolBarItem();
            btn_toolbar_checkall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label set by refreshToolBar picks the action: a label equal to this
                    // literal selects all through the adapter, any other label clears the
                    // selection.
                    if (((TextView)v).getText().equals("全选")){
                        selectGridAdapter.selectedAll();
                    }else {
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
        // Drops the host reference so the fragment keeps no link to the activity after detaching.
        plantAlbumView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls gvAlbum and btnDelete through the ViewBinder; resetAlbum returns early when
        // gvAlbum is null.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_delete)
    public void onClick(View view){
        // Delete is forwarded only when the host implements OnMenuClickListener; it receives the
        // selection list itself and detailHandler, whose messages end in resetAlbum.
        if (view.getId()==R.id.btn_delete && getActivity() instanceof OnMenuClickListener){
            ((OnMenuClickListener)getActivity()).onClickDelete(mSelectedPhotoInfoList,detailHandler);
        }
    }

    //更新已经选择照片数量
    private void refreshSelectedViewState(){
        // An empty selection shows a prompt title; otherwise the title embeds the count, so 3
        // selected puts "3" between the two text pieces.
        if (mSelectedPhotoInfoList.size()==0){
            getActivity().setTitle("选择项目");
        }else {
            int selectSize = mSelectedPhotoInfoList.size();
            getActivity().setTitle("已经选择"+String.valueOf(selectSize)+"张照片");
        }
        refreshToolBar();

    }

    /**
     * A photo already selected is not added again and an unselected one is not removed again; a
     * null photo changes nothing, not even the title.
     */
    @Override
    public void refreshSelectedCounter(PhotoInfo selectedInfo, boolean selectState) {
        //为当前控件添加选择状态
        if (selectedInfo!=null){
            if (selectState){
                if (!mSelectedPhotoInfoList.contains(selectedInfo)){
                    mSelectedPhotoInfoList.add(selectedInfo);
                }
            }else {
                if (mSelectedPhotoInfoList.contains(selectedInfo)){
                    mSelectedPhotoInfoList.remove(selectedInfo);
                }
            }
            refreshSelectedViewState();
        }


    }

    @Override
    public void selecteAll(List<PhotoInfo> photoInfoList){
        // A null list keeps the current selection, but the title and toolbar are still refreshed.
        if (photoInfoList!=null){
            mSelectedPhotoInfoList.clear();
            mSelectedPhotoInfoList.addAll(photoInfoList);
        }
        refreshSelectedViewState();
    }

    @Override
    public void unSelectAll(List<PhotoInfo> photoInfoList){
        // Empties the selection, then refreshes the title, the toolbar label and the delete button
        // state.
        mSelectedPhotoInfoList.clear();
        refreshSelectedViewState();
    }
}
