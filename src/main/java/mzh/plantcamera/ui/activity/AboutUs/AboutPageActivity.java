/*
 * Base for the fixed about pages. Each subclass passes a title and a text string resource, and
 * onCreate shows them in the shared activity_about_page layout.
 */
package mzh.plantcamera.ui.activity.AboutUs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import mzh.plantcamera.R;

/**
 * One page of the about section: a title and a plain text, with the up arrow going back as in
 * AboutActivity.
 */
public abstract class AboutPageActivity extends AppCompatActivity {

    /**
     * Fixed at construction, because the platform creates each activity through its subclass's
     * no-argument constructor.
     */
    private final int titleResId;
    private final int textResId;

    protected AboutPageActivity(int titleResId, int textResId) {
        this.titleResId = titleResId;
        this.textResId = textResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page);
        setTitle(titleResId);
        ((TextView) findViewById(R.id.tv_about_page)).setText(textResId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home. Handling it as Back finishes the page, and
        // returning true stops further menu handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
