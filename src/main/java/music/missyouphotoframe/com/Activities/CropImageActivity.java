/*
 * Lets the user crop the photo held in EditorState.selectedBitmap with a free, original or fixed
 * aspect ratio and rotate it. On Done it stores the crop in EditorState.bitmap and opens
 * ImageEditingActivity. onCreate must call setContentView before initViews and the ad overlay
 * lookup, because both find views by id. Two interstitials run alongside: the AdMob one is
 * requested at start, reloaded each time it closes, and shown on Done only if already loaded,
 * while the Facebook one is shown as soon as it loads. The shared adProgressLayout overlay is made
 * visible at start and hidden by the Facebook load, 2 s after a Facebook error, or by a 5 s timer.
 */
package music.missyouphotoframe.com.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.isseiaoki.simplecropview.CropImageView;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.Utilities.EditorState;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Facebook interstitial, created and loaded in loadFbInterstitial and shown from its own
     * onAdLoaded callback.
     */
    private InterstitialAd fbInterstitialAd;
    /**
     * Built in loadAdMobInterstitial before any request; requestAdMobAd and showAdMobInterstitial
     * check it for null, so calling either before it exists does nothing.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Full-screen overlay shown while the Facebook ad loads; several delayed callbacks may hide
     * it, and hiding it twice has no further effect.
     */
    private RelativeLayout adProgressLayout;
    private CropImageView cropView;

    /**
     * Each ratio option is a clickable layout holding an icon and a label. The selected option's
     * icon and label are tinted colorAccent, and all others are reset to no filter and white text.
     * The Original and 4:6 layouts only get click listeners and are not kept in fields.
     */
    private LinearLayout freeLayout;
    private LinearLayout ratio11Layout;
    private LinearLayout ratio34Layout;
    private LinearLayout ratio64Layout;
    private LinearLayout ratio916Layout;
    private LinearLayout ratio169Layout;
    private LinearLayout ratio43Layout;
    private ImageView freeIcon;
    private TextView freeLabel;
    private ImageView originalIcon;
    private TextView originalLabel;
    private ImageView ratio11Icon;
    private TextView ratio11Label;
    private ImageView ratio34Icon;
    private TextView ratio34Label;
    private ImageView ratio43Icon;
    private TextView ratio43Label;
    private ImageView ratio46Icon;
    private TextView ratio46Label;
    private ImageView ratio64Icon;
    private TextView ratio64Label;
    private ImageView ratio916Icon;
    private TextView ratio916Label;
    private ImageView ratio169Icon;
    private TextView ratio169Label;

    /**
     * Only creates and configures the AdMob ad with the unit id from resources; nothing is loaded
     * until requestAdMobAd runs, as onCreate does right after this call.
     */
    private void loadAdMobInterstitial(Context context) {
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        this.adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        this.adMobInterstitial.setAdListener(new AdListener() {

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

            // Reload the interstitial once it has been closed
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestAdMobAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Creates the Facebook interstitial and starts loading it at once, so it pops up over the crop
     * screen whenever loading finishes rather than on a user action.
     */
    private void loadFbInterstitial() {
        this.fbInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Re-checks that the ad exists and reports loaded before hiding the overlay and
                // showing it.
                if (CropImageActivity.this.fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    adProgressLayout.setVisibility(View.GONE);
                    fbInterstitialAd.show();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("rrrrr", "onError: " + adError.getErrorMessage());
                // On failure the overlay stays up for 2 more seconds before hiding; the 5 s timer
                // from onCreate may already have hidden it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adProgressLayout.setVisibility(View.GONE);
                    }
                }, 2000L);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * Needs the layout from setContentView, because each lookup here would return null without it.
     */
    private void initViews() {
        cropView = findViewById(R.id.cropImageView);
        // The image to crop is the picked photo in the shared EditorState.selectedBitmap, which must
        // be set before this activity starts.
        cropView.setImageBitmap(EditorState.selectedBitmap);
        // Starts in FREE mode, which matches the Free option highlighted at the end of this
        // method.
        cropView.setCropMode(CropImageView.CropMode.FREE);
        freeLayout = findViewById(R.id.lll_free);
        freeLayout.setOnClickListener(this);
        findViewById(R.id.lll_Original).setOnClickListener(this);
        ratio11Layout = findViewById(R.id.lll_1_1);
        ratio11Layout.setOnClickListener(this);
        ratio34Layout = findViewById(R.id.lll_3_4);
        ratio34Layout.setOnClickListener(this);
        ratio43Layout = findViewById(R.id.lll_4_3);
        ratio43Layout.setOnClickListener(this);
        findViewById(R.id.lll_4_6).setOnClickListener(this);
        ratio64Layout = findViewById(R.id.lll_6_4);
        ratio64Layout.setOnClickListener(this);
        ratio916Layout = findViewById(R.id.lll_9_16);
        ratio916Layout.setOnClickListener(this);
        ratio169Layout = findViewById(R.id.lll_16_9);
        ratio169Layout.setOnClickListener(this);
        freeIcon = findViewById(R.id.ll_free);
        originalIcon = findViewById(R.id.ll_Original);
        ratio11Icon = findViewById(R.id.ll_1_1);
        ratio34Icon = findViewById(R.id.ll_3_4);
        ratio43Icon = findViewById(R.id.ll_4_3);
        ratio46Icon = findViewById(R.id.ll_4_6);
        ratio64Icon = findViewById(R.id.ll_6_4);
        ratio916Icon = findViewById(R.id.ll_9_16);
        ratio169Icon = findViewById(R.id.ll_16_9);
        freeLabel = findViewById(R.id.tv_free);
        originalLabel = findViewById(R.id.tv_Original);
        ratio11Label = findViewById(R.id.tv_1_1);
        ratio34Label = findViewById(R.id.tv_3_4);
        ratio43Label = findViewById(R.id.tv_4_3);
        ratio46Label = findViewById(R.id.tv_4_6);
        ratio64Label = findViewById(R.id.tv_6_4);
        ratio916Label = findViewById(R.id.tv_9_16);
        ratio169Label = findViewById(R.id.tv_16_9);
        // Clears every highlight and then accents Free, so the initial highlight agrees with the
        // FREE crop mode set above.
        resetSelection();
        freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        findViewById(R.id.buttonclose).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonDone).setOnClickListener(this);
    }


    /**
     * Every ratio case in onClick calls this before accenting its own icon and label, so exactly
     * one option looks selected at a time.
     */
    private void resetSelection() {
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        ratio11Icon.setColorFilter(null);
        ratio34Icon.setColorFilter(null);
        ratio43Icon.setColorFilter(null);
        ratio46Icon.setColorFilter(null);
        ratio64Icon.setColorFilter(null);
        ratio916Icon.setColorFilter(null);
        ratio169Icon.setColorFilter(null);
        freeLabel.setTextColor(getResources().getColor(R.color.white));
        originalLabel.setTextColor(getResources().getColor(R.color.white));
        ratio11Label.setTextColor(getResources().getColor(R.color.white));
        ratio34Label.setTextColor(getResources().getColor(R.color.white));
        ratio43Label.setTextColor(getResources().getColor(R.color.white));
        ratio46Label.setTextColor(getResources().getColor(R.color.white));
        ratio64Label.setTextColor(getResources().getColor(R.color.white));
        ratio916Label.setTextColor(getResources().getColor(R.color.white));
        ratio169Label.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Each call issues a fresh ad request; onCreate calls it once and onAdClosed calls it after
     * every close, so a loaded ad is ready for the next Done.
     */
    private void requestAdMobAd() {
        if (this.adMobInterstitial != null) {
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows nothing and does not wait if the ad has not finished loading, so Done never blocks on
     * the ad.
     */
    private void showAdMobInterstitial() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Assigned only in the cases that break, which are the only paths that reach setCropMode
        // at the bottom.
        CropImageView.CropMode aspectRatio;
        // Ratio cases set aspectRatio and break to the shared setCropMode call
        // at the end; rotate, 4:6 and 6:4 return early because they do not use a CropMode.
        switch (view.getId()) {
            case R.id.buttonRotateLeft:
                // Rotation turns the image by -90 or +90 degrees and leaves the selected ratio and
                // highlighting unchanged.
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                return;
            case R.id.buttonRotateRight:
                this.cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                return;
            case R.id.lll_16_9:
                resetSelection();
                this.ratio169Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio169Label.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.RATIO_16_9;
                break;
            case R.id.lll_1_1:
                resetSelection();
                this.ratio11Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio11Label.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.SQUARE;
                break;
            case R.id.lll_3_4:
                resetSelection();
                this.ratio34Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio34Label.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.RATIO_3_4;
                break;
            case R.id.lll_4_3:
                resetSelection();
                this.ratio43Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio43Label.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.RATIO_4_3;
                break;
            case R.id.lll_4_6:
                resetSelection();
                this.ratio46Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio46Label.setTextColor(getResources().getColor(R.color.colorAccent));
                // 4:6 and 6:4 have no CropMode constant, so they go through setCustomRatio with
                // width and height parts, which gives a portrait and a landscape 2:3 frame.
                this.cropView.setCustomRatio(4, 6);
                return;
            case R.id.lll_6_4:
                resetSelection();
                this.ratio64Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio64Label.setTextColor(getResources().getColor(R.color.colorAccent));
                this.cropView.setCustomRatio(6, 4);
                return;
            case R.id.lll_9_16:
                resetSelection();
                this.ratio916Icon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.ratio916Label.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.RATIO_9_16;
                break;
            case R.id.lll_Original:
                resetSelection();
                this.originalIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.originalLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // FIT_IMAGE locks the frame to the image's own width-to-height ratio, which is
                // what the Original option selects.
                aspectRatio = CropImageView.CropMode.FIT_IMAGE;
                break;
            case R.id.lll_free:
                resetSelection();
                this.freeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.freeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                aspectRatio = CropImageView.CropMode.FREE;
                break;
            default:
                // Second switch on the same id for the non-ratio buttons; any other id falls
                // through to a plain return.
                switch (view.getId()) {
                    case R.id.buttonDone:
                        try {
                            // If cropping throws, the toast is shown, the screen stays open and
                            // EditorState.bitmap keeps whatever value it had before.
                            EditorState.bitmap = this.cropView.getCroppedBitmap();
                            startActivity(new Intent(this, ImageEditingActivity.class));
                            // The ad is shown after the editor activity is started and before this
                            // one finishes, so it appears over the editor.
                            showAdMobInterstitial();
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(this, "The image could not be cropped", Toast.LENGTH_LONG).show();
                        }
                        return;
                    case R.id.buttonclose:
                        // Close behaves exactly like the back button.
                        onBackPressed();
                        return;
                    default:
                        return;
                }
        }
        // Reached only from the ratio cases that break, each of which has set aspectRatio.
        this.cropView.setCropMode(aspectRatio);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_image);
        loadAdMobInterstitial(this);
        requestAdMobAd();
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        adProgressLayout.setVisibility(View.VISIBLE);
        // Fallback that hides the overlay after 5 s even if neither Facebook callback fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressLayout.setVisibility(View.GONE);
            }
        }, 5000);
        loadFbInterstitial();
        initViews();
    }
}
