package mzh.plantcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

import host.StartApp;
import mzh.plantcamera.model.database.PlantDbHelper;

import org.junit.Before;

/**
 * Each test gets a fresh application from Robolectric, but static state lives on in the shared
 * sandbox: the database helper singleton (bound to an earlier test's files) and ButterKnife's
 * click debouncer (re-enabled by a post an ended test never ran). Both are reset here, then the
 * host is prepared as for the start command.
 */
public abstract class AppTestBase {

    @Before
    public void freshProcessAndHost() throws Exception {
        Field helper = PlantDbHelper.class.getDeclaredField("plantDbHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).close();
            helper.set(null, null);
        }
        Field refCount = PlantDbHelper.class.getDeclaredField("mRefCount");
        refCount.setAccessible(true);
        refCount.setInt(null, 0);
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        StartApp.prepareHost();
    }

    /** A user's tap; the main looper then runs ButterKnife's re-enable post, as time does between taps. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view viewId in row position of MainActivity's left menu (0 the header, 1 to 4 the items). */
    static View menuRow(Activity main, int position, int viewId) {
        RecyclerView rv = main.findViewById(R.id.rv_menu);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }
}
