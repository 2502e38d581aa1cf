/*
 * Runs a full-screen splash that shows a four-column grid of promoted apps and a native ad, and
 * starts a token registration task on the first launch that has network. onCreate records the
 * registration state, asks for storage and wallpaper permissions, and sets up the grid. loadAds
 * fetches the splash and exit app lists through AppListLoader; its onAppsLoaded callback caches
 * them in AppUtils and fills the grid. When offline, loadAds rebuilds the grid from JSON cached in
 * preferences instead. A NetworkChangeReceiver is registered only between onResume and onPause,
 * and refused permissions or an OK result from SecondSplashActivity close the activity.
 */
package music.missyouphotoframe.com.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.Receiver.NetworkChangeReceiver;
import music.missyouphotoframe.com.SplashExit.loader.AppListLoader;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;
import music.missyouphotoframe.com.SplashExit.adapters.FirstSplashAdapter;
import music.missyouphotoframe.com.SplashExit.token.TokenRegisterTask;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstSplashActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.LoadListener {
    private RecyclerView appList;
    private FirstSplashAdapter adapter;
    /**
     * Static, so the editor and preferences outlive this instance; prefs is reassigned on every
     * fetchAppLink call.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    private NativeAd nativeAd;
    private NetworkChangeReceiver networkReceiver;
    /**
     * One loader serves both the splash and the exit list; results come back through onAppsLoaded
     * with an isExit flag to tell them apart.
     */
    private AppListLoader linkLoader;
    private int startCount;
    /**
     * Registration state read from the "gm" preference: "" means never set, "0" means pending, "1"
     * means the token task was already started.
     */
    String gmState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        linkLoader = new AppListLoader();

        fetchAppLink(getResources().getString(R.string.app_name));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous; its outcome arrives in onRequestPermissionsResult under
            // code 111.
            requestStoragePermissions();
        }

        appList = findViewById(R.id.rvApplist);
        // Declares that the RecyclerView's own size does not depend on adapter contents, so item
        // changes need no relayout of the list itself.
        appList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(gridLayoutManager);


    }

    /**
     * Moves the "gm" preference through its states so that once TokenRegisterTask has been
     * started, later calls skip it. On a first launch with network, gm goes from "" to "0", the
     * task starts with appName, and gm becomes "1"; later launches read "1" and do nothing.
     * Without network, gm stays "0" and the task is tried again on the next call.
     */
    private void fetchAppLink(final String appName){

        prefs = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        gmState = prefs.getString("gm", "");
        // startCount keeps its default 0 in this file, so only an empty gm value leads to the
        // reset to "0".
        if (startCount == 0 && gmState.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            // commit writes synchronously, so the re-read on the next line sees "0".
            editor.commit();
            gmState = prefs.getString("gm", "");

        }

        if (AppUtils.isNetworkAvailable(FirstSplashActivity.this)) {
            try {
                if (gmState.equals("0")) {
                    // gm is set to "1" only after execute returns; if execute throws, the empty
                    // catch swallows it and gm stays "0" for a retry.
                    new TokenRegisterTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a new adapter on each call, replacing whatever list the grid showed before; an empty
     * list leaves the grid visible but blank.
     */
    private void showApps(ArrayList<AppInfo> itemList){
        appList.setVisibility(View.VISIBLE);
        adapter = new FirstSplashAdapter(this,itemList);
        appList.setAdapter(adapter);
    }


    /**
     * Adds mPermission to listRequestPermission whenever it is not granted. Returns false only
     * when it is not granted and no rationale should be shown, which covers both a first request
     * and a "don't ask again" refusal. Below API 23 nothing is added and the result is true.
     */
    private boolean collectPermission(List<String> listRequestPermission, String mPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(mPermission) != PackageManager.PERMISSION_GRANTED) {
                listRequestPermission.add(mPermission);
                if (!shouldShowRequestPermissionRationale(mPermission)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> listPermissionNeeded = new ArrayList<>();
            List<String> listRequestPermission = new ArrayList<>();
            // listPermissionNeeded collects labels for permissions that have no rationale to show;
            // each of them is still requested through listRequestPermission.
            if (!collectPermission(listRequestPermission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                listPermissionNeeded.add("Read Storage");
            }
            if (!collectPermission(listRequestPermission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                listPermissionNeeded.add("Read Storage");
            }
            if (!collectPermission(listRequestPermission, Manifest.permission.SET_WALLPAPER)) {
                listPermissionNeeded.add("Read Storage");
            }
            // Nothing is requested when all three are already granted, so
            // onRequestPermissionsResult never runs for code 111 in that case.
            if (listRequestPermission.size() > 0) {
                requestPermissions(listRequestPermission.toArray(new String[listRequestPermission.size()]), 111);
            }
        }
    }

    private void loadSplashAd() {
        // false marks the splash list, so onAppsLoaded stores it in AppUtils.splashItems and shows
        // it.
        linkLoader.loadApps(this, "/app_link/music_caller_tune_splash/", false);
    }

    private void loadExitAd() {
        // true marks the exit list, which onAppsLoaded only caches in AppUtils.moreExitItems.
        linkLoader.loadApps(this, "/app_link/music_caller_tune_exit/", true);
    }

    /**
     * Offline path that rebuilds the grid from the JSON string saved under the "splash_json"
     * preference. The string must parse to an object whose "status" is true. "ac_link" and
     * "privacy_link" overwrite the AppUtils values only when non-empty, and a non-empty "data"
     * array is parsed by AppListLoader and shown. A missing "status" or "data" key throws
     * JSONException, which is printed and leaves the grid unchanged. Example:
     * {"status":true,"data":[]} changes no links and shows nothing.
     */
    private void loadSplashJson() {
        String folderJSON = AppUtils.getPreference(this, "splash_json");
        if (!TextUtils.isEmpty(folderJSON)) {
            try {
                JSONObject jResponse = new JSONObject(folderJSON);
                if (jResponse.getBoolean("status")) {

                    if (jResponse.optString("ac_link") != null && !TextUtils.isEmpty(jResponse.optString("ac_link"))) {
                        AppUtils.acLink = jResponse.optString("ac_link");
                    }

                    if (jResponse.optString("privacy_link") != null && !TextUtils.isEmpty(jResponse.optString("privacy_link"))) {
                        AppUtils.privacyLink = jResponse.optString("privacy_link");
                    }

                    JSONArray itemArray = jResponse.getJSONArray("data");
                    if (itemArray.length() != 0) {
                        ArrayList<AppInfo> appItems = linkLoader.parseApps(itemArray);
                        showApps(appItems);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a native ad for the placement id in R.string.fb_native. Once it loads,
     * adContainer's children are replaced with a filled ad_unit_fb_second_splash layout. Each call
     * replaces the nativeAd field, and the listener reads that field. Load errors are only logged,
     * and the container keeps its current state.
     */
    public void showFbNativeAd(final Context context, final LinearLayout adContainer) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                // attachToRoot is false because the view is added explicitly below, after the old
                // children are cleared.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_fb_second_splash, adContainer, false);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(adView);

                // Create native UI using the adView provided by the NativeAd instance
                AdIconView icon = adView.findViewById(R.id.native_ad_icon);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView advertiserName = adView.findViewById(R.id.native_ad_title);
                TextView adBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);

                // Set the Text.
                advertiserName.setText(nativeAd.getAdvertiserName());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a AdChoices icon and add it to the ad view
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the View for interaction
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(advertiserName);
                clickableViews.add(nativeAdCallToAction);

                // The media and icon views are handed to the SDK, which fills them itself; the
                // code above never sets their content.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        icon,
                        Arrays.asList(advertiserName, nativeAdCallToAction));

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> item, boolean isExit) {

        if (!isExit) {
            if (item != null && item.size() > 0) {
                AppUtils.splashItems = item;
            } else {
                AppUtils.splashItems = new ArrayList<AppInfo>();
                item = AppUtils.splashItems;
            }
            showApps(item);
        } else {
            if (item != null && item.size() > 0) {
                AppUtils.moreExitItems = item;
            } else {
                AppUtils.moreExitItems = new ArrayList<>();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the code used when onClick starts SecondSplashActivity. An OK result from it, or
        // from code 1023, also finishes this splash, so it leaves the back stack.
        if ((requestCode == 1020 && resultCode == RESULT_OK) || (requestCode == 1023 && resultCode == RESULT_OK)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_getstart:
                Intent intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
                // Started for a result, so onActivityResult can close this activity when the next
                // screen reports RESULT_OK.
                startActivityForResult(intent, 1020);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume and paired with the unregister in onPause, so
        // each registered instance is released when the activity pauses.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance created in the matching onResume.
        unregisterReceiver(networkReceiver);
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case 111:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.SET_WALLPAPER, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // A refusal of any one of the three closes the activity.
                if (!(perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_GRANTED)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * With network, loadAds requests the splash list and the native ad, and requests the exit list
     * only when none is cached. Cached splash items are shown at once; otherwise loadSplashAd
     * runs. Both AppUtils lists must be non-null here because size() is called on them. Without
     * network, the grid comes from loadSplashJson instead.
     */
    public void loadAds() {
        if (AppUtils.isNetworkAvailable(this)) {

            loadSplashAd();  /* Fetch Apps From Server for first splash */

            LinearLayout splashNativeAdLayout = findViewById(R.id.native_ad_container);
            showFbNativeAd(this, splashNativeAdLayout);  /* Fb Native Ad */

            if (AppUtils.moreExitItems.size() <= 0) {
                loadExitAd();  /* Fetch Apps From Server for Exit*/
            }

            if (AppUtils.splashItems.size() > 0) {
                showApps(AppUtils.splashItems);  /* show Fetch Apps From Server for first splash */
            } else {
                loadSplashAd();
            }



        } else {
            loadSplashJson();
        }
    }


}
