/*
 * Base class for the Robolectric tests. Before each test it starts an AppBackend from a JSON file,
 * points AppUtils' service and registration URLs at it, sets the service code and empties the
 * shared app lists, so no test sees another's state. After each test it stops the backend and
 * tears down Glide. Its helpers pump the main looper, switch the reported network off and back on,
 * send connectivity broadcasts, and build photos, PNG bytes and files in the editor's save folder.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.AppBackend;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

/** What the tests share: the backend stand-in on loopback, the app's static state reset, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected AppBackend backend;
    protected Application app;
    private NetworkInfo network;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The port argument is 0, and the URLs below are read back from the backend, so no test
        // hard-codes an address.
        backend = new AppBackend(new File("stubs/backend/apps.json"), 0);
        AppUtils.serviceUrl = backend.serviceUrl();
        AppUtils.callerTuneUrl = backend.registerUrl();
        AppUtils.serviceCode = "YOUR_APP_ID";
        AppUtils.splashItems = new ArrayList<>();
        AppUtils.moreExitItems = new ArrayList<>();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Glide keeps process-wide state; tearing it down keeps image loads in one test out of the
        // next.
        Glide.tearDown();
    }

    /** Runs the main thread's work until the condition holds, letting network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds, before the assertion below fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Work posted to the main thread runs only when the looper is idled, so sleeping alone
            // would never see it.
            idle();
        }
        assertTrue("the app did not get there in time", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void after(int millis) {
        // Advances the main looper's clock, running the delayed posts that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so that online() can restore it; calling online() before
        // offline() sets the network to null.
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    protected static void networkChanged(Activity activity) {
        // The idle below delivers the broadcast to receivers registered on the main thread, such
        // as the screens' NetworkChangeReceiver.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    protected static void assertStarted(Class<?> expected, Intent started) {
        // Compares only the target class name of an explicit intent.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Taps the list entry's click target. */
    protected static void tapEntry(RecyclerView list, int position, int targetId) {
        // The list must already be laid out, or findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(targetId).performClick();
    }

    protected static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A photo whose left half is red and right half blue. */
    protected static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Blue first, then columns 0 to width / 2 - 1 are painted red; for width 400 that is
        // columns 0 to 199.
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    protected static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The folder the editor saves into and My Creation lists. */
    protected File creationFolder() {
        // Builds the same path as ImageEditingActivity.saveImage.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        folder.mkdirs();
        return folder;
    }

    protected static File writeFile(File folder, String name, int size) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is only size zero bytes, so tests can tell the files apart by name and
            // length.
            out.write(new byte[size]);
        }
        return file;
    }
}
