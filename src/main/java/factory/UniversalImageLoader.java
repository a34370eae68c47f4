/*
 * Adapts the app's ImageLoader interface onto the Universal Image Loader singleton, which the
 * constructor initialises with a default configuration built from the runtime context. Each
 * display call turns its path into a URI and builds options that cache in memory and on disk, with
 * one resource used as the placeholder. It then hands the view to the library. Calls that report a
 * result wrap their callback in a listener that reduces the outcome to a bitmap or null, and
 * loadImageWithOptions further reduces that to a success flag. The simpler methods delegate to
 * loadImage or loadImageWithOptions with fixed flags.
 */
package factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.function.Consumer;

import app.api.ImageLoader;

/**
 * ImageLoader that hands the work to Universal Image Loader. A path without a scheme is a file; a
 * null one shows the placeholder.
 */
public class UniversalImageLoader implements ImageLoader {
    /**
     * The library's process-wide instance, so every UniversalImageLoader shares it and its caches.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public UniversalImageLoader() {
        // Initialising here means RuntimeData must already hold a context before this loader is
        // built.
        loader.init(ImageLoaderConfiguration.createDefault(RuntimeData.getInstance().getContext()));
    }

    private static String uri(String path) {
        return path == null || path.contains("://") ? path : "file://" + path;
    }

    /**
     * Returned unbuilt so loadImageWithOptions can still add a displayer; one resource serves
     * loading, failure and an empty URI, and 0 shows no image in all three cases.
     */
    private static DisplayImageOptions.Builder options(int placeholderRes) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes).showImageForEmptyUri(placeholderRes);
    }

    /** Hands the loaded bitmap on, null when the load failed. */
    private static SimpleImageLoadingListener listener(Consumer<Bitmap> result) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The URI and view are ignored; callers only get the bitmap.
                result.accept(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Every fail reason collapses to null, so a missing file and a network error look
                // the same. A cancelled load reaches neither override, so the callback is not
                // called for it.
                result.accept(null);
            }
        };
    }

    @Override
    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        // Nothing is reported back; the library sets the placeholder and then the bitmap on the
        // view itself.
        loader.displayImage(uri(url), imageView, options(placeholderRes).build());
    }

    @Override
    public void loadImageSimple(String url, ImageView imageView) {
        // Placeholder 0, so nothing is shown while loading or on failure.
        loadImage(url, imageView, 0);
    }

    /**
     * option is the image shown while loading and on failure.
     */
    @Override
    public void loadImageResource(int resId, ImageView imageView, int option) {
        loader.displayImage("drawable://" + resId, imageView, options(option).build());
    }

    @Override
    public void loadImageWithOptions(String url, ImageView imageView, int placeholderRes, boolean crossfade, boolean circle, boolean withPlaceholder, RequestDataCallback<Boolean> callback) {
        // Replaces the library's default displayer: circle draws through CircleBitmapDisplayer,
        // otherwise the raw bitmap is set, and crossfade then animates whichever image was set.
        BitmapDisplayer displayer = (bitmap, imageAware, loadedFrom) -> {
            if (circle) {
                new CircleBitmapDisplayer().display(bitmap, imageAware, loadedFrom);
            } else {
                imageAware.setImageBitmap(bitmap);
            }
            if (crossfade) {
                // The 300 ms fade runs on the wrapped view after the image is in place, so it
                // applies to both circle and plain images.
                FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 300);
            }
        };
        // With withPlaceholder false, 0 is passed, so no image shows while loading or on failure
        // even when placeholderRes is set.
        DisplayImageOptions options = options(withPlaceholder ? placeholderRes : 0).displayer(displayer).build();
        // The callback is invoked with true when a bitmap arrived and false on failure; it is
        // called without a null check, so it must not be null.
        loader.displayImage(uri(url), imageView, options, listener(bitmap -> callback.dataCallback(bitmap != null)));
    }

    @Override
    public void loadImageWithCallback(String url, ImageView imageView, int placeholderRes, RequestDataCallback<Boolean> callback) {
        // Fixed flags: no crossfade, no circle, placeholder shown.
        loadImageWithOptions(url, imageView, placeholderRes, false, false, true, callback);
    }

    @Override
    public void clearImageCache() {
        // Clears both caches that options() turns on, so the next load of any path goes back to
        // its source.
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * Hands the bitmap to the callback, null when it can't be loaded; asyncLoad false loads it on
     * the calling thread.
     */
    @Override
    public void loadBitmap(String imagePath, boolean asyncLoad, RequestDataCallback<Bitmap> callback) {
        // On this branch the callback has already run by the time loadBitmap returns.
        if (!asyncLoad) {
            callback.dataCallback(loader.loadImageSync(uri(imagePath), options(0).build()));
            return;
        }
        // No view is given, so the library only decodes; the listener delivers the bitmap or null
        // once the load ends.
        loader.loadImage(uri(imagePath), options(0).build(), listener(callback::dataCallback));
    }

    @Override
    public Bitmap scaleBitmap(Context context, Bitmap image, int targetWidth, int targetHeight) {
        // Scales to exactly the requested size with filtering, ignoring aspect ratio: 8x6 asked
        // for 4x3 keeps its shape, but 4x4 would stretch it.
        return Bitmap.createScaledBitmap(image, targetWidth, targetHeight, true);
    }

    @Override
    public void displayImage(String index, ImageView view) {
        // index goes through the path or URL handling of loadImage with no placeholder.
        loadImageSimple(index, view);
    }
}
