/*
 * Broadcast receiver that, on any broadcast, calls a refresh method on the context given to its
 * constructor, chosen by whether that context is one of four splash or exit activities. When the
 * no-argument constructor is used, activity stays null, every instanceof check fails and onReceive
 * does nothing.
 */
package music.missyouphotoframe.com.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import music.missyouphotoframe.com.SplashExit.activities.ExitActivity;
import music.missyouphotoframe.com.SplashExit.activities.FirstSplashActivity;
import music.missyouphotoframe.com.SplashExit.activities.SecondSplashActivity;
import music.missyouphotoframe.com.SplashExit.activities.SplashScreen;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks run in order, and a context that matches none of the four types is ignored.
        if(activity instanceof FirstSplashActivity){
            ((FirstSplashActivity) activity).loadAds();

        }else  if(activity instanceof SecondSplashActivity){
            ((SecondSplashActivity) activity).onNetworkChanged();
        }

        else  if(activity instanceof ExitActivity){
            ((ExitActivity) activity).loadApps();
        }
        else  if(activity instanceof SplashScreen){
            ((SplashScreen) activity).onNetworkChanged();
        }

    }
}
