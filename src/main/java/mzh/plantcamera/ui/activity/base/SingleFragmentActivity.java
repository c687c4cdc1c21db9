/*
 * Base activity that hosts one fragment under a custom toolbar. onCreate sets the layout, binds
 * the toolbar views, installs the toolbar as the action bar, then adds the fragment returned by
 * the subclass's createFragment. Titles set on the activity are copied into the toolbar's own
 * TextView, and getToolBarItem hands the extra toolbar text view to callers.
 */
package mzh.plantcamera.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import mzh.plantcamera.R;

public abstract class SingleFragmentActivity extends AppCompatActivity {

    @Bind(R.id.my_toolbar)
    Toolbar myToolbar;

    @Bind(R.id.tv_toolbar_title)
    TextView tvToolBarTitle;

    @Bind(R.id.btn_toolbar_checkall)
    TextView btnToolbarCheckAll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Binding has to follow setContentView because the views it looks up exist only once the
        // layout is inflated; initToolbar then relies on myToolbar being set.
        ButterKnife.bind(this);
        initToolbar();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.id_fragment_container);

        // After recreation the FragmentManager has already restored the fragment into the
        // container, so a new one is created and added only when none is found, which keeps two
        // copies from stacking.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction()
                    .add(R.id.id_fragment_container, fragment)
                    .commit();
        }
    }

    private void initToolbar() {
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With the custom title view present the built-in title is hidden, so the text appears
        // once, in tvToolBarTitle.
        if (tvToolBarTitle != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Runs whenever the activity title changes, for example through setTitle, so subclasses
        // set the title the usual way and it still reaches the custom view.
        super.onTitleChanged(title, color);
        if (tvToolBarTitle != null)
            tvToolBarTitle.setText(title);
    }

    public View getToolBarItem() {
        return btnToolbarCheckAll;
    }

    protected abstract Fragment createFragment();

    public interface KeyBackCallbacks { // to do something before fragment onBackpressed
        void onBackPressedCallback();
    }

}
