/*
 * Follows the path from the first splash into home (SecondSplashActivity) and out through the exit
 * screen. Each started intent is fed into the next screen, and each result goes back to the screen
 * that asked for it. One run checks home's list, the photo pick that leads to the crop screen, My
 * Creation and leaving. A second test shows home reading the list the first splash stored.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import music.missyouphotoframe.com.Activities.CropImageActivity;
import music.missyouphotoframe.com.SplashExit.activities.ExitActivity;
import music.missyouphotoframe.com.SplashExit.activities.FirstSplashActivity;
import music.missyouphotoframe.com.SplashExit.activities.MyCreationActivity;
import music.missyouphotoframe.com.SplashExit.activities.SecondSplashActivity;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;
import music.missyouphotoframe.com.Utilities.EditorState;

/** Home: Get Started, the promoted apps, Start, My Creation, and leaving through the exit screen. */
public class HomeTest extends AppTestSupport {

    @Test
    public void homeListsAppsPicksAPhotoToCropAndLeavingClosesHomeAndFirstSplash() throws Exception {
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        first.findViewById(R.id.ll_getstart).performClick();
        // Get Started launches home for a result; this intent is kept so that home's result code
        // can be sent back to the first splash at the end.
        IntentForResult toHome = shadowOf(first).getNextStartedActivityForResult();
        assertStarted(SecondSplashActivity.class, toHome.intent);
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class, toHome.intent).setup().get();

        RecyclerView list = home.findViewById(R.id.rvApplist);
        networkChanged(home);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        tapEntry(list, 2, R.id.card_view);
        assertEquals(Uri.parse("market://details?id=com.example.birthdaycards"), shadowOf(home).getNextStartedActivity().getData());

        home.findViewById(R.id.ll_start).performClick();
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Cleared first so the check below proves the pick result filled it.
        EditorState.selectedBitmap = null;
        // Returns a picked image; home keeps its Uri in a static field, fills
        // EditorState.selectedBitmap and opens the crop screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, SecondSplashActivity.selectedImageUri);
        assertNotNull(EditorState.selectedBitmap);
        assertStarted(CropImageActivity.class, shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.ll_mycreation).performClick();
        assertStarted(MyCreationActivity.class, shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        // Back launches the exit screen for a result, and RESULT_OK from it finishes home.
        IntentForResult toExit = shadowOf(home).getNextStartedActivityForResult();
        assertStarted(ExitActivity.class, toExit.intent);
        shadowOf(home).receiveResult(toExit.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
        // Home's own result code is passed to the first splash, which then finishes as well.
        shadowOf(first).receiveResult(toHome.intent, shadowOf(home).getResultCode(), null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheListTheFirstSplashStored() throws Exception {
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        networkChanged(first);
        // Waits until the first splash has loaded its five entries, which also stores them, before
        // going offline.
        waitFor(() -> AppUtils.splashItems.size() == 5);
        offline();
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();

        // Offline, home shows those same five stored entries.
        networkChanged(home);

        assertEquals(5, ((RecyclerView) home.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
    }
}
