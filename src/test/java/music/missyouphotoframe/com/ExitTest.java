/*
 * Drives the exit screen under Robolectric. Each test builds an ExitActivity with open(), passes
 * it a network change, waits for its list and checks what is shown, started or finished. State
 * kept in AppUtils and preferences carries from one screen to the next within a test: the stored
 * exit_json list, AppUtils.serviceCode and the isRated flag. For that reason the steps must run in
 * the order written.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import music.missyouphotoframe.com.SplashExit.activities.ExitActivity;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

/** The exit screen: its lists, panel, dialogs and network changes. */
public class ExitTest extends AppTestSupport {

    /**
     * Builds a new ExitActivity through create, start and resume, so each call gives a separate
     * screen that shares the same preferences and static AppUtils state.
     */
    private ExitActivity open() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    @Test
    public void onlineShowsTheExitListInThreeColumnsAndATapOpensItsLink() throws Exception {
        ExitActivity exit = open();
        RecyclerView list = exit.findViewById(R.id.rvApplist);
        // The list fills only after the network change reaches the activity; waitFor then polls
        // until the adapter holds the three entries of the exit list.
        networkChanged(exit);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertFalse(shows(exit, R.id.exit_dialog));
        // Taps the card of the third entry (index 2); the started intent's data must be that
        // entry's store link.
        tapEntry(list, 2, R.id.cvApp);
        assertEquals(Uri.parse("market://details?id=com.example.mirrorphoto"), shadowOf(exit).getNextStartedActivity().getData());
    }

    @Test
    public void offlineShowsTheStoredListOrElseTheExitPanel() {
        // Offline with nothing stored yet, the exit panel takes the place of the list.
        offline();
        ExitActivity exit = open();
        networkChanged(exit);
        assertTrue(shows(exit, R.id.exit_dialog));
        assertFalse(shows(exit, R.id.rvApplist));

        // Stores a one-entry exit list as a preference; a new screen opened while still offline
        // reads it, so the list shows one item and the panel stays hidden.
        AppUtils.savePreference(app, "exit_json", "{\"status\": true, \"data\": [{\"application_name\": \"Stored\","
                + " \"application_link\": \"market://details?id=stored\", \"icon_link\": \"\"}]}");
        ExitActivity again = open();
        networkChanged(again);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        assertFalse(shows(again, R.id.exit_dialog));
    }

    @Test
    public void anEmptyListAndBackShowTheExitPanel() throws Exception {
        ExitActivity exit = open();
        assertFalse(shows(exit, R.id.exit_dialog));
        // On an empty list, back shows the panel instead of closing the screen.
        exit.onBackPressed();
        assertTrue(shows(exit, R.id.exit_dialog));
        assertFalse(exit.isFinishing());

        // For a service code that gets no list back, the adapter ends with zero items and the
        // panel shows.
        AppUtils.serviceCode = "UNKNOWN_APP";
        ExitActivity unknown = open();
        networkChanged(unknown);
        waitFor(() -> shows(unknown, R.id.exit_dialog));
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
    }

    @Test
    public void noStaysInTheAppAndYesLeavesThroughTheThanksDialogWithResultOk() {
        ExitActivity stay = open();
        // No finishes the screen with RESULT_CANCELED.
        stay.findViewById(R.id.txtNo).performClick();
        assertTrue(stay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());
        // Advances the clock by one second; a finished screen must show no dialog, unlike an open
        // one, which shows the rate dialog after that delay.
        after(1000);
        assertNull(ShadowDialog.getLatestDialog());

        ExitActivity leave = open();
        // Yes does not finish at once: it opens the thanks dialog, and only that dialog's tvExit
        // button sets RESULT_OK and finishes.
        leave.findViewById(R.id.txtYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertFalse(leave.isFinishing());
        thanks.findViewById(R.id.tvExit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        assertTrue(leave.isFinishing());
    }

    @Test
    public void rateDialogAppearsUntilRatedAndRateUsOpensTheStoreOrShowsTheToast() {
        ExitActivity exit = open();
        // After one second an open screen shows the rate dialog, which holds the rategif view.
        after(1000);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.rategif));
        // Rating stores isRated as true in the default preferences, opens this app's own store
        // page and closes the dialog.
        rate.findViewById(R.id.tvRate).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRated", false));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(exit).getNextStartedActivity().getData());
        assertFalse(rate.isShowing());

        ExitActivity again = open();
        after(1000);
        // With isRated set, the second screen shows no new dialog, so the latest dialog is still
        // the first one.
        assertSame(rate, ShadowDialog.getLatestDialog());

        again.findViewById(R.id.rate_us).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(again).getNextStartedActivity().getData());
        // checkActivities(true) makes a start with no matching activity fail, so the second tap on
        // rate_us falls back to the toast.
        shadowOf(app).checkActivities(true);
        again.findViewById(R.id.rate_us).performClick();
        assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
    }
}
