/*
 * Declares a loader-neutral way to show an image from a file or a URI string in an ImageView, with
 * optional loading and error resource ids.
 */
package mzh.plantcamera.imageloader;

import android.widget.ImageView;

import java.io.File;

public interface ImageLoaderWrapper {

    class DisplayOption {
        public int loadingResId;
        public int loadErrorResId;
        public DisplayOption() {
        }
    }

    void displayImage(ImageView imageView, File file, DisplayOption options);
    void displayImage(ImageView imageView, String uri, DisplayOption options);
}
