/*
 * Checks the launcher entry: the package's launch intent names SplashScreen, which starts nothing
 * until a network change arrives, then opens the first splash and finishes.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import music.missyouphotoframe.com.SplashExit.activities.FirstSplashActivity;
import music.missyouphotoframe.com.SplashExit.activities.SplashScreen;

/** The launcher shows the splash and, once the network state is known, opens the first splash. */
public class StartTest extends AppTestSupport {

    @Test
    public void launcherSplashOpensFirstSplashOnceNetworkStateIsKnown() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertStarted(SplashScreen.class, launch);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Before the network change, nothing has been started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        networkChanged(splash);

        assertStarted(FirstSplashActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
