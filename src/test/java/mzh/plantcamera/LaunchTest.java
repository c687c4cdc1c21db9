/*
 * Each test drives an activity through Robolectric and checks the results through shadows: started
 * intents, toasts, dialogs, location listeners and the database. Preferences named plantcamera
 * hold a flag that sets StartView's path. With the flag stored as false, StartView waits and then
 * opens MainActivity. With the preferences cleared, it offers to restore a backup, so tests set or
 * clear the flag to pick a path. AppTestBase has already reset the database helper and prepared
 * the host before setUp takes the application.
 */
package mzh.plantcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.time.Duration;

import host.StartApp;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.impl.EditPhotoModelImpl;
import mzh.plantcamera.test.GetSensorActivity;
import mzh.plantcamera.ui.activity.AboutActivity;
import mzh.plantcamera.ui.activity.MainActivity;
import mzh.plantcamera.ui.activity.StartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Launch, backup and restore of the database, the GPS prompt, the about pages, the sensor list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchOpensMainWithSeasonMenuThatTheButtonToggles() throws Exception {
        Activity main = StartApp.launchFromHome();
        SlidingFragmentActivity sliding = (SlidingFragmentActivity) main;
        assertTrue(sliding.getSlidingMenu().isMenuShowing());
        // Calendar.MONTH is zero-based, hence the +1. March to May gives spring, June to August
        // summer, September to November autumn, and anything else winter; month 7, for example,
        // gives R.mipmap.summer.
        int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        int season = month >= 3 && month <= 5 ? R.mipmap.spring : month >= 6 && month <= 8 ? R.mipmap.summer
                : month >= 9 && month <= 11 ? R.mipmap.autumn : R.mipmap.winter;
        assertEquals(season, shadowOf(main.findViewById(R.id.menu_background).getBackground()).getCreatedFromResId());

        // The first click closes the menu. The main looper is idled before the second click, which
        // opens it again.
        main.findViewById(R.id.btn_slidingmenu).performClick();
        assertFalse(sliding.getSlidingMenu().isMenuShowing());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_slidingmenu).performClick();
        assertTrue(sliding.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void laterLaunchWaitsTwoSecondsBeforeMain() {
        // Storing the flag as false marks a later launch, so StartView takes the timed route
        // instead of offering a restore.
        app.getSharedPreferences("plantcamera", Context.MODE_PRIVATE).edit().putBoolean("flag", false).commit();
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        // At 1900 ms nothing has started yet. 200 ms more passes two seconds, and MainActivity has
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // StartView finishes itself after it starts the main screen.
        assertTrue(start.isFinishing());

        // The main screen listens to GPS for altitude while it lives, and not after it is gone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Exactly one GPS listener is registered while the main screen lives, and destroying it
        // must remove that listener.
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        main.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void gpsOffPromptsAtMostThreeTimes() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turning both providers off makes location count as off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The static GPS_FLAG starts at 3. Four launches give only three prompts, so the fourth
        // launch no longer prompts.
        MainActivity.GPS_FLAG = 3;
        int prompts = 0;
        for (int i = 0; i < 4; i++) {
            // Toasts are reset on each pass, so the latest toast belongs to this launch.
            ShadowToast.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            // getNextStartedActivity also takes the intent off the application's list, so each
            // pass sees only its own launch.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
                assertEquals("GPS未开启,请开启GPS！", ShadowToast.getTextOfLatestToast());
                prompts++;
            }
        }
        assertEquals(3, prompts);
    }

    @Test
    public void headerBacksUpAndFirstLaunchRestores() throws Exception {
        Activity main = StartApp.launchFromHome();
        PhotoInfo info = new PhotoInfo();
        info.setPlace("杭州");
        // The photo path need not exist; only the row's place is checked after the restore.
        info.setPhotoPath("/nowhere.jpg");
        SQLiteDatabase db = PlantDbHelper.getInstance().getWritableDatabase();
        new EditPhotoModelImpl(db).insert(info, () -> { });

        // Tapping the menu header, row 0, starts the backup.
        menuRow(main, 0, R.id.iv_leftmenu_header).performClick();
        StartApp.idleUntil(() -> "数据备份成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据备份成功！", ShadowToast.getTextOfLatestToast());
        File backup = new File(Environment.getExternalStorageDirectory(), "PlantCamera/plantcamera.db");
        // The backup is plantcamera.db under PlantCamera on external storage, and its length above
        // zero shows it was written.
        assertTrue(backup.length() > 0);

        // A new install: no records and no first-launch flag, the backup still on the card.
        db.delete("PLANTOBSERVE", null, null);
        // Clearing the preferences removes the flag, so StartView offers the restore dialog.
        app.getSharedPreferences("plantcamera", Context.MODE_PRIVATE).edit().clear().commit();
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现有备份数据可以还原，是否还原?", shadowOf(dialog).getTitle());
        // The test waits until StartView finishes, then checks the toast and the screen it
        // started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idleUntil(() -> start.isFinishing());
        assertEquals("数据恢复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The deleted row is back, read through the same helper.
        try (Cursor c = PlantDbHelper.getInstance().getReadableDatabase().query("PLANTOBSERVE",
                new String[]{"place"}, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("杭州", c.getString(0));
        }
    }

    @Test
    public void restoreWithoutBackupFileFailsAndGoesOn_declineGoesStraightOn() throws Exception {
        // The folder exists but holds no plantcamera.db, so the restore fails and the app still
        // goes on to main.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PlantCamera").mkdirs());
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        // With no flag stored, the restore dialog appears, and its positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idleUntil(() -> start.isFinishing());
        assertEquals("数据恢复失败", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // The preferences are cleared again, so the second StartView also asks.
        app.getSharedPreferences("plantcamera", Context.MODE_PRIVATE).edit().clear().commit();
        StartView again = Robolectric.buildActivity(StartView.class).setup().get();
        // Declining skips the restore. One idle of the main looper is enough for StartView to
        // start main and finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutRowsOpenTheirPagesWithUpArrow() throws Exception {
        Activity main = StartApp.launchFromHome();
        // Row 4 of the left menu opens AboutActivity.
        menuRow(main, 4, R.id.btn_leftmenu_item).performClick();
        Intent toAbout = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), toAbout.getComponent().getClassName());
        AboutActivity about = (AboutActivity) StartApp.launchActivity(toAbout);
        ListView list = about.findViewById(R.id.aboutlist);
        // The list must show exactly these four titles, in this order.
        String[] titles = {"使用说明", "观测规范", "创作团队", "联系方式"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
            shadowOf(list).performItemClick(i);
            // Clicking position i records the page's intent, which is then launched.
            Activity page = StartApp.launchActivity(shadowOf(about).getNextStartedActivity());
            assertEquals(titles[i], page.getTitle().toString());
            // Each page's title equals its list title, and a text of more than 20 characters shows
            // the string resource was set.
            assertTrue(((TextView) page.findViewById(R.id.tv_about_page)).getText().length() > 20);
            // The up arrow must finish the page through AboutPageActivity's home handling.
            shadowOf(page).clickMenuItem(android.R.id.home);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void sensorButtonListsTheDevicesSensors() throws Exception {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers two sensors with the shadow manager: the accelerometer, type 1, and the light
        // sensor, type 5.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        GetSensorActivity sensors = Robolectric.buildActivity(GetSensorActivity.class).setup().get();
        sensors.findViewById(R.id.btn).performClick();
        TextView txt = sensors.findViewById(R.id.txt);
        // The test waits until the text view is filled after the click.
        StartApp.idleUntil(() -> txt.getText().length() > 0);
        String shown = txt.getText().toString();
        // The header counts the two sensors, and each line starts with the sensor's type number,
        // such as 1 for the accelerometer and 5 for light.
        assertTrue(shown, shown.startsWith("经检测该手机有2个传感器"));
        assertTrue(shown, shown.contains("1 加速度传感器accelerometer"));
        assertTrue(shown, shown.contains("5 环境光线传感器light"));
    }
}
