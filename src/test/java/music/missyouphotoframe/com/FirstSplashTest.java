/*
 * Checks the first splash screen against the loopback backend. Once the network change arrives,
 * the screen lists the promoted apps, fetches the exit list ahead of time and stores both as JSON
 * preferences, which later screens read when offline. The tests also check the one-time
 * registration recorded by the gm value and the token flag, and the storage and wallpaper
 * permission request. Last, they check that a tap on an entry opens its store link or, when no
 * activity matches, shows a toast.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import music.missyouphotoframe.com.SplashExit.activities.FirstSplashActivity;
import music.missyouphotoframe.com.SplashExit.token.TokenRegisterTask;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

/** The first splash: promoted apps, registration, permissions, opening an entry. */
public class FirstSplashTest extends AppTestSupport {

    @Test
    public void onlineShowsBackendSplashListInFourColumnsAndFetchesExitListAhead() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        RecyclerView list = splash.findViewById(R.id.rvApplist);

        // Both lists load after the network change; waitFor polls until the splash adapter holds
        // five entries and AppUtils.moreExitItems holds three, so both answers have arrived.
        networkChanged(splash);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && AppUtils.moreExitItems.size() == 3);

        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Sunset Frames", AppUtils.splashItems.get(0).getName());
        assertEquals("Garden Frames", AppUtils.moreExitItems.get(0).getName());
        // The stored JSON holds entries beyond the first, so the whole answer is kept and not just
        // what the first item shows.
        assertTrue(AppUtils.getPreference(splash, "splash_json").contains("Photo Blur"));
        assertTrue(AppUtils.getPreference(splash, "exit_json").contains("Neon Text"));
    }

    @Test
    public void offlineShowsTheStoredSplashList() {
        offline();
        // Offline, the screen reads splash_json; a stored list of one entry gives one item and a
        // visible list.
        AppUtils.savePreference(app, "splash_json", "{\"status\": true, \"data\": [{\"application_name\": \"Stored App\","
                + " \"application_link\": \"market://details?id=stored\", \"icon_link\": \"\"}]}");
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();

        networkChanged(splash);

        RecyclerView list = splash.findViewById(R.id.rvApplist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(splash, R.id.rvApplist));
    }

    @Test
    public void firstLaunchRegistersOnlyOnceOnline() throws Exception {
        // gm lives in preferences named after the package; an offline launch records "0", and the
        // next launch, online, records "1".
        SharedPreferences appPrefs = app.getSharedPreferences(app.getPackageName(), 0);
        offline();
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        assertEquals("0", appPrefs.getString("gm", ""));

        online();
        Robolectric.buildActivity(FirstSplashActivity.class).setup();

        assertEquals("1", appPrefs.getString("gm", ""));
        // The request runs off the main thread, so this polls for the boolean token in the
        // preferences named by app_name.
        waitFor(() -> app.getSharedPreferences(app.getString(R.string.app_name), 0).getBoolean("token", false));
        // The list's text form holds exactly one registration: app id, then the token the launch
        // sent.
        assertEquals("[YOUR_APP_ID, Photo Frame]", backend.registrations.toString());

        // A TokenRegisterTask run by hand with its own token adds a second registration after the
        // first.
        new TokenRegisterTask(app).execute("device-42");
        waitFor(() -> backend.registrations.size() == 2);
        assertEquals("YOUR_APP_ID, device-42", backend.registrations.get(1));
    }

    @Test
    public void refusedPermissionsShowTheToastAndClose() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // The launch asks for three permissions in this order; the answers below reuse the same
        // request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER}, asked.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        // With all three granted, the screen stays open.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted, granted});
        assertFalse(splash.isFinishing());

        // One denied entry among the three is enough for the toast and for finishing.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnEntryOpensItsLinkOrShowsTheToast() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        RecyclerView list = splash.findViewById(R.id.rvApplist);
        networkChanged(splash);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);

        // Taps the card of the second entry (index 1), which must start a VIEW intent carrying
        // that entry's store link.
        tapEntry(list, 1, R.id.card_view);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.lovecollage"), opened.getData());

        // With checkActivities(true) no activity matches the VIEW intent, so the same tap shows
        // the toast instead.
        shadowOf(app).checkActivities(true);
        tapEntry(list, 1, R.id.card_view);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
