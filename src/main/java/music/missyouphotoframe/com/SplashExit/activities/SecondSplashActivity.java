/*
 * Home screen that lists promoted apps in a horizontal RecyclerView, starts the photo flow and
 * opens My Creation. A NetworkChangeReceiver is registered only between onResume and onPause and
 * calls onNetworkChanged. That method shows AppUtils.splashItems and, when online, asks
 * AppListLoader for a fresh list; the list arrives in onAppsLoaded and replaces the shared one.
 * Picking a photo in the system picker decodes it into EditorState.selectedBitmap before
 * CropImageActivity opens. Back opens ExitActivity, and this screen closes only if that screen
 * returns RESULT_OK.
 */
package music.missyouphotoframe.com.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import music.missyouphotoframe.com.Activities.CropImageActivity;
import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.Receiver.NetworkChangeReceiver;
import music.missyouphotoframe.com.SplashExit.adapters.SecondSplashAdapter;
import music.missyouphotoframe.com.SplashExit.loader.AppListLoader;
import music.missyouphotoframe.com.SplashExit.model.AppInfo;
import music.missyouphotoframe.com.SplashExit.utils.AppUtils;
import music.missyouphotoframe.com.Utilities.EditorState;

/**
 * The home screen: the promoted apps, Start (pick a photo, then crop it) and My Creation. Back
 * goes through the exit screen, and leaving there closes this screen with RESULT_OK.
 */
public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, AppListLoader.LoadListener {
    /** The photo picked last, on this screen or in My Creation. */
    public static Uri selectedImageUri;
    private RecyclerView appList;
    private AppListLoader linkLoader;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        linkLoader = new AppListLoader();
        appList = findViewById(R.id.rvApplist);
        // Horizontal and not reversed, so the first app sits at the left.
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void showApps(ArrayList<AppInfo> itemList) {
        appList.setAdapter(new SecondSplashAdapter(this, itemList));
    }

    /** Online, fetches the splash list, showing the stored one meanwhile; offline, shows the stored one. */
    public void onNetworkChanged() {
        if (AppUtils.isNetworkAvailable(this)) {
            // Online, an empty stored list is not shown, so the list stays as it was until the
            // loader answers.
            if (AppUtils.splashItems.size() > 0) {
                showApps(AppUtils.splashItems);
            }
            // The last argument, false, marks this as the splash list; onAppsLoaded uses the same
            // flag to ignore answers meant for the exit list.
            linkLoader.loadApps(this, "/app_link/music_caller_tune_splash/", false);
        } else {
            showApps(AppUtils.splashItems);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps, boolean isExit) {
        // Answers for the exit list, with isExit true, are left to other screens.
        if (!isExit) {
            // A null answer, which the loader gives on a failed request or a malformed entry,
            // becomes an empty list, so the adapter and later size checks never see null.
            AppUtils.splashItems = apps == null ? new ArrayList<AppInfo>() : apps;
            showApps(AppUtils.splashItems);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start:
                // Request code 1 marks the picker; its result carries the chosen image's content
                // URI.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            case R.id.ll_mycreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; request code 1021 identifies the exit
        // screen's answer below.
        startActivityForResult(new Intent(this, ExitActivity.class), 1021);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedImageUri = data.getData();
            try {
                // Decodes the full image on the main thread; on any failure the screen shows a
                // toast and does not open the crop screen.
                EditorState.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(new Intent(this, CropImageActivity.class));
        } else if (requestCode == 1021 && resultCode == RESULT_OK) {
            // Passes the exit screen's RESULT_OK on to whatever started this screen, then closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, paired with the unregister in onPause, so no receiver
        // stays registered while the screen is in the background.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }
}
