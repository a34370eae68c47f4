package app.api;

/**
 * The app's media service; the code gives it no members yet.
 */
public class MediaService {
}
