/*
 * Keeps the active network's type in a static string for the JavaScript side. Each connectivity
 * broadcast refreshes it, and once getNetWorkStatus has answered a JS request, later broadcasts
 * also push it through changeNetWorkStatus.
 */
package demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it.
     */
    public static String netType = "none";
    public static boolean isFirstGet = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null result or an unavailable network counts as "none".
        if (info != null && info.isAvailable()) {
            netType = info.getTypeName();
        }
        else {  //no network
            netType = "none";
        }
        // Only push changes to JS once it has asked for the status
        if (isFirstGet)
            changeNetWorkStatus();
    }
    public void changeNetWorkStatus()
    {
        // The value is wrapped in single quotes as a JS string argument.
        String str="framework.sdk.IOSGamePlatform.getNetWorkStatusCallback('"+netType+"')";
        ConchJNI.RunJS(str);
    }
    public void getNetWorkStatus()
    {
        ExportJavaFunction.CallBackToJS(this, "getNetWorkStatus", netType);
        // Set after the reply, so broadcasts only push updates after the first request.
        isFirstGet = true;
    }

}
