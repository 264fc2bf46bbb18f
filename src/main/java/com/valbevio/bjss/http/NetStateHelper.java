/*
 * Watches connectivity broadcasts and shows a short toast when no network is available. init()
 * registers the inner receiver for CONNECTIVITY_ACTION and destroy() unregisters it, so the two
 * calls must come in pairs. Each broadcast runs getConnectState() and passes its result to
 * notifyNetChange().
 */
package com.valbevio.bjss.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetStateHelper {

    private Context context;
    private NetWorkStateReceiver receiver;

    public NetStateHelper(Context context) {
        this.context = context;
        receiver = new NetWorkStateReceiver();
    }

    public void init() {
        if (context == null)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public void destroy() {
        if (context == null)
            return;
        context.unregisterReceiver(receiver);
    }

    /**
     * Classifies the active network as "NULL", "WIFI" or "MOBILE". With no extra info, the type
     * name decides; a name matching none of the three falls through to the final test and returns
     * MOBILE. With extra info present, the network counts as WIFI only when that text holds a
     * double quote and none of the four listed substrings.
     */
    public static String getConnectState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NULL";
        }
        String proxyHost = networkInfo.getExtraInfo();
        if (proxyHost == null) {
            String type = "" + networkInfo.getTypeName();
            if (type.contains("WIFI")) {
                return "WIFI";
            } else if (type.contains("MOBILE")) {
                return "MOBILE";
            } else if (type.contains("NULL")) {
                return "NULL";
            }
        }
        if (proxyHost != null && proxyHost.contains("\"") && !proxyHost.contains("1gnet") && !proxyHost.contains("2gnet") && !proxyHost.contains("3gnet") && !proxyHost.contains("4gnet")) {
            return "WIFI";
        } else {
            return "MOBILE";
        }
    }

    /**
     * Only the no-network state has a visible effect; MOBILE and WIFI are matched and ignored, and
     * any other string matches no case.
     */
    private void notifyNetChange(String state) {
        switch (state) {
            case "NULL":
                Toast.makeText(context, "当前无可用网络！", Toast.LENGTH_SHORT).show();
                break;
            case "MOBILE":
                break;
            case "WIFI":
                break;
        }
    }

    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = getConnectState(context);
            notifyNetChange(state);
        }
    }

}
