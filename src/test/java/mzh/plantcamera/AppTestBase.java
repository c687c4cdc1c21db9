package mzh.plantcamera;

import android.database.sqlite.SQLiteOpenHelper;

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
}
