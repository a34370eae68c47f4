/*
 * Abstracts loading images into views and bitmaps; callers obtain an instance through ApiProvider,
 * which delegates to ImageLoaderFactory. Methods that load into an ImageView return nothing, and
 * where an outcome is reported it goes to a RequestDataCallback of Boolean or Bitmap.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

public interface ImageLoader {
    void loadImage(String url, ImageView imageView, int placeholderRes);
    void loadImageSimple(String url, ImageView imageView);
    void loadImageResource(int resId, ImageView imageView, int option);
    void loadImageWithOptions(String url, ImageView imageView, int placeholderRes, boolean crossfade, boolean circle, boolean withPlaceholder, RequestDataCallback<Boolean> callback);
    void loadImageWithCallback(String url, ImageView imageView, int placeholderRes, RequestDataCallback<Boolean> callback);
    void clearImageCache();
    void loadBitmap(String imagePath, boolean asyncLoad, RequestDataCallback<Bitmap> callback);
    /**
     * The only method here that returns its result directly, a scaled Bitmap, instead of through a
     * callback.
     */
    Bitmap scaleBitmap(Context context, Bitmap image, int targetWidth, int targetHeight);
    void displayImage(String index, ImageView view);
}
