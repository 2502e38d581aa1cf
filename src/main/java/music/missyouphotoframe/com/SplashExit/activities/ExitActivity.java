/*
 * Runs the exit screen: a three-column grid of promoted apps, an exit question panel with yes, no
 * and rate buttons, an optional rate prompt, and a full-screen closing dialog that carries a
 * native ad. onCreate sets up the views, starts loading the interstitial, builds the closing
 * dialog and schedules the rate prompt. onResume and onPause register and unregister a
 * connectivity receiver built around this activity. The app list comes either from AppListLoader,
 * which reports back through onAppsLoaded, or, with no network, from JSON stored under the
 * "exit_json" preference; both paths end in showAppList and keep the list in
 * AppUtils.moreExitItems. Choosing yes shows the interstitial if it is ready and then the closing
 * dialog, whose exit button finishes with RESULT_OK, while choosing no finishes without setting a
 * result.
 */
package music.missyouphotoframe.com.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.Receiver.NetworkChangeReceiver;
import music.missyouphotoframe.com.SplashExit.adapters.ExitAdapter;
import music.missyouphotoframe.com.SplashExit.loader.AppListLoader;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity
        implements View.OnClickListener
        , AppListLoader.LoadListener
{
    /**
     * Panel holding the exit question and its buttons. It is revealed by the back key, by an empty
     * app list, or when no stored config exists, each time with the left slide animation.
     */
    private LinearLayout exitDialog;
    private TextView questionText;
    private RecyclerView appList;
    private TextView yesText;
    private TextView noText;
    private TextView rateUsText;
    /**
     * Fetches promoted app lists and parses JSON app arrays. It is created in onCreate before
     * anything that loads apps, because loadLinkPath and loadJsonConfig both use it.
     */
    private AppListLoader linkLoader;
    /**
     * Receiver created fresh in each onResume and unregistered in the matching onPause, so
     * registrations stay paired.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Interstitial shown after the yes button only when it has already loaded; its close callback
     * hands over to thanksDialog.
     */
    private InterstitialAd interstitialAd;
    /**
     * Default shared preferences, assigned when the rate prompt runs and reused by its rate button
     * to store the "isRated" flag.
     */
    private SharedPreferences preferences;
    private Dialog rateDialog;
    /**
     * Full-screen closing dialog built once in onCreate. Both the yes path and the interstitial
     * close callback show it, so it must exist before either can fire.
     */
    private Dialog thanksDialog;


    /**
     * Creates the interstitial with the unit id from resources and attaches a listener; loading
     * starts only when requestInterstitial is called afterwards.
     */
    private void loadInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources()
                .getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once the user closes the ad, the closing dialog takes over, so the exit flow
                // still ends at its exit button.
                thanksDialog.show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

        });

    }

    /**
     * Requests one native ad. On success it inflates a fresh ad view, fills it and replaces
     * whatever the container held; on failure the container is left unchanged.
     */
    private void loadNativeAd(final LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_exit, null);
                populateNativeAd(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Binds each asset of the loaded ad to its view, then registers the ad with the view through
     * setNativeAd only after every asset view has been assigned and filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }

        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the media view and hide the still image. Otherwise the first image from
        // the ad is shown and the media view is hidden, which relies on the ad carrying at least
        // one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon collapses its view with GONE, while the optional price, store, rating and
        // advertiser below use INVISIBLE so they keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);


    }


    /**
     * Makes the grid visible and sets a new adapter over the given list on every call. An empty
     * list also reveals the exit panel, since there is nothing else to show.
     */
    private void showAppList(ArrayList<AppInfo> appList) {
        this.appList.setVisibility(View.VISIBLE);
        if (appList.size() <= 0) {
            exitDialog.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_slide);
            exitDialog.setAnimation(animation);
        }
        this.appList
                .setAdapter(new ExitAdapter(this, appList));
    }

    /**
     * true selects the exit path and false the splash path, and the same flag is passed through so
     * onAppsLoaded can tell the two results apart.
     */
    private void loadLinkPath(boolean isExitOffer) {
        if (isExitOffer) {
            linkLoader.loadApps(this, "/app_link/music_caller_tune_exit/", true);
        } else {
            linkLoader.loadApps(this, "/app_link/music_caller_tune_splash/", false);

        }
    }

    /**
     * Looks up the views and attaches this activity as click handler for rate, yes and no. The
     * grid shows three columns scrolling vertically, and the text views get the regular font from
     * AppUtils.
     */
    private void initViews() {
        appList = findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
        exitDialog = findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);
        questionText = findViewById(R.id.txtDoYouWantToExit);
        questionText.setTypeface(AppUtils.getRegularFont(this));
        rateUsText = findViewById(R.id.rate_us);
        rateUsText.setTypeface(AppUtils.getRegularFont(this));
        rateUsText.setOnClickListener(this);
        yesText = findViewById(R.id.txtYes);
        yesText.setOnClickListener(this);
        yesText.setTypeface(AppUtils.getRegularFont(this));
        noText = findViewById(R.id.txtNo);
        noText.setTypeface(AppUtils.getRegularFont(this));
        noText.setOnClickListener(this);

        yesText.setTypeface(AppUtils.getRegularFont(this));

    }

    /**
     * Shows the rate prompt unless "isRated" is stored as true. The dialog is not cancelable, so
     * it closes only through its close icon or the rate button.
     */
    private void showRateDialog() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isRate = preferences.getBoolean("isRated", false);
        if (!isRate) {
            rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.rate_dialog);
            rateDialog.setCancelable(false);

            TextView tvExitTitle = rateDialog.findViewById(R.id.tvExitTitle);
            tvExitTitle.setTypeface(AppUtils.getRegularFont(this));

            TextView tvMasg = rateDialog.findViewById(R.id.massage);
            tvMasg.setTypeface(AppUtils.getRegularFont(this));

            TextView tvRate = rateDialog.findViewById(R.id.tvRate);
            tvRate.setTypeface(AppUtils.getRegularFont(this));


            ImageView ivRategif = rateDialog.findViewById(R.id.rategif);

            Glide.with(this)
                    .load(R.raw.rategif)
                    .into(ivRategif);

            ImageView rateClose = rateDialog.findViewById(R.id.rateClose);
            rateClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing without rating stores nothing, so the prompt returns on the next
                    // visit to this screen.
                    rateDialog.dismiss();
                }
            });

            tvRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the store is opened, so the prompt stays away
                    // even when the launch below fails.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isRated", true);
                    editor.apply();
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);

                    // When no app handles market links, a toast is shown instead, and the dialog
                    // is cancelled either way.
                    try {
                        startActivity(gotoMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this,
                                "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                    }
                    rateDialog.cancel();
                }
            });
            rateDialog.show();

        }
    }


    @Override
    public void onClick(View v) {
        // Routes the three panel buttons: rate opens this package's store page, yes goes to the ad
        // or the closing dialog, and no finishes at once without setting a result, so the caller
        // receives the default RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.rate_us:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,
                            "Network Not Available", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtYes:
                showInterstitialOrDialog();
                break;
            case R.id.txtNo:
                finish();
                break;
        }
    }

    /**
     * Offline source of the app list: parses the JSON stored under "exit_json". When "status" is
     * true, non-empty "ac_link" and "privacy_link" values overwrite the shared links in AppUtils,
     * and "data" becomes the list shown. A missing "status" or "data" key throws JSONException,
     * which is only printed. In that case, and when status is false, no list is shown and the exit
     * panel keeps its current state.
     */
    private void loadJsonConfig() {
        String exitJson = AppUtils.getPreference(this, "exit_json");
        if (!TextUtils.isEmpty(exitJson)) {
            try {
                JSONObject object = new JSONObject(exitJson);
                if (object.getBoolean("status")) {

                    // optString yields an empty string for an absent key, so an absent or empty
                    // link keeps the value already held in AppUtils.
                    if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                        AppUtils.acLink = object.optString("ac_link");
                    }
                    if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                        AppUtils.privacyLink = object.optString("privacy_link");
                    }


                    JSONArray dataList = object.getJSONArray("data");
                    // An empty array still stores and shows an empty list, which brings up the
                    // exit panel through showAppList.
                    if (dataList.length() != 0) {
                        AppUtils.moreExitItems = linkLoader.parseApps(dataList);
                        showAppList(AppUtils.moreExitItems);

                    } else {
                        AppUtils.moreExitItems = new ArrayList<>();
                        showAppList(AppUtils.moreExitItems);
                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No stored config at all, so the list is skipped and the exit panel is shown
            // directly.
            exitDialog.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_slide);
            exitDialog.setAnimation(animation);
        }
    }

    /**
     * Builds the closing dialog. Its window matches the display, for example 1080 by 1920 pixels
     * gives a 1080 by 1920 window since both factors are 1.0. Touching outside does not cancel it,
     * the message includes the app name, and a native ad starts loading into its container right
     * away.
     */
    private void setupThanksDialog() {
        thanksDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double y = dm.heightPixels;
        double x = dm.widthPixels;
        thanksDialog.setCancelable(true);
        thanksDialog.setCanceledOnTouchOutside(false);
        thanksDialog.getWindow().setLayout((int) (x * 1.0), (int) (y * 1.0));
        thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        thanksDialog.setContentView(R.layout.layout_thanks);
        TextView massage = thanksDialog.findViewById(R.id.massage);
        massage.setTypeface(AppUtils.getRegularFont(this));
        massage.setText(String.format("Doesn't you seem to have show more in %s ?", getString(R.string.app_name)));
        LinearLayout nativeAdContainer = thanksDialog.findViewById(R.id.native_ad_container);
        loadNativeAd(nativeAdContainer);
        TextView tvExit = thanksDialog.findViewById(R.id.tvExit);
        tvExit.setTypeface(AppUtils.getRegularFont(this));
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button is the way out of this dialog: it dismisses the dialog, reports
                // RESULT_OK to the caller and finishes the activity.
                thanksDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        // Swallow the back key so the dialog can only be left through the exit button
        thanksDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts loading the interstitial, and does nothing if loadInterstitial has not created it
     * yet.
     */
    private void requestInterstitial() {
        if(interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Falls back to the closing dialog when no interstitial is ready, so the user never waits for
     * an ad.
     */
    private void showInterstitialOrDialog() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            thanksDialog.show();
        }
    }

    /**
     * Callback from AppListLoader in which only exit results are kept and splash results are
     * ignored. A null list is replaced by an empty one, which then reveals the exit panel.
     */
    @Override
    public void onAppsLoaded(ArrayList<AppInfo> appList, boolean isExitOffer) {
        if (isExitOffer) {
            AppUtils.moreExitItems = appList == null ? new ArrayList<AppInfo>() : appList;
            showAppList(AppUtils.moreExitItems);


        }
    }

    // Fetches the app list when online, otherwise falls back to the stored JSON
    public void loadApps() {
        if (AppUtils.isNetworkAvailable(this)) {
            // Items cached from an earlier load are shown at once, and the loader is still asked
            // for a fresh list that replaces them through onAppsLoaded.
            if (AppUtils.moreExitItems.size() > 0) {
                showAppList(AppUtils.moreExitItems);
            }
            loadLinkPath(true);
        } else {
            loadJsonConfig();
        }

    }


    /**
     * Back never closes the screen because super is not called. It only reveals the exit panel
     * when hidden, which leaves yes or no as the ways out.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_slide);
            exitDialog.setAnimation(animation);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        // Order matters here: the loader and views come before anything that uses them,
        // loadInterstitial before requestInterstitial, and setupThanksDialog before the yes button
        // or the ad close callback can show the dialog.
        linkLoader = new AppListLoader();
        initViews();
        loadInterstitial(this);
        requestInterstitial();
        setupThanksDialog();
        // The rate prompt is delayed by 1000 ms so it appears after the exit screen has been laid
        // out. It is skipped entirely once "isRated" has been stored, and when the screen has been
        // left by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showRateDialog();
                }
            }
        }, 1000);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance registered in onResume; the two calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver bound to this activity listens for connectivity changes while the screen
        // is in the foreground.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


}
