/*
 * Fetches a list of promoted apps as JSON over HTTP with Volley and delivers it to the calling
 * Context, which must implement LoadListener. loadApps builds the URL and caches the raw response
 * under a key chosen by isExit. It also stores two links in static AppUtils fields, then passes
 * the "data" array through parseApps to the listener. Failures are reported as null instead of a
 * list.
 */
package music.missyouphotoframe.com.SplashExit.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import music.missyouphotoframe.com.SplashExit.model.AppInfo;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListLoader {

    /**
     * Implemented by the Context given to loadApps; isExit echoes the flag passed there, so one
     * receiver can tell splash and exit results apart.
     */
    public interface LoadListener {
        void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit);
    }

    /**
     * Each element needs all three string keys; a missing key makes getString throw, and the whole
     * result becomes null rather than a partial list. An empty array yields an empty list.
     */
    public ArrayList<AppInfo> parseApps(JSONArray data) {
        ArrayList<AppInfo> parsedApps = new ArrayList<AppInfo>();
        try {
            for (int i = 0; i < data.length(); i++) {
                AppInfo info = new AppInfo();
                info.setName(data.getJSONObject(i).getString("application_name"));
                info.setLink(data.getJSONObject(i).getString("application_link"));
                info.setIconLink(data.getJSONObject(i).getString("icon_link"));
                parsedApps.add(info);
            }

        } catch (Exception e) {
            return null;
        }
        return parsedApps;
    }


    /**
     * Reassigned from the Context before each delivery.
     */
    LoadListener callback;

    /**
     * Builds a new request queue on every call; the result arrives later through the listener, not
     * as a return value.
     */
    public void loadApps(final Context ctx, String code, final boolean isExit) {
        try {
            final RequestQueue requestQueue = Volley.newRequestQueue(ctx);
            // The three parts are joined with no separator.
            String url = AppUtils.serviceUrl + code + AppUtils.serviceCode;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                    new JSONObject(), new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // Separate preference keys keep the cached splash and exit
                                    // responses from overwriting each other.
                                    if (isExit) {
                                        AppUtils.savePreference(ctx, "exit_json", response.toString());
                                    } else {
                                        AppUtils.savePreference(ctx, "splash_json", response.toString());
                                    }
                                    // getString and getJSONArray throw when a key is absent, which
                                    // sends control to the catch below and reports null.
                                    AppUtils.privacyLink = response.getString("privacy_link");
                                    AppUtils.acLink = response.getString("ac_link");
                                    JSONArray data = response.getJSONArray("data");
                                    if (data != null) {
                                        callback = (LoadListener) ctx;
                                        // parseApps can itself return null, so the listener may
                                        // get null even after a successful response.
                                        callback.onAppsLoaded(parseApps(data), isExit);
                                    }
                                } else {
                                    callback = (LoadListener) ctx;
                                    callback.onAppsLoaded(null, isExit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (LoadListener) ctx;
                                callback.onAppsLoaded(null, isExit);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are reported as null, the same as a parse failure.
                    Log.e("Error", "Error: " + error.getMessage());

                    callback = (LoadListener) ctx;
                    callback.onAppsLoaded(null, isExit);
                }
            });

            // Adding request to request queue, which stops its threads once the request is done
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    requestQueue.stop();
                }
            });
            requestQueue.add(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();

            // Reached if creating the queue or the request throws; the listener is still called,
            // so the caller is not left waiting.
            callback = (LoadListener) ctx;
            callback.onAppsLoaded(null, isExit);
        }
    }
}
