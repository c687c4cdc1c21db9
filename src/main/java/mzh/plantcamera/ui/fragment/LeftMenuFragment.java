/*
 * Side menu fragment built as a RecyclerView with one header row and four button rows: log in or
 * out, album editing, plant album and about. onCreateView binds the views, and initMenu sets up
 * the list, the adapter and one shared click listener that dispatches on each button's integer
 * tag. The adapter fills the header area's name and login prompt from the application's current
 * user, and the login screen returns through onActivityResult to redraw the list. Tapping the
 * header image starts a database backup.
 */
package mzh.plantcamera.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Calendar;

import mzh.plantcamera.R;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.database.BackupAndRestoreTask;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.ui.activity.AboutActivity;
import mzh.plantcamera.ui.activity.AlbumEditActivity;
import mzh.plantcamera.ui.activity.LoginActivity;
import mzh.plantcamera.ui.activity.PlantAlbumActivity;
import mzh.plantcamera.ui.customview.DividerItemDecoration;
import mzh.plantcamera.util.regular.LogUtils;
import mzh.plantcamera.util.regular.ToastUtils;

public class LeftMenuFragment extends Fragment {

    @Bind(R.id.rv_menu)
    RecyclerView rvMenu;
    @Bind(R.id.usname)
    TextView username;
    @Bind(R.id.please_login)
    TextView plogin;
    @Bind(R.id.menu_background)
    LinearLayout menuBackground;

    /**
     * One listener shared by all item buttons; it is read when each item holder is built, so it
     * has to be assigned before any holder exists.
     */
    View.OnClickListener menuOnClickListener;


    LeftMenuAdapter leftMenuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_leftmenu, container, false);
        ButterKnife.bind(this, v);
        initMenu();


        return v;
    }
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        LogUtils.d("left","ondestroyview");
        // Releases the bound views so the fragment stops holding the old view hierarchy once its
        // view is destroyed.
        ButterKnife.unbind(this);
    }

    private void initMenu() {
        rvMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftMenuAdapter = new LeftMenuAdapter();

        rvMenu.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL_LIST, R.drawable.menu_divider));
        // Setting the adapter before the listener is assigned still works because holders are
        // created in the list's layout pass, which follows this method.
        rvMenu.setAdapter(leftMenuAdapter);

        menuOnClickListener = v -> {
            // The tag is the value onBindViewHolder put on the button, equal to its adapter
            // position 1 to 4; any other value matches no case and nothing happens.
            switch ((int) v.getTag()) {
                case 1:
                    // 判断当前用户是否登陆了，若登陆了，就让它退出登陆
                    boolean flag = ((MyApplication) getActivity().getApplication()).getCurrentUser().getUsername().equals("localhost");
                    if (flag) { // 未登陆,跳转到登陆界面
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // The request code is matched in onActivityResult, so the menu is redrawn
                        // whenever the login screen returns.
                        intent.putExtra("havevalue", false);
                        startActivityForResult(intent, 40001);

                    } else { // 若已经登陆，就让他退出登陆

                        ((MyApplication) getActivity().getApplication()).resetLocalhost();
                        // After the reset to the local user, redrawing switches row 1 and the
                        // header texts back to the logged-out state.
                        leftMenuAdapter.notifyDataSetChanged();
                    }
                    break;

                case 2: // 相册
                    startActivity(new Intent(getActivity(), AlbumEditActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), PlantAlbumActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode and data are not read, so any return from the login screen, including a
        // cancel, triggers the refresh.
        if (requestCode == 40001) {
            // 刷新页面状态
            refereshLoginState();
        }
    }

    private void refereshLoginState() {
        leftMenuAdapter.notifyDataSetChanged();

    }

    /**
     * Runs BackupAndRestoreTask with the command "backupDatabase" and reports success or failure
     * in a short toast; it is started from the header image click.
     */
    private void backupData() {
        BackupAndRestoreTask task = new BackupAndRestoreTask(getActivity(), new BackupAndRestoreTask.BackupAndRestoreListener() {
            @Override
            public void onTaskSuccess() {
                LogUtils.w("backup", "ok");
                ToastUtils.showShort(getActivity(), "数据备份成功！");
            }

            @Override
            public void onTaskFail() {
                LogUtils.e("backup", "ok");
                ToastUtils.showShort(getActivity(), "数据备份失败！");
            }
        });

        task.execute("backupDatabase");


    }


    class LeftMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Calendar months start at 0, so adding 1 gives 1 to 12. April is 4 and selects
            // spring, while 12, 1 and 2 fall through to winter. The background is set again every
            // time a holder is created.
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

            if (month >= 3 && month <= 5) {
                menuBackground.setBackgroundResource(R.mipmap.spring);
            } else if (month >= 6 && month <= 8) {
                menuBackground.setBackgroundResource(R.mipmap.summer);
            } else if (month >= 9 && month <= 11) {
                menuBackground.setBackgroundResource(R.mipmap.autumn);
            } else {
                menuBackground.setBackgroundResource(R.mipmap.winter);
            }

            // Position 0 is the only header (see getItemViewType); every other position uses the
            // item layout.
            if (viewType == MENU_VIEW_TYPE.MENU_HEADER.ordinal()) {

                return new MenuHeaderHolder(LayoutInflater.from(getActivity()).inflate(R.layout.adpater_leftmenu_header, parent, false));

            } else {
                return new MenuItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.adapter_leftmenu_item, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return MENU_VIEW_TYPE.MENU_HEADER.ordinal();
            else return MENU_VIEW_TYPE.MENU_ITEM.ordinal();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header needs no data, so only item holders are filled. Each position sets the
            // button's label, its icon and the tag that the click listener switches on.
            if (holder instanceof MenuItemViewHolder) {
                switch (position) {
                    case 1:
                        // Row 1 also updates views outside the list. When logged in, the prompt
                        // shows the nickname and the name line shows the username; otherwise they
                        // show the login prompt and an empty string.
                        User u = ((MyApplication) getActivity().getApplication()).getCurrentUser();
                        MenuItemViewHolder vu = (MenuItemViewHolder) holder;
                        vu.btn.setText(u.getUsername().equals("localhost") ? getString(R.string.leftmenu_login) : getString(R.string.leftmenu_logout));
                        vu.iv.setBackground(getResources().getDrawable(R.mipmap.user2));
                        vu.btn.setTag(1);
                        plogin.setText(u.getUsername().equals("localhost") ? getString(R.string.please_login) : u.getNickname());
                        username.setText(u.getUsername().equals("localhost") ? "" : u.getUsername());
                        break;
                    case 2:
                        MenuItemViewHolder v = (MenuItemViewHolder) holder;
                        v.btn.setText(R.string.leftmenu_album);
                        v.iv.setBackground(getResources().getDrawable(R.mipmap.photo));
                        v.btn.setTag(2);
                        break;
                    case 3:
                        MenuItemViewHolder vv = (MenuItemViewHolder) holder;
                        vv.btn.setText(R.string.pic_upload);
                        vv.iv.setBackground(getResources().getDrawable(R.mipmap.upload));
                        vv.btn.setTag(3);
                        break;
                    case 4:
                        MenuItemViewHolder vvv = (MenuItemViewHolder) holder;
                        vvv.btn.setText(R.string.leftmenu_about);
                        vvv.iv.setBackground(getResources().getDrawable(R.mipmap.about));
                        vvv.btn.setTag(4);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Fixed count: one header plus the four menu rows at positions 1 to 4.
            return 5;
        }

        class MenuItemViewHolder extends RecyclerView.ViewHolder {

            ImageView iv;

            Button btn;

            public MenuItemViewHolder(View itemView) {
                super(itemView);

                iv = itemView.findViewById(R.id.iv_leftmenu_item);
                btn = itemView.findViewById(R.id.btn_leftmenu_item);
                // Each item button gets the shared listener once, when its holder is created;
                // rebinding only changes the tag.
                btn.setOnClickListener(menuOnClickListener);
            }
        }

        class MenuHeaderHolder extends RecyclerView.ViewHolder {

            ImageView iv;

            public MenuHeaderHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv_leftmenu_header);
                // Tapping the header image starts the database backup.
                iv.setOnClickListener(v -> backupData());

            }
        }
    }

    /**
     * The ordinals of this enum serve as the adapter's view type values.
     */
    private enum MENU_VIEW_TYPE {

        MENU_HEADER, MENU_ITEM

    }

}
