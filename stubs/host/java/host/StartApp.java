/*
 * Stand-in for the phone that runs the app (not part of the test run): under Robolectric it
 * starts the stand-in servers, does what an install and a phone do (grants the manifest's
 * permissions, mounts external storage, offers a camera app, switches GPS on), resolves the
 * manifest's launcher activity as a home screen does, launches it, follows the activities it
 * starts to MainActivity, prints that screen's visible texts and writes a screenshot.
 * Run: bash build.sh -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(new File("target/standin-uploads"));
        try {
            prepareHost();
            Activity shown = launchFromHome();
            View takePhoto = shown.findViewById(shown.getResources()
                    .getIdentifier("btn_takephoto", "id", shown.getPackageName()));
            System.out.println("[StartApp] showing: " + shown.getClass().getName()
                    + ", take-photo button enabled: " + takePhoto.isEnabled() + ", left menu open: "
                    + ((SlidingFragmentActivity) shown).getSlidingMenu().isMenuShowing());
            printTexts(shown.getWindow().getDecorView());
            View decor = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[StartApp] screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** What an install and the phone provide: permissions, storage, a camera app, GPS on. */
    public static void prepareHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName camera = new ComponentName("host.camera", "host.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addActivityIfNotPresent(camera);
        shadowOf(pm).addIntentFilterForActivity(camera, capture);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Resolves the manifest's launcher activity as a home screen does, launches it and follows
     * the activities it starts until MainActivity shows with its take-photo button ready.
     */
    public static Activity launchFromHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        System.out.println("[StartApp] launcher activity: " + name);
        launch.setClassName(app, name);
        Activity shown = launchActivity(launch);
        while (!shown.getClass().getSimpleName().equals("MainActivity")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError(shown.getClass().getName() + " started no activity");
            }
            shown = launchActivity(next);
        }
        View takePhoto = shown.findViewById(shown.getResources()
                .getIdentifier("btn_takephoto", "id", app.getPackageName()));
        idleUntil(takePhoto::isEnabled);
        return shown;
    }

    /** Runs the paused main looper until the condition holds (background work posts to it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[StartApp] text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
