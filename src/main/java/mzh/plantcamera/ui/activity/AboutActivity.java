/*
 * Shows an About menu of four fixed entries and opens a separate screen for the tapped one.
 * onCreate inflates the layout, binds aboutList, fills it through a StringAdapter and enables the
 * action bar's up arrow. A tap goes through onItemClick, which maps the list position to an
 * activity, and the up arrow is turned into a back press.
 */
package mzh.plantcamera.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mzh.plantcamera.R;
import mzh.plantcamera.adapter.StringAdapter;
import mzh.plantcamera.ui.activity.AboutUs.AboutTeamActivity;
import mzh.plantcamera.ui.activity.AboutUs.ContactActivity;
import mzh.plantcamera.ui.activity.AboutUs.InstructionsActivity;
import mzh.plantcamera.ui.activity.AboutUs.ObRulerActivity;

public class AboutActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, StringAdapter.Callback {

    @Bind( R.id.aboutlist)
    ListView aboutList;

    /**
     * Order matters: an entry's index is the position onItemClick switches on.
     */
    private String items[] = {
            "使用说明",
            "观测规范","创作团队","联系方式"
    };

    private List<String> contentList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because initList uses aboutList.
        initList();
        setupActionBar();
    }

    private void initList() {
        contentList = new ArrayList<String>();
        for(int i=0;i<items.length;i++)
            contentList.add(items[i]);
        // The activity is also passed as the adapter's Callback; its click method does nothing.
        StringAdapter adapter = new StringAdapter(this,contentList,this);
        aboutList.setAdapter(adapter);
        aboutList.setOnItemClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Shows the up arrow, whose press arrives in onOptionsItemSelected as
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("返回");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 to 3 match items, e.g. tapping 观测规范 (position 1) opens ObRulerActivity; any
        // other position does nothing.
        switch (position) {

            case 0:
                startActivity(new Intent(this, InstructionsActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, ObRulerActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, AboutTeamActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, ContactActivity.class));
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void click(View v) {

    }


}
