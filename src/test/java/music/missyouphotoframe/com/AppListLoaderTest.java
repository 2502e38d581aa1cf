/*
 * Tests the AppListLoader rules that the promoted-app lists rely on. parseApps returns null for a
 * list with any entry lacking a key and an empty list for an empty array. loadApps reports an
 * unknown service code, or a request made with the backend stopped, to the listener as a null
 * list. The Listener records each answer in arrival order, and waitFor pumps the main looper until
 * the expected count arrives.
 */
package music.missyouphotoframe.com;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import music.missyouphotoframe.com.SplashExit.loader.AppListLoader;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

/** The loader's rules that the promoted-app lists rest on. */
public class AppListLoaderTest extends AppTestSupport {

    /** A context that takes the loader's answers, as the screens do. */
    static class Listener extends ContextWrapper implements AppListLoader.LoadListener {
        /**
         * One entry per callback, in arrival order.
         */
        final List<ArrayList<AppInfo>> answers = new ArrayList<>();

        Listener(android.content.Context base) {
            super(base);
        }

        @Override
        public void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit) {
            answers.add(apps);
        }
    }

    @Test
    public void anEntryMissingAKeyGivesNullNotAPartialList() throws Exception {
        AppListLoader loader = new AppListLoader();
        // The first entry is complete even with an empty icon link; the second lacks icon_link,
        // which makes the whole result null.
        assertNull(loader.parseApps(new JSONArray("[{\"application_name\": \"A\", \"application_link\": \"a\", \"icon_link\": \"\"},"
                + " {\"application_name\": \"B\", \"application_link\": \"b\"}]")));
        assertTrue(loader.parseApps(new JSONArray("[]")).isEmpty());
    }

    @Test
    public void aFailedRequestOrAnUnknownAppReachesTheListenerWithNull() throws Exception {
        Listener listener = new Listener(app);
        // A service code that the backend does not know.
        AppUtils.serviceCode = "UNKNOWN_APP";
        new AppListLoader().loadApps(listener, "/app_link/music_caller_tune_exit/", true);
        waitFor(() -> listener.answers.size() == 1);
        assertNull(listener.answers.get(0));

        // With the backend stopped, the next request has nothing to reach.
        backend.stop();
        new AppListLoader().loadApps(listener, "/app_link/music_caller_tune_exit/", true);
        waitFor(() -> listener.answers.size() == 2);
        assertNull(listener.answers.get(1));
    }
}
