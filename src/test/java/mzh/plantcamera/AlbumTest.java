/*
 * Robolectric tests that drive the album screens from MainActivity's left menu. They cover
 * browsing and the detail pager, editing a record, selecting and deleting, and uploading to a
 * local server. setUp starts that server on a temporary uploads folder before launching the app
 * from home. tearDown stops the app's HTTP queue and then the server. record writes a real JPEG
 * and a database row, so album scans see real files. openFromMenu waits for the scan thread to end
 * before anything is inspected. Grid cells exist only after layout, so the helpers measure and lay
 * out views at fixed sizes before tapping them.
 */
package mzh.plantcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;
import mzh.plantcamera.app.MyApplication;
import mzh.plantcamera.model.database.PlantDbHelper;
import mzh.plantcamera.model.entity.PhotoInfo;
import mzh.plantcamera.model.entity.User;
import mzh.plantcamera.model.impl.EditPhotoModelImpl;
import mzh.plantcamera.ui.activity.EditEditPhotoActivity;
import mzh.plantcamera.ui.activity.LoginActivity;
import mzh.plantcamera.ui.customview.UploadProgressDialog;
import mzh.plantcamera.ui.customview.iOSDialog;
import mzh.plantcamera.ui.fragment.PlantAlbumDetailFragment;
import mzh.plantcamera.ui.fragment.PlantAlbumGridFragment;
import mzh.plantcamera.ui.fragment.PlantAlbumGridFragmentNormal;
import mzh.plantcamera.ui.fragment.PlantAlbumNothingFragment;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static, so it keeps counting across every record in every test of this class, and no two
     * JPEGs share a name.
     */
    private static int files;
    private Activity main;
    /**
     * Receives uploads into the uploads folder; each user's files land in a subfolder named after
     * the user name, as uploadSendsSelectedRecordsToServer checks.
     */
    private StandInServer server;
    private File uploads;

    @Before
    public void setUp() throws Exception {
        uploads = tmp.newFolder();
        server = StandInServer.start(uploads);
        main = StartApp.launchFromHome();
    }

    @After
    public void tearDown() throws Exception {
        try {
            // The finally block stops the server even when stopping the app's queue throws, so the
            // next test can start a new one.
            MyApplication.getHttpQueue().stop();
        } finally {
            server.stop();
        }
    }

    /** A record saved as the edit screen saves it, with a real JPEG under Pictures/PlantCamera. */
    private static PhotoInfo record(String place) throws Exception {
        // The same public Pictures/PlantCamera folder the app keeps its photos in.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PlantCamera");
        // The mkdirs result is ignored, because the folder already exists after the first record.
        dir.mkdirs();
        // Incrementing files gives each call a new suffix: the first record ends in 1.jpg and the
        // third in 3.jpg.
        File jpg = new File(dir, "PC_local_2024050110000" + (++files) + ".jpg");
        // An 8 by 8 image written through ImageIO is a real, decodable JPEG, not an empty file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        PhotoInfo p = new PhotoInfo();
        p.setPlace(place);
        p.setLatitude(30.25);
        p.setLongitude(120.17);
        p.setAltitude(12);
        p.setYear("2024-05-01");
        p.setTime("10:00");
        p.setTemperature(21);
        p.setRainfall("18℃-25℃ 晴");
        p.setWind("东风 3m/s");
        p.setPlantName("桂花");
        p.setPhenomenon("木本植物 开花始期");
        p.setPhotoPath(jpg.getAbsolutePath());
        // Inserts through EditPhotoModelImpl on the helper's own database, so the row has the
        // shape the app writes; the empty callback ignores completion.
        new EditPhotoModelImpl(PlantDbHelper.getInstance().getWritableDatabase()).insert(p, () -> { });
        // Returned so tests can read the photo path, and the id the insert stored, which
        // editFromAlbumDetailUpdatesRowAndDetail uses in its SQL.
        return p;
    }

    /**
     * Counts every row in PLANTOBSERVE; try-with-resources closes the cursor.
     */
    private static int rows() {
        try (Cursor c = PlantDbHelper.getInstance().getReadableDatabase()
                .query("PLANTOBSERVE", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Clicks left menu row n, launches what it starts and waits until the album scan is done. */
    private Activity clickRow(int row) throws Exception {
        menuRow(main, row, R.id.btn_leftmenu_item).performClick();
        // getNextStartedActivity takes the intent that the click recorded, and
        // StartApp.launchActivity creates that screen from it.
        return StartApp.launchActivity(shadowOf(main).getNextStartedActivity());
    }

    private Activity openFromMenu(int row) throws Exception {
        Activity a = clickRow(row);
        // Thread.getAllStackTraces lists the live threads. Once none has a class name ending in
        // ScanDBThread, the album's data has loaded and the grid can be checked.
        StartApp.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("ScanDBThread")));
        return a;
    }

    private static Fragment shown(Activity a) {
        // The fragment in id_fragment_container shows which album state is active: the grid, the
        // detail pager or the empty page.
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.id_fragment_container);
    }

    private static GridView grid(Activity a) {
        GridView gv = a.findViewById(R.id.gv_album);
        // The exact 1080 by 1600 specs and the layout pass make the GridView create its child
        // cells. This runs again on every call, so data loaded after the last call is laid out
        // too.
        gv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        gv.layout(0, 0, 1080, 1600);
        return gv;
    }

    private static void tapCell(Activity a, int pos, int imageId) throws Exception {
        // getChildAt indexes visible children, so pos matches an adapter position only while the
        // grid is unscrolled, as in every test here.
        grid(a).getChildAt(pos).findViewById(imageId).performClick();
        StartApp.idleUntil(() -> true);
    }

    private static void menu(Activity a, int id) throws Exception {
        Toolbar tb = a.findViewById(R.id.my_toolbar);
        // Asserts the item is visible first, so a test fails here instead of firing an action the
        // user could not reach.
        assertTrue(tb.getMenu().findItem(id).isVisible());
        // Ids 1 and 2 are the album menu's own plain item ids: as the tests show, 1 enters
        // selection mode and 2 leaves it.
        tb.getMenu().performIdentifierAction(id, 0);
        StartApp.idleUntil(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void albumBrowsesNewestFirstShowsDetailAndDeletesSelected() throws Exception {
        PhotoInfo a1 = record("杭州");
        record("北京");
        PhotoInfo a3 = record("上海");
        // Menu row 2 opens the album in normal mode, which shows PlantAlbumGridFragmentNormal.
        Activity album = openFromMenu(2);
        assertTrue(shown(album) instanceof PlantAlbumGridFragmentNormal);
        GridView gv = grid(album);
        assertEquals(3, gv.getCount());
        // Newest first: 上海, inserted last, sits at position 0 and 杭州, inserted first, at position
        // 2.
        assertEquals("上海", ((PhotoInfo) gv.getItemAtPosition(0)).getPlace());
        assertEquals("杭州", ((PhotoInfo) gv.getItemAtPosition(2)).getPlace());

        // Tapping the image of cell 1, which holds 北京, opens the detail pager at that record.
        tapCell(album, 1, R.id.iv_plantalbum_item);
        assertTrue(shown(album) instanceof PlantAlbumDetailFragment);
        // The toolbar shows the 1-based position over the total, so cell 1 of three gives 2/3.
        assertEquals("2/3", text(album, R.id.tv_toolbar_title));
        assertEquals("北京", text(album, R.id.edt_place));
        // The detail fields are read-only; changes go through the edit action instead.
        assertFalse(album.findViewById(R.id.edt_place).isEnabled());
        ((ViewPager) album.findViewById(R.id.gallery_viewpager)).setCurrentItem(2);
        assertEquals("3/3", text(album, R.id.tv_toolbar_title));
        assertEquals("杭州", text(album, R.id.edt_place));
        // Back returns from the detail view to the grid without leaving the activity.
        album.onBackPressed();
        StartApp.idleUntil(() -> shown(album) instanceof PlantAlbumGridFragmentNormal);

        // Menu item 1 enters selection mode, where a cell's iv_album_item toggles its selection
        // instead of opening the detail view.
        menu(album, 1);
        tapCell(album, 0, R.id.iv_album_item);
        assertEquals("已经选择1张照片", text(album, R.id.tv_toolbar_title));
        click(album, R.id.btn_delete);
        // The test waits until the grid has shrunk to two cells before it checks the database and
        // the files.
        StartApp.idleUntil(() -> grid(album).getCount() == 2);
        assertEquals(2, rows());
        // Cell 0 was 上海 (a3). Both its row and its JPEG are gone, while 杭州's file is still there.
        assertFalse(new File(a3.getPhotoPath()).exists());
        assertTrue(new File(a1.getPhotoPath()).exists());
        // After the deletion, the newest remaining record, 北京, moves up to position 0.
        assertEquals("北京", ((PhotoInfo) grid(album).getItemAtPosition(0)).getPlace());
    }

    @Test
    public void editFromAlbumDetailUpdatesRowAndDetail() throws Exception {
        record("杭州");
        PhotoInfo p = record("北京");
        Activity album = openFromMenu(2);
        // Cell 0 is 北京, the newer of the two records.
        tapCell(album, 0, R.id.iv_plantalbum_item);
        menu(album, R.id.action_edit);
        // The edit action starts EditEditPhotoActivity for a result, so the changed record can
        // come back to the detail view.
        ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(EditEditPhotoActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity edit = StartApp.launchActivity(started.intent);
        EditText place = edit.findViewById(R.id.edt_place);
        assertEquals("北京", place.getText().toString());
        // Focus is placed on the field through the view and through the shadow's current focus, as
        // when a user taps into the field before typing.
        assertTrue(place.requestFocus());
        shadowOf(edit).setCurrentFocus(place);
        place.setText("成都");
        click(edit, R.id.f_e_confirm);
        // Confirming must end the edit screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's result intent is passed back to the album by hand, because the two
        // activities were launched separately.
        shadowOf(album).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        StartApp.idleUntil(() -> true);
        // The detail view shows the new place and still stands on the first of the two records.
        assertEquals("成都", text(album, R.id.edt_place));
        assertEquals("1/2", text(album, R.id.tv_toolbar_title));
        // The row is looked up by the id the insert stored on p and must now hold 成都.
        try (Cursor c = PlantDbHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT place FROM PLANTOBSERVE WHERE _id=" + p.getId(), null)) {
            assertTrue(c.moveToFirst());
            assertEquals("成都", c.getString(0));
        }
        // The edit updates the row in place, so the count stays at two.
        assertEquals(2, rows());
    }

    /** Both album screens: Back before the delete's result message is handled leaves no crash behind. */
    @Test
    public void leavingBeforeDeleteResultIsHandled() throws Exception {
        record("杭州");
        record("北京");
        // Row 2 opens the normal album and row 3 opens the upload album. Each pass runs the same
        // sequence on one of them.
        for (int row : new int[]{2, 3}) {
            menuRow(main, row, R.id.btn_leftmenu_item).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Built through an ActivityController, so the test itself can drive pause, stop and
            // destroy.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity album = screen.get();
            // Either grid fragment counts, because rows 2 and 3 show different ones.
            StartApp.idleUntil(() -> shown(album) instanceof PlantAlbumGridFragment
                    || shown(album) instanceof PlantAlbumGridFragmentNormal);
            menu(album, 1);
            tapCell(album, 0, R.id.iv_album_item);
            // Plain performClick with no idling, so the delete's result is still pending when Back
            // is pressed.
            album.findViewById(R.id.btn_delete).performClick();
            album.onBackPressed();
            // The screen is destroyed before the main looper runs, so the delete's result arrives
            // after the screen is gone.
            screen.pause().stop().destroy();
            // Running the pending work now would crash if the destroyed screen still handled the
            // result.
            StartApp.idleUntil(() -> true);
        }
        // Each pass deletes cell 0, so the two records are both gone after the two passes.
        assertEquals(0, rows());
    }

    /** Registers through the app: menu row 1, LoginActivity's register form, the success dialog. */
    private void signUp(String email) throws Exception {
        // Menu row 1 leads to LoginActivity.
        Activity login = clickRow(1);
        click(login, R.id.turn_to_register);
        ((EditText) login.findViewById(R.id.reg_username)).setText("小明");
        ((EditText) login.findViewById(R.id.reg_email)).setText(email);
        ((EditText) login.findViewById(R.id.reg_password)).setText("secret");
        click(login, R.id.reg_btn_sign_in);
        // Registration goes to the local server. The test waits until a dialog's message starts
        // with 登录成功, then confirms it.
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.tv_message)).getText().toString().startsWith("登录成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After confirming, the application's current user is the account just registered.
        assertEquals(email, MyApplication.getContext().getCurrentUser().getUsername());
    }

    private static void upload(Activity album, int... cells) throws Exception {
        // Enters selection mode, toggles each given cell in order, then presses upload.
        menu(album, 1);
        for (int c : cells) tapCell(album, c, R.id.iv_album_item);
        click(album, R.id.btn_upload);
    }

    private static Dialog progress() {
        // getShownDialogs also keeps dialogs that have since closed, so the progress dialog is
        // still found after the upload ends; it returns null if none was shown.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UploadProgressDialog).findFirst().orElse(null);
    }

    @Test
    public void uploadSendsSelectedRecordsToServer() throws Exception {
        PhotoInfo p1 = record("杭州"), p2 = record("北京");
        record("上海");
        // The account must exist on the server before an upload, so registration comes first.
        signUp("ming@example.com");
        Activity album = openFromMenu(3);
        // Row 3 opens the album with upload, whose grid is PlantAlbumGridFragment.
        assertTrue(shown(album) instanceof PlantAlbumGridFragment);
        // With newest first, cells 1 and 2 are 北京 and 杭州, which are p2 and p1.
        upload(album, 1, 2);
        assertNotNull(progress());
        StartApp.idleUntil(() -> ShadowToast.showedToast("上传成功！"));
        assertTrue(ShadowToast.showedToast("上传成功！"));
        // When the upload ends, the dialog has closed but still holds its final 100 percent text.
        assertFalse(progress().isShowing());
        assertEquals("已上传100%", ((TextView) progress().findViewById(R.id.tv_uploadprogress)).getText().toString());
        // Uploads land in a folder named after the signed-in user name.
        File dir = new File(uploads, "ming@example.com");
        for (PhotoInfo p : new PhotoInfo[]{p1, p2}) {
            String jpg = new File(p.getPhotoPath()).getName();
            assertTrue(new File(dir, jpg).exists());
            // Each photo is sent together with an XML file of the same base name.
            assertTrue(new File(dir, jpg.replace(".jpg", ".xml")).exists());
        }
        // Two records, each sent as a JPEG and an XML file, make four files; 上海 was not sent.
        assertEquals(4, dir.list().length);
        // Selection mode ends after the upload, and the title returns to its default.
        assertEquals("植物相机", text(album, R.id.tv_toolbar_title));
    }

    @Test
    public void emptyAlbumSelectCancelAllNoneAndDeleteAll() throws Exception {
        Activity empty = openFromMenu(2);
        // With no records, the album shows PlantAlbumNothingFragment.
        assertTrue(shown(empty) instanceof PlantAlbumNothingFragment);
        PhotoInfo p1 = record("杭州"), p2 = record("北京");
        // A second album is opened so that its scan sees the two records just added.
        Activity album = openFromMenu(2);
        menu(album, 1);
        tapCell(album, 1, R.id.iv_album_item);
        assertEquals("已经选择1张照片", text(album, R.id.tv_toolbar_title));
        // Menu item 2 leaves selection mode: it drops the selection, restores the title and
        // disables delete.
        menu(album, 2);
        assertEquals("植物相机", text(album, R.id.tv_toolbar_title));
        assertFalse(album.findViewById(R.id.btn_delete).isEnabled());

        menu(album, 1);
        // The check-all button switches between 全选 and 全不选, and the title follows the selected
        // count, here two.
        assertEquals("全选", text(album, R.id.btn_toolbar_checkall));
        click(album, R.id.btn_toolbar_checkall);
        assertEquals("已经选择2张照片", text(album, R.id.tv_toolbar_title));
        assertEquals("全不选", text(album, R.id.btn_toolbar_checkall));
        click(album, R.id.btn_toolbar_checkall);
        // With nothing selected, the title reads 选择项目 and delete is disabled again.
        assertEquals("选择项目", text(album, R.id.tv_toolbar_title));
        assertEquals("全选", text(album, R.id.btn_toolbar_checkall));
        assertFalse(album.findViewById(R.id.btn_delete).isEnabled());
        click(album, R.id.btn_toolbar_checkall);
        // Selecting all and deleting removes every record, so the album falls back to the empty
        // fragment.
        click(album, R.id.btn_delete);
        StartApp.idleUntil(() -> shown(album) instanceof PlantAlbumNothingFragment);
        assertTrue(shown(album) instanceof PlantAlbumNothingFragment);
        assertEquals(0, rows());
        // Both JPEGs are deleted along with their rows.
        assertFalse(new File(p1.getPhotoPath()).exists() || new File(p2.getPhotoPath()).exists());
    }

    @Test
    public void uploadSignedOutAsksLoginRefusedFailsAndDeleteAll() throws Exception {
        record("杭州");
        record("北京");
        Activity album = openFromMenu(3);
        // Nobody is signed in, yet the progress dialog is shown before the login prompt.
        upload(album, 0);
        assertNotNull(progress());
        // The login prompt is an iOSDialog; the test waits until it is the latest dialog.
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof iOSDialog);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("请登录账号！", ((TextView) login.findViewById(R.id.tv_message)).getText().toString());
        // Confirming closes the prompt and starts LoginActivity.
        login.findViewById(R.id.btn_confirm).performClick();
        assertFalse(login.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // Signed in as a user the server does not know: it refuses the upload.
        MyApplication.getContext().setCurrentUserUser(new User("ghost@example.com", "pw", "ghost"));
        // Two cells are sent this time, as a user the server does not know.
        upload(album, 0, 1);
        StartApp.idleUntil(() -> ShadowToast.showedToast("上传失败！"));
        assertTrue(ShadowToast.showedToast("上传失败！"));
        // A refused upload creates no folder for that user and leaves both rows in place.
        assertFalse(new File(uploads, "ghost@example.com").exists());
        assertEquals(2, rows());

        // Clean-up through the UI: select all, then delete, leaves the album empty.
        menu(album, 1);
        click(album, R.id.btn_toolbar_checkall);
        click(album, R.id.btn_delete);
        StartApp.idleUntil(() -> shown(album) instanceof PlantAlbumNothingFragment);
        assertTrue(shown(album) instanceof PlantAlbumNothingFragment);
        assertEquals(0, rows());
    }
}
