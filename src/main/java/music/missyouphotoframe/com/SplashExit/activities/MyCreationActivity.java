/*
 * Lists images saved in the app's folder on external storage in a two-column grid, shows a
 * full-screen interstitial and a native ad, and lets the user pick a gallery photo to start a new
 * edit. onCreate shows a loading dialog, which the interstitial callbacks or a 5-second timer
 * dismiss. It then starts both ad loads and scans the folder into the static imagePaths list that
 * MyCreationAdapter receives. A picked photo is decoded into EditorState.selectedBitmap, with its
 * URI in SecondSplashActivity.selectedImageUri. CropImageActivity then opens and this screen
 * finishes.
 */
package music.missyouphotoframe.com.SplashExit.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import music.missyouphotoframe.com.Activities.CropImageActivity;
import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;
import music.missyouphotoframe.com.SplashExit.adapters.MyCreationAdapter;
import music.missyouphotoframe.com.Utilities.EditorState;

public class MyCreationActivity extends AppCompatActivity {
    ImageView backButton;
    TextView titleView;
    RecyclerView creationList;
    MyCreationAdapter creationAdapter;
    private InterstitialAd interstitialAd;
    /**
     * Static, so the list is shared across instances and reachable from other classes; onCreate
     * clears it before each scan.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    private ProgressDialog loadingDialog;
    private TextView createNewView;
    /**
     * Static, so other classes can toggle the empty-state view; it refers to the view of the most
     * recently created instance.
     */
    public static LinearLayout noImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_creation);

        //Show Loading indicator
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();

        //Dismiss if ads not loaded,in 5 sec, unless the screen has been left by then
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing keeps the timer from dismissing the dialog after the user has
                // already left the screen.
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        }, 5000);

        // Its onAdLoaded dismisses the dialog and shows the ad as soon as it arrives.
        loadInterstitial();

        LinearLayout exitNativeLayout = findViewById(R.id.native_ad_container);
        loadAdmobNative(exitNativeLayout);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tv_title);
        titleView.setTypeface(AppUtils.getRegularFont(this));

        noImageLayout = findViewById(R.id.noimage);
        TextView tvnoimage = findViewById(R.id.tvNoImageFind);
        tvnoimage.setTypeface(AppUtils.getRegularFont(this));

        createNewView = findViewById(R.id.txtcreatenew);
        createNewView.setTypeface(AppUtils.getRegularFont(this));
        createNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images URI returns the chosen image's content URI as
                // the result Intent's data.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 1);
            }
        });


        // Must run before loadImages: imagePaths is static and would otherwise still hold the
        // previous instance's entries, which would then appear twice.
        imagePaths.clear();
        // The folder is the external storage root plus the app name from resources, e.g.
        // <root>/<app_name>/.
        loadImages(new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/"));

        // The empty-state view shows whenever the scan found no image, including when the folder
        // does not exist.
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }

        creationList = findViewById(R.id.rv_mycreation);
        creationList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        creationList.setLayoutManager(gridLayoutManager);

        // The adapter receives the static list after loadImages has filled it.
        creationAdapter = new MyCreationAdapter(this, imagePaths);
        creationList.setAdapter(creationAdapter);

    }

    /**
     * Binds a loaded unified native ad into the inflated UnifiedNativeAdView. Video ads use the
     * MediaView and hide the image; other ads hide the MediaView and show the first image, so they
     * are expected to carry at least one image. A missing icon collapses its view (GONE). A
     * missing price, store, rating or advertiser only hides its view (INVISIBLE) and keeps the
     * space.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        // The callback only calls super.onVideoEnd; nothing else happens when a video finishes.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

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

        // Comes after all set*View calls so the SDK knows which view shows which asset and can
        // handle clicks on them.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Scans only the direct children of file, from last to first. It adds paths of files over 1024
     * bytes whose path contains .jpg, .png or .jpeg anywhere; files of 1024 bytes or fewer are
     * only logged. listFiles returns null when the folder is missing or is not a directory, and
     * imagePaths then stays empty. Sorting and then reversing puts paths in descending string
     * order: img_1.jpg and img_2.jpg end up as img_2.jpg, img_1.jpg.
     */
    private void loadImages(File file) {

        File[] imageList = file.listFiles();
        if (imageList != null) {
            for (int i = imageList.length - 1; i >= 0; i--) {
                String path = imageList[i].toString();
                File file1 = new File(path);
                Log.d("" + file1.length(), "" + file1.length());
                // File.length() is 0 for a file that no longer exists, so such an entry also falls
                // into this branch.
                if ((file1.length()) <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file1.toString().contains(".jpg") || file1.toString().contains(".png") || file1.toString().contains(".jpeg")) {
                    imagePaths.add(path);
                }

                System.out.println(path);

            }
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }

    }

    /**
     * Creates the interstitial for R.string.fb_interstitial and shows it as soon as it loads,
     * dismissing the loading dialog first. On error, the dialog is dismissed 2 seconds later
     * unless the activity is finishing. The 5-second timer in onCreate covers the case where
     * neither callback arrives.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // isAdLoaded is rechecked so show() is called only on a ready ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();

                }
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

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }, 2000);
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Requests one unified native ad for R.string.admob_native with default video options. When it
     * loads, a new ad_unit_admob_med view is filled by populateAdView and replaces whatever
     * adContainer holds. A failure is only logged with its error code, and the container keeps its
     * current contents.
     */
    public void loadAdmobNative(final LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_med, null);
                // Inflated with a null parent because it is attached by hand after the container
                // is cleared.
                populateAdView(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 1 does anything; a cancelled pick leaves the screen as
        // it is.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the photo picker started by createNewView.
        switch (resultCode) {

            case RESULT_OK:

                if (requestCode == 1) {

                    // data is used without a null check on RESULT_OK; getData gives the picked
                    // image's content URI, which is kept in a static field of
                    // SecondSplashActivity.
                    SecondSplashActivity.selectedImageUri = data.getData();

                    try {

                        // If decoding fails, the exception is logged, a toast tells the user and
                        // this screen stays.
                        EditorState.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), SecondSplashActivity.selectedImageUri);

                    } catch (Exception e) {

                        e.printStackTrace();
                        Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
                        return;

                    }

                    // Reached only after decoding succeeded; finishing here removes this screen
                    // from the back stack, so going back from cropping does not return to it.
                    Intent intent = new Intent(MyCreationActivity.this, CropImageActivity.class);
                    startActivity(intent);
                    finish();

                }

                break;

            case RESULT_CANCELED:

                break;

        }

    }

}
