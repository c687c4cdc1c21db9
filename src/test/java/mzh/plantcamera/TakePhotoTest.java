/*
 * Robolectric tests follow a shot from MainActivity's camera request through EditEditPhotoActivity
 * into the PLANTOBSERVE table. The test plays the camera app: startCamera captures the capture
 * intent, shoot writes (or skips) a JPEG at its EXTRA_OUTPUT path and returns RESULT_OK, and the
 * app then broadcasts a media scan, shows a loading dialog, resolves the place from the last known
 * GPS fix through HostGeocoder, asks StandInServer for weather and starts the edit screen with a
 * PhotoInfo extra. Tests call launch, then shoot, then awaitEditScreen in that order.
 * HostGeocoder.found is static state shared with the app, set by placePhone and reset in tearDown;
 * rows reads the database directly to check what confirm stored.
 */
package mzh.plantcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;
import mzh.plantcamera.Presenter.TakePhotoPresenter;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.ui.activity.EditEditPhotoActivity;
import mzh.plantcamera.ui.activity.MainActivity;
import standin.StandInServer;

/** Taking a photo, then editing and saving the observation, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TakePhotoTest.HostGeocoder.class)
public class TakePhotoTest extends AppTestBase {

    /**
     * The phone's geocoder. Robolectric's ShadowGeocoder keeps its addresses per Geocoder instance,
     * and the location stand-in makes a new Geocoder for every fix, so the host's answer is set here.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static, so every Geocoder the app creates sees the same answer; the default empty list
         * means no address is found.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            // Ignores the coordinates and the limit and always returns the shared list.
            return found;
        }
    }

    private StandInServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("target/standin-uploads"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Reset because the field is static and a city would otherwise carry over into the next
        // test.
        HostGeocoder.found = Collections.emptyList();
        server.stop();
    }

    /** The host's fix (GPS, with altitude) and the geocoder's city for it. */
    private void placePhone(String city) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These latitude, longitude and altitude values are exact in binary, so their
        // double-to-string forms are exactly "30.25", "120.125" and "8.25", as the edit-screen
        // asserts expect.
        fix.setLatitude(30.25);
        fix.setLongitude(120.125);
        fix.setAltitude(8.25);
        fix.setTime(System.currentTimeMillis());
        // Only the last known GPS location is set; without this call the app gets no fix at all,
        // which failuresAfterShotToastAndEndLoading relies on.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setCountryName("中国");
        HostGeocoder.found = Collections.singletonList(a);
    }

    private void launch() throws Exception {
        main = (MainActivity) StartApp.launchFromHome();
        // The splash's start of MainActivity also sits in the for-result queue; drop it.
        while (shadowOf(main).getNextStartedActivityForResult() != null) { }
    }

    /** Clicks take-photo and returns the camera app's intent. */
    private IntentForResult startCamera() {
        click(main, R.id.btn_takephoto);
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The camera request uses request code 10001, and its output file lies in a directory
        // named PlantCamera.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(10001, camera.requestCode);
        assertEquals("PlantCamera", new File(out(camera)).getParentFile().getName());
        return camera;
    }

    private static String out(IntentForResult camera) {
        // The EXTRA_OUTPUT Uri's path is the file the camera app is expected to fill.
        return ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    }

    /** Acts as the camera app (writing a JPEG or not) and returns RESULT_OK. */
    private File shoot(boolean writeJpeg) throws Exception {
        IntentForResult camera = startCamera();
        File out = new File(out(camera));
        // With writeJpeg false the file stays unwritten, which simulates a camera app that saved
        // nothing.
        if (writeJpeg) {
            try (FileOutputStream o = new FileOutputStream(out)) {
                // An 8x8 bitmap compressed at quality 90 is enough to make a real JPEG file at the
                // output path.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
        }
        // The result carries no data intent; the app is left to find the photo at the file path it
        // chose.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return out;
    }

    /** Waits for the edit screen the app starts after a shot and launches it. */
    private EditEditPhotoActivity awaitEditScreen() throws Exception {
        // peek waits without consuming the request, and get then takes it from the queue.
        StartApp.idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // The edit screen is started with request code 10002.
        assertEquals(10002, edit.requestCode);
        assertEquals(EditEditPhotoActivity.class.getName(), edit.intent.getComponent().getClassName());
        return (EditEditPhotoActivity) StartApp.launchActivity(edit.intent);
    }

    private PhotoInfo current() {
        try {
            // Reads MainActivity's private takePhotoPresenter by reflection; a renamed field turns
            // into an AssertionError, failing the test.
            Field f = MainActivity.class.getDeclaredField("takePhotoPresenter");
            f.setAccessible(true);
            return ((TakePhotoPresenter) f.get(main)).getCurPhotoInfo();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers a result to MainActivity, which must prepare a fresh PhotoInfo and photo file. */
    private void assertPreparesFreshShot(Intent request, int code, Intent data) throws Exception {
        PhotoInfo before = current();
        shadowOf(main).receiveResult(request, code, data);
        // != compares identity, so the wait ends only once a new PhotoInfo object exists and its
        // photo path is set.
        StartApp.idleUntil(() -> current() != before && current().getPhotoPath() != null);
        assertNotSame(before, current());
        assertNotNull(current().getPhotoPath());
        // A freshly prepared PhotoInfo has no user yet; "localhost" appears only on the one passed
        // to the edit screen.
        assertNull(current().getUser());
        assertTrue(main.findViewById(R.id.btn_takephoto).isEnabled());
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        // Robolectric's Activity.getCurrentFocus() answers only what the shadow was told.
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        // The text is set only after focus, because the edit screen writes back only fields that
        // hold focus.
        field.setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private Cursor rows() {
        // The database is opened read-only by path, apart from the app's own helper; callers close
        // the cursor with try-with-resources. Column indexes follow the SELECT order: 0 _id, 1
        // place, 2 altitude, 3 latitude, 4 longitude, 5 temperature, 6 plantName, 7 phenomenon, 8
        // user, 9 photoPath, 10 wind.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(PlantDbHelper.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        return db.rawQuery("SELECT _id, place, altitude, latitude, longitude, temperature, plantName, "
                + "phenomenon, user, photoPath, wind FROM PLANTOBSERVE", null);
    }

    /**
     * Walks the view tree depth first, parent before children, so the list follows layout order
     * and index 0 is the first matching view.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    @Test
    public void takePhotoOpensFilledEditScreen() throws Exception {
        placePhone("杭州市");
        launch();
        File photo = shoot(true);

        // The newest broadcast must be the media-scan request for the photo file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在获取信息...", shadowOf(loading).getTitle());
        assertTrue(loading.isShowing());

        EditEditPhotoActivity edit = awaitEditScreen();
        // The loading dialog is dismissed by the time the edit screen is started.
        assertFalse(loading.isShowing());
        PhotoInfo p = edit.getIntent().getParcelableExtra("photoinfo");
        assertEquals(photo.getPath(), p.getPhotoPath());
        assertEquals("localhost", p.getUser());
        // Date and time are formatted on the device, so the year is checked against today's date
        // in the test's own time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), p.getYear());
        assertTrue(p.getTime(), p.getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        // "杭州市" goes to the weather service as "杭州", the only form the service knows.
        assertEquals("杭州市", text(edit, R.id.edt_place));
        assertEquals("30.25", text(edit, R.id.edt_north_latitude));
        assertEquals("120.125", text(edit, R.id.edt_east_longitude));
        assertEquals("8.25", text(edit, R.id.edt_altitude));
        // Temperature, forecast text and wind come from the weather service's answer for the city.
        assertEquals("18", text(edit, R.id.edt_temperature));
        assertEquals("12℃-20℃ 多云", text(edit, R.id.edt_rainfall));
        assertEquals("东北风 3m/s", text(edit, R.id.edt_wind));
        assertEquals(p.getYear(), text(edit, R.id.edt_year));
    }

    @Test
    public void editAndSaveStoresRowAndPreparesNextShot() throws Exception {
        placePhone("杭州市");
        launch();
        File photo = shoot(true);
        EditEditPhotoActivity edit = awaitEditScreen();

        type((EditText) edit.findViewById(R.id.edt_plant), "银杏");
        edit.findViewById(R.id.edt_pheno).performClick();
        // The phenomenon field opens a picker dialog; its NumberPickers are found in layout order,
        // and two of them are set by index.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = find(picker, NumberPicker.class, new ArrayList<>());
        columns.get(0).setValue(0);
        columns.get(1).setValue(1);
        for (Button b : find(picker, Button.class, new ArrayList<>())) {
            // The picker's value is applied only by its "完成" button, found by its text.
            if ("完成".contentEquals(b.getText())) b.performClick();
        }
        assertEquals("木本植物 叶芽开放期", text(edit, R.id.edt_pheno));
        click(edit, R.id.f_e_confirm);

        assertTrue(ShadowToast.showedToast("照片保存成功！"));
        // The result intent carries the saved PhotoInfo, whose id must match the new row's _id.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        PhotoInfo saved = shadowOf(edit).getResultIntent().getParcelableExtra("photoinfo");
        try (Cursor c = rows()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(saved.getId(), c.getLong(0));
            assertEquals("杭州市", c.getString(1));
            // A delta of 0 works because 8.25 is stored and read back exactly.
            assertEquals(8.25, c.getDouble(2), 0);
            assertEquals(18, c.getInt(5));
            assertEquals("银杏", c.getString(6));
            assertEquals("木本植物 叶芽开放期", c.getString(7));
            assertEquals("localhost", c.getString(8));
            assertEquals(photo.getPath(), c.getString(9));
        }

        // Handing the edit screen's result back to MainActivity must prepare the next shot.
        assertPreparesFreshShot(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
    }

    @Test
    public void noCameraAppKeepsButtonDisabled() throws Exception {
        // Removing the host camera component leaves nothing to handle the capture intent, so the
        // button stays disabled and a toast is shown.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("host.camera", "host.camera.Capture"));
        launch();
        assertFalse(main.findViewById(R.id.btn_takephoto).isEnabled());
        assertTrue(ShadowToast.showedToast("准备相机失败！"));
    }

    @Test
    public void failuresAfterShotToastAndEndLoading() throws Exception {
        launch();

        // The camera app wrote nothing: toast, no loading, a fresh PhotoInfo and file are prepared.
        assertPreparesFreshShot(startCamera().intent, Activity.RESULT_OK, null);
        assertTrue(ShadowToast.showedToast("照片不存在，请重新拍摄！"));
        // No loading dialog is shown when the photo file is missing.
        assertNull(ShadowDialog.getLatestDialog());

        // No location fix.
        shoot(true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        StartApp.idleUntil(() -> ShadowToast.showedToast("获取位置失败！请检查网络设置"));
        assertTrue(ShadowToast.showedToast("获取位置失败！请检查网络设置"));
        assertFalse(loading.isShowing());

        // A city the weather service does not know.
        placePhone("拉萨市");
        shoot(true);
        // The same loading dialog instance is shown again for this shot, so the earlier reference
        // can be checked.
        assertTrue(loading.isShowing());
        StartApp.idleUntil(() -> ShadowToast.showedToast("获取天气失败！请检查网络设置"));
        assertTrue(ShadowToast.showedToast("获取天气失败！请检查网络设置"));
        assertFalse(loading.isShowing());
        // None of the failed shots started the edit screen.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void editFieldsWriteBackWhenFocusedAndRejectBadNumbers() throws Exception {
        placePhone("杭州市");
        launch();
        shoot(true);
        EditEditPhotoActivity edit = awaitEditScreen();

        EditText place = edit.findViewById(R.id.edt_place);
        type(edit.findViewById(R.id.edt_plant), "银杏");
        // Not focused: not written back.
        ((EditText) edit.findViewById(R.id.edt_wind)).setText("无风");

        // The four arrays line up by index: field id, its error toast, a rejected input and a
        // valid value; "25.5" is rejected for temperature because only a whole number is accepted
        // there.
        int[] ids = {R.id.edt_altitude, R.id.edt_north_latitude, R.id.edt_east_longitude, R.id.edt_temperature};
        String[] toasts = {"海拔输入格式有误，请输入正确的海拔！", "纬度输入格式有误，请输入正确的纬度！",
                "经度输入格式有误，请输入正确的经度！", "温度输入格式有误，暂仅支持一个数值，请输入正确的温度！"};
        String[] bad = {"高", "3O", "east", "25.5"};
        String[] good = {"15.5", "31.5", "121.5", "21"};
        for (int i = 0; i < ids.length; i++) {
            EditText field = edit.findViewById(ids[i]);
            type(field, bad[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Rejected input is cleared from the field.
            assertEquals("", field.getText().toString());
            // A value below zero is typed sign first; the lone sign waits for its digits.
            type(field, "-");
            // append runs without refocusing; the field still holds focus from type, so the
            // negative value is written back.
            field.append(good[i]);
            assertEquals("-" + good[i], field.getText().toString());
        }
        // The place is typed last, after the edit screen has already filled it.
        type(place, "西湖");
        click(edit, R.id.f_e_confirm);

        try (Cursor c = rows()) {
            c.moveToFirst();
            assertEquals("西湖", c.getString(1));
            // The stored values are the negated good values typed above.
            assertEquals(-15.5, c.getDouble(2), 0);
            assertEquals(-31.5, c.getDouble(3), 0);
            assertEquals(-121.5, c.getDouble(4), 0);
            assertEquals(-21, c.getInt(5));
            assertEquals("银杏", c.getString(6));
            // Wind keeps the weather value because the unfocused setText was not written back.
            assertEquals("东北风 3m/s", c.getString(10));
        }
    }

    @Test
    public void cancelReturnsCanceledAndSavedRecordUpdatesItsRow() throws Exception {
        placePhone("杭州市");
        launch();
        shoot(true);
        EditEditPhotoActivity edit = awaitEditScreen();
        type(edit.findViewById(R.id.edt_plant), "柳树");
        click(edit, R.id.f_e_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        // A cancel returns no result intent, and below no row is stored.
        assertNull(shadowOf(edit).getResultIntent());
        assertTrue(edit.isFinishing());
        assertPreparesFreshShot(edit.getIntent(), Activity.RESULT_CANCELED, null);
        try (Cursor c = rows()) {
            assertEquals(0, c.getCount());
        }

        shoot(true);
        edit = awaitEditScreen();
        click(edit, R.id.f_e_confirm);
        PhotoInfo saved = shadowOf(edit).getResultIntent().getParcelableExtra("photoinfo");
        // A non-zero id marks a record that has been saved.
        assertNotEquals(0, saved.getId());
        // The saved record (id != 0) opened again, as the album does: confirm updates its row.
        EditEditPhotoActivity again = (EditEditPhotoActivity) StartApp.launchActivity(
                new Intent(app, EditEditPhotoActivity.class).putExtra("photoinfo", saved));
        type(again.findViewById(R.id.edt_plant), "樟树");
        // Clears the earlier save toast so showedToast checks only this confirm.
        ShadowToast.reset();
        click(again, R.id.f_e_confirm);
        assertTrue(ShadowToast.showedToast("照片保存成功！"));
        try (Cursor c = rows()) {
            // The row count stays at one, so confirming a saved record updates its row rather than
            // inserting a new one.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(saved.getId(), c.getLong(0));
            assertEquals("樟树", c.getString(6));
        }
    }
}
