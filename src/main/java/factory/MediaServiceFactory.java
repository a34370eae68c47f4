/*
 * Holds one MediaService, built when the class loads, and returns it on each call.
 */
package factory;

import app.api.MediaService;

public class MediaServiceFactory {
    private static final MediaService mediaService = new MediaService();

    public static MediaService getMediaService() {
        return mediaService;
    }
}
