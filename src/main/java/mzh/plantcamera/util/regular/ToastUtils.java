/*
 * Shows a toast at once, for the short or long system duration; the calling thread needs a Looper,
 * as Toast requires.
 */
package mzh.plantcamera.util.regular;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
