// Stand-in for the JPush SDK's JPushInterface, which no registry serves. No push service runs here,
// so no server holds this install's alias: an alias deletion is answered at once as done, as the SDK
// answers one, by a broadcast to the app's JPushMessageReceiver declared in the manifest.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static void deleteAlias(Context context, int sequence) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(context.getPackageName()).putExtra("sequence", sequence));
    }
}
