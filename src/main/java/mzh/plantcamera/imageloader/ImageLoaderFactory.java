package mzh.plantcamera.imageloader;

/**
 * Hands out the app's image loader, the UniversalImageLoader that MyApplication initialises.
 */
public class ImageLoaderFactory {
    private static final ImageLoaderWrapper LOADER = new UniversalImageLoader();

    public static ImageLoaderWrapper getLoader() {
        return LOADER;
    }
}
