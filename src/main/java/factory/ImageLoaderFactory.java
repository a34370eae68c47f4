/*
 * Hands out one lazily built UniversalImageLoader for every type code; the synchronized getter
 * keeps concurrent first calls from building two.
 */
package factory;

import app.api.ImageLoader;

public class ImageLoaderFactory {
    private static ImageLoader imageLoader;

    /**
     * Every type is served by the one loader.
     */
    public static synchronized ImageLoader getImageLoader(int type) {
        if (imageLoader == null) {
            imageLoader = new UniversalImageLoader();
        }
        return imageLoader;
    }

    public static ImageLoader getDefaultImageLoader() {
        return getImageLoader(0);
    }
}
