/*
 * Launcher screen that shows the app's name, then opens FirstSplashActivity and finishes when
 * NetworkChangeReceiver calls onNetworkChanged. The receiver is listening only while the screen is
 * resumed.
 */
package music.missyouphotoframe.com.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import music.missyouphotoframe.com.R;
import music.missyouphotoframe.com.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * The launcher. Shows the app's name until the network state is known, then opens the first
 * splash.
 */
public class SplashScreen extends AppCompatActivity {
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        // Registered only while resumed; onPause unregisters this same instance.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    public void onNetworkChanged() {
        startActivity(new Intent(this, FirstSplashActivity.class));
        // Finishing takes the launcher off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
