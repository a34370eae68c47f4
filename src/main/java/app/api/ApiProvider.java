package app.api;

import factory.ImageLoaderFactory;
import factory.MediaServiceFactory;

/**
 * Provider class for API services
 */
public class ApiProvider {
    /**
     * Get image loader instance
     */
    public static ImageLoader getImageLoader(int type) {
        // Delegates to ImageLoaderFactory with the requested type. This class keeps no state, so
        // whether an instance is reused is decided by the factory.
        return ImageLoaderFactory.getImageLoader(type);
    }

    /**
     * Get media service instance
     */
    public static MediaService getMediaService() {
        // Delegates to MediaServiceFactory on every call.
        return MediaServiceFactory.getMediaService();
    }

    /**
     * Get default image loader
     */
    public static ImageLoader getDefaultImageLoader() {
        // Takes no type argument, unlike getImageLoader.
        return ImageLoaderFactory.getDefaultImageLoader();
    }
}
