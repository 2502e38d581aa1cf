/*
 * The start command's host part: Robolectric stands in for Android. It starts the backend stand-in
 * on loopback, points AppUtils at it, and launches SplashScreen as Android would: create, start,
 * resume, then the CONNECTIVITY_ACTION broadcast that Android gives a newly registered receiver.
 * It then launches each activity the app starts, until one waits for the user, prints that
 * screen's visible texts and saves its picture as target/screen.png. It drives nothing more.
 * Run: mvn -q test -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import backend.AppBackend;
import music.missyouphotoframe.com.SplashExit.activities.SplashScreen;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppBackend backend = new AppBackend(new File("stubs/backend/apps.json"), 0);
        AppUtils.serviceUrl = backend.serviceUrl();
        AppUtils.callerTuneUrl = backend.registerUrl();
        ActivityController<? extends Activity> screen = launch(new Intent(Intent.ACTION_MAIN).setClass(
                RuntimeEnvironment.getApplication(), SplashScreen.class));
        Intent next;
        for (int started = 0; started < 10 && (next = shadowOf(screen.get()).getNextStartedActivity()) != null; started++) {
            if (next.getComponent() == null) {
                // Another app's screen, such as the system's permission request, waits for the user.
                System.out.println("Asked of the user: " + next.getAction());
                break;
            }
            // As Android does, the screen left behind is paused and stopped, and destroyed when finishing.
            screen.pause().stop();
            if (screen.get().isFinishing()) {
                screen.destroy();
            }
            screen = launch(next);
        }
        Activity activity = screen.get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        backend.stop();
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screen.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the network answers and the screen's own work arrive on the main thread.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
