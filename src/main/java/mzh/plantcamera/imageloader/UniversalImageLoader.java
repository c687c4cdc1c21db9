/*
 * Shows images in an ImageView through the Universal Image Loader library, turning a File or a
 * path string into a URI it accepts. Both displayImage methods build the same options from the
 * caller's DisplayOption, or from the app's default and error images when it is null, then pass
 * the URI to the shared ImageLoader. init configures that shared instance and must run before
 * either.
 */
package mzh.plantcamera.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import mzh.plantcamera.R;

public class UniversalImageLoader implements ImageLoaderWrapper{

    /**
     * A prefix test against "http" also matches "https" addresses, so the one check in the string
     * overload covers both schemes.
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    @Override
    public void displayImage(ImageView imageView, File file, DisplayOption options) {
        int showImageOnLoading;
        int showImageForEmptyUri;
        int showImageOnFail;
        if(options != null){
            showImageOnLoading = options.loadingResId;
            // One error resource covers both an empty URI and a failed load, so a null file or
            // path, which becomes an empty URI, shows the same image as a broken one.
            showImageForEmptyUri = showImageOnFail = options.loadErrorResId;
        }else{
            showImageOnLoading = R.mipmap.img_default;
            showImageForEmptyUri = showImageOnFail = R.mipmap.img_error;
        }
        // RGB_565 decoding takes two bytes per pixel instead of four and has no alpha; EXIF
        // orientation is applied and decoded images stay in the memory cache.
        final DisplayImageOptions o = new DisplayImageOptions.Builder()
                .showImageOnLoading(showImageOnLoading)
                .showImageForEmptyUri(showImageForEmptyUri)
                .showImageOnFail(showImageOnFail)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        String uri = file == null ? "" : ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
        ImageLoader.getInstance().displayImage(uri, imageView, o);
    }

    @Override
    public void displayImage(ImageView imageView, String uri, DisplayOption options) {
        int showImageOnLoading;
        int showImageForEmptyUri;
        int showImageOnFail;
        if(options != null){
            showImageOnLoading = options.loadingResId;
            showImageForEmptyUri = showImageOnFail = options.loadErrorResId;
        }else{
            showImageOnLoading = R.mipmap.img_default;
            showImageForEmptyUri = showImageOnFail = R.mipmap.img_error;
        }
        final DisplayImageOptions o = new DisplayImageOptions.Builder()
                .showImageOnLoading(showImageOnLoading)
                .showImageForEmptyUri(showImageForEmptyUri)
                .showImageOnFail(showImageOnFail)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // An http or https address is loaded as it is; anything else is a local file path.
        uri = uri == null ? "" : uri.startsWith(HTTP) ? uri : ImageDownloader.Scheme.FILE.wrap(uri);

        ImageLoader.getInstance().displayImage(uri, imageView, o);
    }

    /**
     * Lowers loader threads to priority 3 (normal 5 minus 2), keeps one size per image in memory,
     * names disk files by an MD5 of the URI, caps the disk cache at 52,428,800 bytes and serves
     * the newest request first.
     */
    public static void init(Context context){
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }
}
