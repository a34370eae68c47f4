/*
 * Robolectric tests for the default image loader from ApiProvider. They drive real loads of
 * temporary PNG files, of a PNG served by an in-process HTTP server, and of a framework drawable
 * into an ImageView. Each asynchronous call reports into an AtomicReference filled by into(), and
 * MainLooper.await idles the main looper until that reference or the view's drawable changes. The
 * tests check successful and failed loads, the placeholder on failure, sync and async bitmap
 * loading, scaling, and that the loader and the media service are shared instances.
 */
package app.api;

import static app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.R;
import com.app.model.net.RequestDataCallback;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest {
    /**
     * Fetched per test instance, but servicesAreShared expects the very same object for any type
     * code.
     */
    private final ImageLoader loader = ApiProvider.getDefaultImageLoader();
    /**
     * A real ImageView on the Robolectric application, so the drawables the loader sets can be
     * inspected.
     */
    private final ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());

    /**
     * Lets a test poll for a result: the reference stays null until the callback runs.
     */
    private static <T> RequestDataCallback<T> into(AtomicReference<T> result) {
        return new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                result.set(obj);
            }
        };
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG bytes, used both as file content and as
     * an HTTP body; distinct sizes such as 8x6 let tests recognise the decoded image.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String pngFile(int width, int height) throws Exception {
        File file = File.createTempFile("image", ".png");
        Files.write(file.toPath(), png(width, height));
        return file.getPath();
    }

    @Test
    public void loadsFileAndUrlIntoImageView() throws Exception {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // A scheme-less file path must load and report true.
        loader.loadImageWithCallback(pngFile(6, 6), imageView, R.drawable.ic_voice, into(loaded));
        await(() -> loaded.get() != null);
        assertTrue(loaded.get());
        // A plain load leaves a BitmapDrawable, unlike the circle case below.
        assertTrue(imageView.getDrawable() instanceof BitmapDrawable);

        byte[] image = png(5, 5);
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The length is declared up front so the client reads exactly the PNG bytes.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            // Reset so that await waits for this second load instead of seeing the first result.
            loaded.set(null);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            // With crossfade and circle on, a CircleDrawable in the view shows the custom
            // displayer ran.
            loader.loadImageWithOptions(url, imageView, R.drawable.ic_voice, true, true, true, into(loaded));
            await(() -> loaded.get() != null);
            assertTrue(loaded.get());
            assertTrue(imageView.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        } finally {
            // stop(0) shuts the server down without a grace period, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void eachDisplayCallShowsItsImage() throws Exception {
        // With the caches cleared, the first display must read the file rather than memory.
        loader.clearImageCache();
        String file = pngFile(4, 4);
        loader.loadImage(file, imageView, 0);
        // Waits for the first load so the loop starts from a displayed image.
        await(() -> imageView.getDrawable() instanceof BitmapDrawable);
        for (Runnable call : new Runnable[]{() -> loader.loadImageSimple(file, imageView), () -> loader.displayImage(file, imageView),
                () -> loader.loadImageResource(android.R.drawable.star_on, imageView, 0)}) {
            // Clearing the drawable first means the wait can only pass once this particular call
            // has set an image.
            imageView.setImageDrawable(null);
            call.run();
            await(() -> imageView.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void missingFileShowsPlaceholderAndReportsFalse() throws Exception {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // A missing path still goes through the file branch; the load fails, so the callback gets
        // false and the failure image is the placeholder.
        loader.loadImageWithOptions("/no/such/image.png", imageView, R.drawable.ic_voice, false, false, true, into(loaded));
        await(() -> loaded.get() != null);
        assertFalse(loaded.get());
        // Checks that the drawable came from the placeholder resource id, not from a decoded
        // bitmap.
        assertEquals(R.drawable.ic_voice, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        // Seeded with a bitmap so that assertNull proves the callback delivered null, not that it
        // never ran.
        AtomicReference<Bitmap> bitmap = new AtomicReference<>(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        loader.loadBitmap("/no/such/image.png", false, into(bitmap));
        // No await is needed because the synchronous path has already called back.
        assertNull(bitmap.get());
    }

    @Test
    public void loadsAndScalesBitmaps() throws Exception {
        String file = pngFile(8, 6);
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        // The synchronous result can be read at once, and a width of 8 shows that the file's own
        // image came back.
        loader.loadBitmap(file, false, into(bitmap));
        assertEquals(8, bitmap.get().getWidth());
        bitmap.set(null);
        // The async load of the same file must be awaited; a height of 6 confirms it is the same
        // image.
        loader.loadBitmap(file, true, into(bitmap));
        await(() -> bitmap.get() != null);
        assertEquals(6, bitmap.get().getHeight());

        // 4x3 keeps the 8x6 ratio, and both sides are checked.
        Bitmap scaled = loader.scaleBitmap(RuntimeEnvironment.getApplication(), bitmap.get(), 4, 3);
        assertEquals(4, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
    }

    @Test
    public void servicesAreShared() {
        // Type 1 and the default type must return the identical loader.
        assertSame(loader, ApiProvider.getImageLoader(1));
        // The media service exists and is the same object on every call.
        assertNotNull(ApiProvider.getMediaService());
        assertSame(ApiProvider.getMediaService(), ApiProvider.getMediaService());
    }
}
