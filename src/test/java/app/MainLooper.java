package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until an answer from another thread has arrived. */
public class MainLooper {
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer in time");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
